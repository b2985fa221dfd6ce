/*
 * Stores InventoryRecord rows and looks them up or removes them by an integer held in the Stock
 * column, using the session GreenDaoManager gives out. Callers can clear everything, delete the
 * rows for one id, or list them. The insert path writes a whole batch in a single transaction.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.greendao.msdao.SmallItemCategoryDBBeanDao;

import java.util.List;

/**
 * 小分类存储类
 */
public class SmallItemCategoryStore {
    private static String dbName = "smallitemcategorydbbeanope.db";
    /**
     * Public and mutable, and read on each call, so setting it redirects later calls to the
     * session named by dbName.
     */
    public static boolean useAltDb = false;//是否使用另外一个数据库

    /**
     * 批量新增
     */
    public static void insertSmallItemCategories(Context context, List<InventoryRecord> smallItemCategoryDBBeans) {
        // Null short-circuits before size() is called, and an empty list returns before any
        // session is requested.
        if (smallItemCategoryDBBeans == null || smallItemCategoryDBBeans.size() == 0) {
            return;
        }
        // insertInTx writes the list in one transaction, so a failure part way through stores none
        // of it.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSmallItemCategoryDBBeanDao()
                .insertInTx(smallItemCategoryDBBeans);
        } else{
            GreenDaoManager.getDaoSession(context).getSmallItemCategoryDBBeanDao()
                    .insertInTx(smallItemCategoryDBBeans);
        }
    }

    /**
     * 清空所有
     */
    public static void deleteAllSmallItemCategories(Context context) {
        // deleteAll removes every row of this DAO and, unlike the query deletes below, also clears
        // its cached entities.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSmallItemCategoryDBBeanDao()
                    .deleteAll();
        }else{
            GreenDaoManager.getDaoSession(context).getSmallItemCategoryDBBeanDao()
                    .deleteAll();
        }
    }

    /**
     * 根据分类id删除
     */
    public static List<InventoryRecord> deleteByCategoryId(Context context, int bigCategoryId) {
        // bigCategoryId is matched against the Stock column, the same column loadByCategoryId
        // filters on, so the two methods address the same rows.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSmallItemCategoryDBBeanDao().queryBuilder().where(SmallItemCategoryDBBeanDao.Properties.Stock.eq(bigCategoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }else{
            GreenDaoManager.getDaoSession(context).getSmallItemCategoryDBBeanDao().queryBuilder().where(SmallItemCategoryDBBeanDao.Properties.Stock.eq(bigCategoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The method returns null after deleting, so callers get no list of removed rows and
        // cannot iterate the result.
        return null;
    }

    /**
     * 根据类别id查询
     */
    public static List<InventoryRecord> loadByCategoryId(Context context, int id) {
        // This is an exact match on Stock, and an id with no rows yields an empty list rather than
        // null.
        if(useAltDb) {
            return GreenDaoManager.getDaoSessionByName(context, dbName).getSmallItemCategoryDBBeanDao()
                .queryBuilder().where(SmallItemCategoryDBBeanDao.Properties.Stock.eq(id)).build().list();
        }else{
            return GreenDaoManager.getDaoSession(context).getSmallItemCategoryDBBeanDao()
                    .queryBuilder().where(SmallItemCategoryDBBeanDao.Properties.Stock.eq(id)).build().list();
        }
    }


}
