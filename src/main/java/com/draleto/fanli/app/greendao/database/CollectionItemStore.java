/*
 * Saves and reads BookRecord rows for collections through the CollectionItem DAO of a
 * GreenDaoManager session, finding and removing rows by their itemId. The single and batch
 * inserts, the delete by itemId, the full clear and both loads each choose their session from
 * useAltDb when called. Only the batch insert is synchronized on the class, so it never overlaps
 * itself, while the other methods take no lock.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.greendao.msdao.CollectionItemDBBeanDao;

import java.util.List;

/**
 * 收藏存储类
 */
public class CollectionItemStore {
    private static String dbName = "collectionitemdbbeandaoope.db";
    /**
     * Public and mutable, and read on every call, so changing it redirects only later calls of
     * this class.
     */
    public static boolean useAltDb = false;//是否使用另外一个数据库

    /**
     * 新增
     */
    public static void insertCollectionItem(Context context, BookRecord bookRecord) {
        // A single insert writes one row outside any explicit transaction.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getCollectionItemDBBeanDao()
                .insert(bookRecord);
        }else{
            GreenDaoManager.getDaoSession(context).getCollectionItemDBBeanDao()
                    .insert(bookRecord);
        }
    }

    /**
     * 批量新增
     */
    public static synchronized void insertCollectionItems(Context context, List<BookRecord> collectionItemDBBeans) {
        // The null check short-circuits before size() can throw, and an empty list returns without
        // touching the DAO.
        if (collectionItemDBBeans == null || collectionItemDBBeans.size() == 0) {
            return;
        }
        // insertInTx stores the whole list in one transaction, so a row that fails rolls back the
        // batch.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getCollectionItemDBBeanDao()
                    .insertInTx(collectionItemDBBeans);
        } else{
            GreenDaoManager.getDaoSession(context).getCollectionItemDBBeanDao()
                    .insertInTx(collectionItemDBBeans);
        }
    }

    /**
     * 根据id删除
     */
    public static void deleteCollectionItem(Context context, String id) {
        // Deletes every row whose itemId equals id in one statement without loading them first,
        // and entities already in memory stay attached to the session.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getCollectionItemDBBeanDao().queryBuilder().where(CollectionItemDBBeanDao.Properties.itemId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }else{
            GreenDaoManager.getDaoSession(context).getCollectionItemDBBeanDao().queryBuilder().where(CollectionItemDBBeanDao.Properties.itemId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 清空全部收藏
     */
    public static void deleteAllCollectionItems(Context context) {
        // deleteAll also clears the DAO's cached entities, which the itemId delete above leaves in
        // place.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getCollectionItemDBBeanDao()
                .deleteAll();
        }else{
            GreenDaoManager.getDaoSession(context).getCollectionItemDBBeanDao()
                    .deleteAll();
        }
    }

    /**
     * 获取全部收藏记录
     */
    public static List<BookRecord> loadAllCollectionItems(Context context) {
        // No order is set, so the rows come back in whatever order SQLite returns them.
        if(useAltDb) {
            return GreenDaoManager.getDaoSessionByName(context, dbName).getCollectionItemDBBeanDao()
                .queryBuilder().build().list();
        }else{
            return GreenDaoManager.getDaoSession(context).getCollectionItemDBBeanDao()
                    .queryBuilder().build().list();
        }
    }

    /**
     * 根据id查询
     */
    public static List<BookRecord> loadCollectionItems(Context context, String id) {
        // Returns a list because the query does not assume itemId is unique, and when nothing
        // matches the list is empty rather than null.
        if(useAltDb) {
            return GreenDaoManager.getDaoSessionByName(context, dbName).getCollectionItemDBBeanDao()
                    .queryBuilder().where(CollectionItemDBBeanDao.Properties.itemId.eq(id)).build().list();
        }else{
            return GreenDaoManager.getDaoSession(context).getCollectionItemDBBeanDao()
                    .queryBuilder().where(CollectionItemDBBeanDao.Properties.itemId.eq(id)).build().list();

        }

    }


}
