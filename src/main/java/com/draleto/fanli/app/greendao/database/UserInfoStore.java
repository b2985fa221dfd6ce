/*
 * Adds, removes and looks up ProductDetail rows by the Phone column, through the session
 * GreenDaoManager supplies. The delete builds its filter with the query builder, while the lookup
 * passes a raw where clause. Both match Phone by exact equality.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.ProductDetail;
import com.draleto.fanli.app.greendao.msdao.UserInfoDBBeanDao;

import java.util.List;

/**
 * 存储用户信息
 */
public class UserInfoStore {

    private static String dbName = "userinfodbbeandaoope.db";
    /**
     * Public and mutable, and read on every call, so setting it moves later calls to the session
     * named by dbName.
     */
    public static boolean useAltDb = false;//是否使用另外一个数据库

    /**
     * 新增记录
     */
    public static void insertUserInfo(Context context, ProductDetail userInfo) {
        // Inserts without first looking up the phone, and deleteUserInfo later removes every row
        // with that Phone.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getUserInfoDBBeanDao()
                .insert(userInfo);
        } else {
            GreenDaoManager.getDaoSession(context).getUserInfoDBBeanDao()
                    .insert(userInfo);
        }
    }

    /**
     * 根据电话号码删除
     */
    public static void deleteUserInfo(Context context, String phone) {
        // Deletes in one statement without loading rows, and entities already loaded stay attached
        // to the session.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getUserInfoDBBeanDao()
                .queryBuilder().where(UserInfoDBBeanDao.Properties.Phone.eq(phone)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        } else {
            GreenDaoManager.getDaoSession(context).getUserInfoDBBeanDao()
                    .queryBuilder().where(UserInfoDBBeanDao.Properties.Phone.eq(phone)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据电话号码查询
     */
    public static List<ProductDetail> queryUserInfo(Context context, String phone) {
        // The column name comes from the generated Properties, so it follows the schema. The phone
        // is bound to the ? placeholder rather than joined into the SQL, and queryRaw appends this
        // clause after its own SELECT.
        String sql = "where " + UserInfoDBBeanDao.Properties.Phone.columnName + " = ? ";
        if (useAltDb) {
            return GreenDaoManager.getDaoSessionByName(context, dbName).getUserInfoDBBeanDao()
                .queryRaw(sql, phone);
        } else {
            return GreenDaoManager.getDaoSession(context).getUserInfoDBBeanDao()
                    .queryRaw(sql, phone);
        }
    }

}
