/*
 * Defines the cache database schema at version 1, made up of eleven tables, and is the entry point
 * for opening sessions on it. The static helpers create or drop every table by delegating to each
 * DAO's own createTable or dropTable. The constructor records a DaoConfig for each DAO class in
 * the inherited daoConfigMap. newSession hands that map to a CacheDaoSession, which clones the
 * configs, and CacheOpenHelper ties the same version and table creation to Android's open-helper
 * lifecycle.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class CacheDaoMaster extends AbstractDaoMaster {
    /** Schema version of the database. */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs.*/
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is forwarded unchanged to each DAO; with false, any table that already
        // exists makes its CREATE TABLE statement fail.
        ClassifyInfoDBBeanDao.createTable(db, ifNotExists);
        CollectionItemDBBeanDao.createTable(db, ifNotExists);
        FirstBeanDao.createTable(db, ifNotExists);
        HomeViewPagerItemDBBeanDao.createTable(db, ifNotExists);
        HomeViewPagerTitleDBBeanDao.createTable(db, ifNotExists);
        ReservedBean1Dao.createTable(db, ifNotExists);
        ReservedBean2Dao.createTable(db, ifNotExists);
        ReservedBean3Dao.createTable(db, ifNotExists);
        SearchResultDBBeanDao.createTable(db, ifNotExists);
        SmallItemCategoryDBBeanDao.createTable(db, ifNotExists);
        UserInfoDBBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs.*/
    public static void dropAllTables(Database db, boolean ifExists) {
        ClassifyInfoDBBeanDao.dropTable(db, ifExists);
        CollectionItemDBBeanDao.dropTable(db, ifExists);
        FirstBeanDao.dropTable(db, ifExists);
        HomeViewPagerItemDBBeanDao.dropTable(db, ifExists);
        HomeViewPagerTitleDBBeanDao.dropTable(db, ifExists);
        ReservedBean1Dao.dropTable(db, ifExists);
        ReservedBean2Dao.dropTable(db, ifExists);
        ReservedBean3Dao.dropTable(db, ifExists);
        SearchResultDBBeanDao.dropTable(db, ifExists);
        SmallItemCategoryDBBeanDao.dropTable(db, ifExists);
        UserInfoDBBeanDao.dropTable(db, ifExists);
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that DAO to daoConfigMap. CacheDaoSession
     * looks up every one of these eleven classes in that map, so a DAO added to the session must
     * also be registered here.
     */
    public CacheDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ClassifyInfoDBBeanDao.class);
        registerDaoClass(CollectionItemDBBeanDao.class);
        registerDaoClass(FirstBeanDao.class);
        registerDaoClass(HomeViewPagerItemDBBeanDao.class);
        registerDaoClass(HomeViewPagerTitleDBBeanDao.class);
        registerDaoClass(ReservedBean1Dao.class);
        registerDaoClass(ReservedBean2Dao.class);
        registerDaoClass(ReservedBean3Dao.class);
        registerDaoClass(SearchResultDBBeanDao.class);
        registerDaoClass(SmallItemCategoryDBBeanDao.class);
        registerDaoClass(UserInfoDBBeanDao.class);
    }

    @Override
    public CacheDaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session yields the same object.
        return new CacheDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CacheDaoSession newSession(IdentityScopeType type) {
        return new CacheDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class CacheOpenHelper extends DatabaseOpenHelper {
        public CacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only when the database has no schema yet, so none
            // of the tables should exist.
            createAllTables(db, false);
        }
    }

}
