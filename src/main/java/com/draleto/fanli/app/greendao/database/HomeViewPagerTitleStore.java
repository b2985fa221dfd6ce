/*
 * Saves OrderItem rows for the home pager titles and reads or deletes them by their type column,
 * through the session GreenDaoManager returns. Deleting by type and then inserting are separate
 * calls with separate writes, so a load that runs between them sees no rows for that type.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.greendao.msdao.HomeViewPagerTitleDBBeanDao;

import java.util.List;

/**
 * 首页ViewPager标题存储类
 */
public class HomeViewPagerTitleStore {
    private static String dbName = "homeviewpagertitledbbeandaoope.db";
    /**
     * Public and mutable, and read on every call, so setting it sends later calls to the session
     * named by dbName.
     */
    public static boolean useAltDb = false;//是否使用另外一个数据库

    /**
     * 批量新增
     */
    public static void insertHomeViewPagerTitles(Context context, List<OrderItem> homeViewPagerTitleDBBeans) {
        // Null short-circuits before size() runs, and an empty list returns without requesting a
        // session.
        if (homeViewPagerTitleDBBeans == null || homeViewPagerTitleDBBeans.size() == 0) {
            return;
        }
        // The batch is written in one transaction, so a failing row rolls back the rest.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getHomeViewPagerTitleDBBeanDao()
                .insertInTx(homeViewPagerTitleDBBeans);
        }else{
            GreenDaoManager.getDaoSession(context).getHomeViewPagerTitleDBBeanDao()
                    .insertInTx(homeViewPagerTitleDBBeans);
        }
    }

    /**
     * 根据类型删除
     */
    public static void deleteHomeViewPagerTitle(Context context, String type) {
        // Removes every row whose type equals the argument by exact match, and entities already
        // loaded stay attached to the session.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getHomeViewPagerTitleDBBeanDao().queryBuilder().where(HomeViewPagerTitleDBBeanDao.Properties.type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
        }else{
            GreenDaoManager.getDaoSession(context).getHomeViewPagerTitleDBBeanDao().queryBuilder().where(HomeViewPagerTitleDBBeanDao.Properties.type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据类型获取记录
     */
    public static List<OrderItem> loadHomeViewPagerTitles(Context context, String type) {
        // Sorted by order ascending, the reverse of HomeViewPagerItemStore's descending order, and
        // with no limit.
        if(useAltDb) {
            // Rows of other types are excluded, and for one type with order values 3, 1 and 2 the
            // list comes back as 1, 2, 3.
            return GreenDaoManager.getDaoSessionByName(context, dbName).getHomeViewPagerTitleDBBeanDao()
                .queryBuilder().where(HomeViewPagerTitleDBBeanDao.Properties.type.eq(type)).orderAsc(HomeViewPagerTitleDBBeanDao.Properties.order).build().list();
        }else{
            return GreenDaoManager.getDaoSession(context).getHomeViewPagerTitleDBBeanDao()
                    .queryBuilder().where(HomeViewPagerTitleDBBeanDao.Properties.type.eq(type)).orderAsc(HomeViewPagerTitleDBBeanDao.Properties.order).build().list();
        }
    }

}
