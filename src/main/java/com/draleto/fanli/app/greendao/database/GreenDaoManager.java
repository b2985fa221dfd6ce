/*
 * Lazily builds one DbOpenHelper, one CacheDaoMaster and one CacheDaoSession and keeps them in
 * static fields for the whole process. On first use, getDaoSessionByName walks through
 * getDaoMaster, getWritableDatabase and getInstance, and that constructor opens the helper with
 * the given name and fills in the master and the session. Once daoSession is set it is returned
 * for any name, so the name on the very first call decides the file, and getDaoSession simply asks
 * with the default name.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.greendao.msdao.CacheDaoMaster;
import com.draleto.fanli.app.greendao.msdao.CacheDaoSession;
import com.draleto.fanli.app.greendao.database.CategoryEntity.DbOpenHelper;

import org.greenrobot.greendao.database.Database;

/**
 * DAO管理类
 */
public class GreenDaoManager {
    private static final String packageName = TDDApplication.getInstance().getPackageName();
    /**
     * Set only in the constructor, and getWritableDatabase relies on it being non-null once
     * getInstance has run.
     */
    private static DbOpenHelper openHelper;
    private Context context;

    //添加单例模式
    private static CacheDaoMaster daoMaster;
    private static CacheDaoSession daoSession;
    private static GreenDaoManager instance;

    private GreenDaoManager(Context context, String dbName) {
        this.context = context;

        openHelper = new DbOpenHelper(context, dbName, null);
        getDaoMaster(context, dbName);
        getDaoSessionByName(context, dbName);
    }

    /**
     * Returns the single instance, and context and dbName matter only on the call that creates it.
     */
    public static GreenDaoManager getInstance(Context context, String dbName) {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager(context, dbName);
                }
            }
        }
        return instance;
    }

    /**
     * 获取可写数据库
     */
    public static Database getWritableDatabase(Context context, String dbName) {
        // A null helper means no instance exists yet, so getInstance builds one and sets
        // openHelper as a side effect.
        if (openHelper == null) {
            getInstance(context, dbName);
        }
        return openHelper.getWritableDb();
    }

    /**
     * 获取DaoMaster
     */
    public static CacheDaoMaster getDaoMaster(Context context, String dbName) {
        if (daoMaster == null) {
            // The test is repeated under the class lock so that a thread which waited does not
            // build a second master.
            synchronized (GreenDaoManager.class) {
                if (daoMaster == null) {
                    daoMaster = new CacheDaoMaster(getWritableDatabase(context, dbName));
                }
            }
        }
        return daoMaster;
    }

    public static CacheDaoSession getDaoSessionByName(Context context, String dbName) {
        // dbName is read only while the session is still null, so a later call naming another file
        // still gets the session opened with the first name.
        if (daoSession == null) {
            synchronized (GreenDaoManager.class) {
                if (daoSession == null) {
                    daoSession = getDaoMaster(context, dbName).newSession();
                }
            }
        }
        return daoSession;
    }

    //默认数据库的会话
    public static CacheDaoSession getDaoSession(Context context) {
        return getDaoSessionByName(context, "draleto.db");

    }

}
