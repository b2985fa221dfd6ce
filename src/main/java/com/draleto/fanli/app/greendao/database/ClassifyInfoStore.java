/*
 * Stores and reads ShopRecord rows through the ClassifyInfo DAO of a greenDAO session that
 * GreenDaoManager hands out. Each method picks its session the same way when it runs: the named
 * session when useAltDb is true, otherwise the default one. Inserts, deletes and loads therefore
 * always follow whichever session that flag selects at call time.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.ShopRecord;

import java.util.List;

/**
 * @desc    分类功能的存储
 */

public class ClassifyInfoStore {
    /**
     * This name reaches GreenDaoManager only when useAltDb is set, and that manager keeps one
     * session for the process, so it opens this file only if it is the first name the manager
     * sees.
     */
    private static String dbName = "classifyinfodbbeanope.db";
    public static boolean useAltDb = false;//是否使用另外一个数据库

    //插入映射数据
    public static void insertClassifyInfos(Context context, List<ShopRecord> classifyInfos) {
        // The null test comes first so size() is never called on null, and an empty list returns
        // before any session is requested.
        if (classifyInfos == null || classifyInfos.size() == 0) {
            return;
        }
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getClassifyInfoDBBeanDao()
                    .insertInTx(classifyInfos);
        } else {
            GreenDaoManager.getDaoSession(context).getClassifyInfoDBBeanDao()
                    .insertInTx(classifyInfos);
        }
    }



    /**
     * 删除所有的数据
     */
    public static void deleteAllClassifyInfos(Context context) {
        // deleteAll removes every row of this DAO and also clears its cached entities.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getClassifyInfoDBBeanDao()
                    .deleteAll();
        } else {
            GreenDaoManager.getDaoSession(context).getClassifyInfoDBBeanDao()
                    .deleteAll();
        }
    }



    //加载所有的分类数据
    public static List<ShopRecord> loadAllClassifyInfos(Context context) {
        // No order is set, so rows come back in whatever order SQLite returns them.
        if (useAltDb) {
            return GreenDaoManager.getDaoSessionByName(context, dbName).getClassifyInfoDBBeanDao()
                    .queryBuilder().build().list();
        } else {
            return GreenDaoManager.getDaoSession(context).getClassifyInfoDBBeanDao()
                    .queryBuilder().build().list();
        }

    }

}
