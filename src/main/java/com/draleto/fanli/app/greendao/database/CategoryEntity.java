/*
 * Supplies the open helper for the cache database. Its upgrade path throws all data away instead
 * of migrating it, so any schema version change empties every table that CacheDaoMaster knows.
 */
package com.draleto.fanli.app.greendao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.draleto.fanli.app.greendao.msdao.CacheDaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Holder of the cache database's open helper.
 */
public class CategoryEntity {

    /**
     * Opens the cache database. On a schema version change the tables are cache only, so they are
     * dropped and created again.
     */
    public static class DbOpenHelper extends CacheDaoMaster.CacheOpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The true flag has greenDAO drop each table only if it exists, so tables missing from
            // an older schema don't fail the upgrade. The onCreate that follows must run, or the
            // database would be left with no tables.
            CacheDaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
