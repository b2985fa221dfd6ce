/*
 * Maps ShopRecord objects to rows of the classifyinfodbbean_tab SQLite table for greenDAO, keyed
 * by the record's name as a TEXT primary key. AbstractDao drives the work: on insert or update it
 * calls bindValues, which routes to bindEntity to copy nine getters into statement parameters 1 to
 * 9. On query it calls readEntity, which routes to loadEntity or fillEntity to read cursor columns
 * offset to offset+8 back through the matching constructor arguments or setters. The column order
 * in createTable, the Property ordinals and both the binding and reading code are matched only by
 * position, so they must change together.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.ShopRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ClassifyInfoDBBeanDao extends AbstractDao<ShopRecord, String> {

    /**
     * greenDAO's DaoConfig reads this constant by reflection to get the table name, so it must
     * equal the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "classifyinfodbbean_tab";

    /**
     * Both bindValues overloads only delegate to the matching bindEntity; greenDAO calls whichever
     * fits the statement type it holds.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShopRecord entity) {
        bindEntity(stmt, entity);

    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ShopRecord entity) {
        bindEntity(stmt, entity);

    }

    /**
     * Returns the name as the key, or null for a null entity; greenDAO uses this key for its
     * identity scope and for updates and deletes by key.
     */
    @Override
    public String getKey(ShopRecord entity) {
        return getEntityKey(entity);
    }

    @Override
    public boolean hasKey(ShopRecord entity) {
        return hasEntityKey(entity);
    }

    @Override
    public ShopRecord readEntity(Cursor cursor, int offset) {
        return loadEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ShopRecord entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    /**
     * Reads only the first column of the row slice, so it relies on the key being first in both
     * the table and the Properties list.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return readString(cursor, offset);
    }

    /**
     * greenDAO passes the SQLite rowId here after an insert. This table is keyed on text, so the
     * rowId is ignored and the name set before the insert is returned.
     */
    @Override
    protected String updateKeyAfterInsert(ShopRecord entity, long rowId) {
        return keyAfterInsert(entity, rowId);
    }

    /**
     * DaoConfig collects these static fields by reflection. Each ordinal is the column's position
     * in createTable and its cursor offset, and the boolean marks localId as the only primary key.
     */
    public static class Properties {

        //对应的属性需要一一对应
        public final static Property localId = new Property(0, String.class, "localid", true, "localid");
        public final static Property categoryName = new Property(1, String.class, "category_name", false, "category_name");
        public final static Property createTime = new Property(2, String.class, "create_time", false, "create_time");
        public final static Property showPage = new Property(3, String.class, "show_page", false, "show_page");
        /**
         * serverId and reservedField3 use primitive types to match the NOT NULL integer columns,
         * which bindEntity always binds.
         */
        public final static Property serverId = new Property(4, int.class, "server_id", false, "server_id");
        public final static Property createUser = new Property(5, String.class, "create_user", false, "create_user");
        public final static Property reservedField1 = new Property(6, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property reservedField2 = new Property(7, String.class, "reserved_field2", false, "reserved_field2");
        public final static Property reservedField3 = new Property(8, long.class, "reserved_field3", false, "reserved_field3");
    }


    public ClassifyInfoDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is kept unchanged, so editing the column
        // list here does not alter a table that already exists on the device.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"classifyinfodbbean_tab\" (" + //
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: localId
                "\"category_name\" TEXT," + // 1: categoryName
                "\"create_time\" TEXT," + // 2: createTime
                "\"show_page\" TEXT," + // 3: showPage
                "\"server_id\" INTEGER NOT NULL ," + // 4: serverId
                "\"create_user\" TEXT," + // 5: createUser
                "\"reserved_field1\" TEXT," + // 6: reservedField1
                "\"reserved_field2\" TEXT," + // 7: reservedField2
                "\"reserved_field3\" INTEGER NOT NULL );"); // 8: reservedField3

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; when ifExists is false, dropping a missing table
        // makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"classifyinfodbbean_tab\"";
        db.execSQL(sql);
    }

    /**
     * Returning true lets greenDAO run update and refresh on these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected final void bindEntity(DatabaseStatement stmt, ShopRecord entity) {
        // Parameters left unbound after clearBindings are NULL, so a null getter skips its bind
        // and the column gets NULL. Without the clear, a reused statement would keep the previous
        // entity's value for that parameter.
        stmt.clearBindings();

        // Each bind index is the column ordinal plus one, so the name goes to localid at index 1.
        // That column is NOT NULL, so inserting a record whose name is null fails with a
        // constraint error.
        String localId = entity.getName();
        if (localId != null) {
            stmt.bindString(1, localId);
        }

        String categoryName = entity.getCode();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }

        String createTime = entity.getUrl();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String showPage = entity.getImageUrl();
        if (showPage != null) {
            stmt.bindString(4, showPage);
        }
        // Count is bound unconditionally as a long to fill the NOT NULL server_id column; an int
        // widens to a long without loss.
        stmt.bindLong(5, entity.getCount());

        String createUser = entity.getRemark();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }

        String reservedField1 = entity.getRegion();
        if (reservedField1 != null) {
            stmt.bindString(7, reservedField1);
        }

        String reservedField2 = entity.getAddress();
        if (reservedField2 != null) {
            stmt.bindString(8, reservedField2);
        }
        // Update time fills reserved_field3 at index 9, the last of the nine parameters.
        stmt.bindLong(9, entity.getUpdateTime());

    }

    /**
     * Same mapping as the DatabaseStatement version, for the raw Android statement type; a change
     * to one must be made to the other.
     */
    protected final void bindEntity(SQLiteStatement stmt, ShopRecord entity) {
        stmt.clearBindings();

        String localId = entity.getName();
        if (localId != null) {
            stmt.bindString(1, localId);
        }

        String categoryName = entity.getCode();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }

        String createTime = entity.getUrl();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String showPage = entity.getImageUrl();
        if (showPage != null) {
            stmt.bindString(4, showPage);
        }
        stmt.bindLong(5, entity.getCount());

        String createUser = entity.getRemark();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }

        String reservedField1 = entity.getRegion();
        if (reservedField1 != null) {
            stmt.bindString(7, reservedField1);
        }

        String reservedField2 = entity.getAddress();
        if (reservedField2 != null) {
            stmt.bindString(8, reservedField2);
        }
        stmt.bindLong(9, entity.getUpdateTime());

    }

    /**
     * Returns null when the localid column is SQL NULL instead of calling getString on it.
     */
    public String readString(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * 读取的就行 cursor 给出的数量一样
     *
     * @param cursor
     * @param offset
     * @return
     */
    public ShopRecord loadEntity(Cursor cursor, int offset) {
        // Passes arguments to the ShopRecord constructor in column order. With offset 3, for
        // example, the name comes from cursor column 3 and the update time from column 11. String
        // columns turn NULL into null, while the two integer columns are read directly.
        ShopRecord entity = new ShopRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // localId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // showPage
                cursor.getInt(offset + 4), // serverId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createUser
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reservedField1
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reservedField2
                cursor.getLong(offset + 8) // reservedField3
        );
        return entity;
    }

    /**
     * 填充entity 的方法
     *
     * @param cursor
     * @param entity
     * @param offset
     */
    public void fillEntity(Cursor cursor, ShopRecord entity, int offset) {
        // Overwrites every field of an existing entity in place, including the name key, reading
        // the same columns as loadEntity.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    protected final String keyAfterInsert(ShopRecord entity, long rowId) {
        return entity.getName();
    }

    /**
     * greenDAO's getKey path goes through here, so a null entity yields a null key instead of an
     * exception.
     */
    public String getEntityKey(ShopRecord entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /* Property based key Method */
    public boolean hasEntityKey(ShopRecord entity) {
        // Expects a non-null entity. Any non-null name counts as a key, including an empty one.
        return entity.getName() != null;
    }


}
