/*
 * Keeps FilterRecord search entries, each tagged with an integer Type, and serves them back newest
 * first by CreateTime. Single and batch inserts add rows, deletes clear a whole type or one
 * history keyword within a type, and reads return exact keyword matches, the latest rows of a
 * type, or the latest rows at or before a given time. Every method picks its session from useAltDb
 * at call time.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.greendao.msdao.SearchResultDBBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索记录存储类
 */
public class SearchResultStore {
    /**
     * Used only when useAltDb is true, and GreenDaoManager honours it only if it is the first name
     * it receives.
     */
    private static String dbName = "searchresultdbbeandaoope.db";
    /**
     * Public and mutable, so setting it sends every later call in this class to the session named
     * by dbName.
     */
    public static boolean useAltDb = false;

    /**
     * 新增
     */
    public static void insertSearchResult(Context context, FilterRecord searchResultDBBean) {
        // A single insert runs outside any explicit transaction, whereas insertSearchResults
        // writes its rows in one.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao()
                    .insert(searchResultDBBean);
        } else {
            GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao()
                    .insert(searchResultDBBean);
        }
    }

    /**
     * 新增
     */
    public static void insertSearchResults(Context context, List<FilterRecord> searchResultDBBeans) {
        // The null test runs before size() so a null list cannot throw, and an empty list does
        // nothing.
        if (searchResultDBBeans == null || searchResultDBBeans.size() == 0) {
            return;
        }
        // insertInTx stores the whole list in one transaction, so a failure leaves none of the
        // batch.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao()
                    .insertInTx(searchResultDBBeans);
        } else {
            GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao()
                    .insertInTx(searchResultDBBeans);
        }
    }

    /**
     * 根据类型删除
     */
    public static void removeByType(Context context, int typeId) {
        // Deletes all rows of one type in a single statement without loading them, and records
        // already loaded stay attached to the session.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao().queryBuilder().where(SearchResultDBBeanDao.Properties.Type.eq(typeId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao().queryBuilder().where(SearchResultDBBeanDao.Properties.Type.eq(typeId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据类型删除
     */
    public static void deleteByType(Context context, int typeId) {
        // This issues the same delete as removeByType, so either method clears the rows of a type.
        if (useAltDb) {
            GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao().queryBuilder().where(SearchResultDBBeanDao.Properties.Type.eq(typeId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao().queryBuilder().where(SearchResultDBBeanDao.Properties.Type.eq(typeId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据类型和关键字删除
     */
    public static void deleteByTypeAndKeyword(Context context, int typeId, String keyword) {
        // Only rows that match both the type and SearchHistoryContent are removed, so with type 1
        // and keyword shoes, a row of type 2 with that keyword stays, and so does a type 1 row
        // holding shoes only in HotwordsContent.
        if (useAltDb) {
            QueryBuilder<FilterRecord> queryBuilder = GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao().queryBuilder();
            queryBuilder.where(queryBuilder.and(SearchResultDBBeanDao.Properties.Type.eq(typeId), SearchResultDBBeanDao.Properties.SearchHistoryContent.eq(keyword))).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            QueryBuilder<FilterRecord> queryBuilder = GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao().queryBuilder();
            queryBuilder.where(queryBuilder.and(SearchResultDBBeanDao.Properties.Type.eq(typeId), SearchResultDBBeanDao.Properties.SearchHistoryContent.eq(keyword))).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 查询搜索联想记录
     */
    public static List<FilterRecord> searchByTypeAndKeyword(Context context, int type, String keyword) {
        // The keyword must equal HotwordsContent or SearchHistoryContent exactly, so keyword ab
        // does not match a stored abc, and the result has no limit.
        if (useAltDb) {
            QueryBuilder<FilterRecord> queryBuilder = GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao().queryBuilder();
            // The two arguments to where are joined with AND, and or() groups the two content
            // columns, giving Type = ? AND (HotwordsContent = ? OR SearchHistoryContent = ?).
            return queryBuilder.where(SearchResultDBBeanDao.Properties.Type.eq(type),
                    queryBuilder.or(SearchResultDBBeanDao.Properties.HotwordsContent.eq(keyword), SearchResultDBBeanDao.Properties.SearchHistoryContent.eq(keyword))).orderDesc(SearchResultDBBeanDao.Properties.CreateTime).build().list();
        } else {
            QueryBuilder<FilterRecord> queryBuilder = GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao().queryBuilder();
            return queryBuilder.where(SearchResultDBBeanDao.Properties.Type.eq(type),
                    queryBuilder.or(SearchResultDBBeanDao.Properties.HotwordsContent.eq(keyword), SearchResultDBBeanDao.Properties.SearchHistoryContent.eq(keyword))).orderDesc(SearchResultDBBeanDao.Properties.CreateTime).build().list();
        }
    }

    /**
     * 查询指定时间之前的记录
     */
    public static List<FilterRecord> loadRecentBefore(Context context, int type, Long time, int limit) {
        // le makes the bound inclusive: with rows at CreateTime 100, 200 and 300, time 200 and
        // limit 1, only the 200 row comes back. For the same reason, passing the oldest time from
        // a page returned by loadRecent brings that row back first.
        if (useAltDb) {
            QueryBuilder<FilterRecord> queryBuilder = GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao().queryBuilder();
            // Ordering is applied before the limit, so the rows kept are the newest ones at or
            // before time.
            return queryBuilder.where(queryBuilder.and(SearchResultDBBeanDao.Properties.CreateTime.le(time), SearchResultDBBeanDao.Properties.Type.eq(type))).orderDesc(SearchResultDBBeanDao.Properties.CreateTime).limit(limit).build().list();
        } else {
            QueryBuilder<FilterRecord> queryBuilder = GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao().queryBuilder();
            return queryBuilder.where(queryBuilder.and(SearchResultDBBeanDao.Properties.CreateTime.le(time), SearchResultDBBeanDao.Properties.Type.eq(type))).orderDesc(SearchResultDBBeanDao.Properties.CreateTime).limit(limit).build().list();
        }
    }

    /**
     * 按时间降序排列获取
     */
    public static List<FilterRecord> loadRecent(Context context, int type, int limit) {

        // Returns the newest rows of one type, capped at limit, and sorting happens before the cap
        // so the newest rows are the ones kept.
        if (useAltDb) {
            return GreenDaoManager.getDaoSessionByName(context, dbName).getSearchResultDBBeanDao().queryBuilder()
                    .where(SearchResultDBBeanDao.Properties.Type.eq(type))
                    .orderDesc(SearchResultDBBeanDao.Properties.CreateTime)
                    .limit(limit).build().list();
        } else {
            return GreenDaoManager.getDaoSession(context).getSearchResultDBBeanDao().queryBuilder()
                    .where(SearchResultDBBeanDao.Properties.Type.eq(type))
                    .orderDesc(SearchResultDBBeanDao.Properties.CreateTime)
                    .limit(limit).build().list();
        }
    }
}
