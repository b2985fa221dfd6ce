/*
 * Keeps ProductSummary rows for the home pager, keyed by titleName and type, in the
 * HomeViewPagerItem DAO of a GreenDaoManager session. Callers insert a batch, delete the rows of
 * one title and type, and read back the newest rows for that pair, ordered by createTime. The
 * insert and delete methods are static synchronized, so within one process they lock the class and
 * never run at the same time, while loads take no lock.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.ProductSummary;
import com.draleto.fanli.app.greendao.msdao.HomeViewPagerItemDBBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 首页ViewPager条目的存储类
 */
public class HomeViewPagerItemStore {
    /**
     * Passed straight to getDaoSessionByName, and only when useAltDb is true.
     */
    private static String dbName = "homeviewpageritemdbbeandaoope.db";
    /**
     * Each method reads this flag at call time, so flipping it changes the session for later calls
     * only.
     */
    public static boolean useAltDb = false;//是否使用另外一个数据库

    /**
     * 批量新增
     */
    public static synchronized void insertHomeViewPagerItems(Context context, List<ProductSummary> homeViewPagerItemDBBeans) {
        // Null short-circuits before size() can throw, and an empty list returns before any
        // session is requested.
        if (homeViewPagerItemDBBeans == null || homeViewPagerItemDBBeans.size() == 0) {
            return;
        }
        // insertInTx writes the whole list in one transaction, so a failure part way through
        // leaves none of the batch stored.
        if(useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getHomeViewPagerItemDBBeanDao()
                .insertInTx(homeViewPagerItemDBBeans);
        }else{
            GreenDaoManager.getDaoSession(context).getHomeViewPagerItemDBBeanDao()
                    .insertInTx(homeViewPagerItemDBBeans);
        }
    }

    /**
     * 根据几号，类别id删除
     */
    public static synchronized void deleteHomeViewPagerItem(Context context, String title, String type) {
        // Deletes only rows where both title and type match. Loaded entities stay attached to
        // the session.
        if(useAltDb) {
            // The builder is held in a local because and() has to be called on the same builder
            // that where() is applied to.
            QueryBuilder<ProductSummary> queryBuilder = GreenDaoManager.getDaoSessionByName(context, dbName).getHomeViewPagerItemDBBeanDao()
                    .queryBuilder();
            queryBuilder.where(queryBuilder.and(HomeViewPagerItemDBBeanDao.Properties.titleName.eq(title)
                    , HomeViewPagerItemDBBeanDao.Properties.type.eq(type)))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }else{
            // This is the same delete as the branch above, sent to the default session.
            QueryBuilder<ProductSummary> queryBuilder = GreenDaoManager.getDaoSession(context).getHomeViewPagerItemDBBeanDao()
                    .queryBuilder();
            queryBuilder.where(queryBuilder.and(HomeViewPagerItemDBBeanDao.Properties.titleName.eq(title)
                            , HomeViewPagerItemDBBeanDao.Properties.type.eq(type)))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据几号，类别id，返回指定的条数
     */
    public static List<ProductSummary> loadHomeViewPagerItems(Context context, String title, String type, int num) {
        // Rows come highest createTime first, at most num of them. With num 5, the five largest
        // createTime values for that title and type are returned.
        if(useAltDb) {
            // orderDesc is applied before limit in the built query, so the cap keeps the newest
            // rows rather than an arbitrary num of them.
            QueryBuilder<ProductSummary> queryBuilder = GreenDaoManager.getDaoSessionByName(context, dbName).getHomeViewPagerItemDBBeanDao()
                    .queryBuilder();
            return queryBuilder.where(queryBuilder.and(HomeViewPagerItemDBBeanDao.Properties.titleName.eq(title)
                            , HomeViewPagerItemDBBeanDao.Properties.type.eq(type)))
                    .orderDesc(HomeViewPagerItemDBBeanDao.Properties.createTime).limit(num).build().list();
        }else{
            QueryBuilder<ProductSummary> queryBuilder = GreenDaoManager.getDaoSession(context).getHomeViewPagerItemDBBeanDao()
                    .queryBuilder();
            return queryBuilder.where(queryBuilder.and(HomeViewPagerItemDBBeanDao.Properties.titleName.eq(title)
                    , HomeViewPagerItemDBBeanDao.Properties.type.eq(type)))
                    .orderDesc(HomeViewPagerItemDBBeanDao.Properties.createTime).limit(num).build().list();
        }
    }


}
