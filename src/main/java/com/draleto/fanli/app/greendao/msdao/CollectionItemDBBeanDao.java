/*
 * Maps BookRecord objects to rows of the collectionitemdbbean_tab table for greenDAO, keyed by the
 * record's title as a TEXT primary key. On insert and update, AbstractDao reaches bindEntity
 * through bindValues, which copies six getters into parameters 1 to 6. On query, readEntity
 * reaches loadEntity or fillEntity, which read cursor columns offset to offset+5 back through the
 * matching constructor arguments or setters. The table's column order, the Property ordinals and
 * the binding and reading code are matched by position only and must stay aligned.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.BookRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CollectionItemDBBeanDao extends AbstractDao<BookRecord, String> {

    /**
     * DaoConfig reads this constant by reflection, so it must match the name used in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "collectionitemdbbean_tab";

    @Override
    protected void bindValues(SQLiteStatement stmt, BookRecord entity) {
        bindEntity(stmt, entity);

    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BookRecord entity) {
        bindEntity(stmt, entity);

    }

    /**
     * greenDAO uses the returned title for identity-scope lookups and for updates and deletes by
     * key.
     */
    @Override
    public String getKey(BookRecord entity) {
        return getEntityKey(entity);
    }

    @Override
    public boolean hasKey(BookRecord entity) {
        return hasEntityKey(entity);
    }

    @Override
    public BookRecord readEntity(Cursor cursor, int offset) {
        return loadEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, BookRecord entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    /**
     * Treats the first column of the row slice as the key, so the key must remain column 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return readString(cursor, offset);
    }

    /**
     * The text key is not the SQLite rowId, so keyAfterInsert ignores the rowId and returns the
     * title already set.
     */
    @Override
    protected String updateKeyAfterInsert(BookRecord entity, long rowId) {
        return keyAfterInsert(entity, rowId);
    }

    /**
     * DaoConfig reads these fields by reflection; each ordinal is the column position and cursor
     * offset used in the methods below.
     */
    public static class Properties {

        //对应的属性需要一一对应
        public final static Property localId = new Property(0, String.class, "localid", true, "localid");
        public final static Property itemId = new Property(1, String.class, "itemId", false, "itemId");
        public final static Property status = new Property(2, int.class, "status", false, "status");
        public final static Property reservedField1 = new Property(3, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property reservedField2 = new Property(4, String.class, "reserved_field2", false, "reserved_field2");
        public final static Property reservedField3 = new Property(5, long.class, "reserved_field3", false, "reserved_field3");
    }


    public CollectionItemDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The UNIQUE constraint on itemId rejects a second row with the same non-null value, while
        // SQLite still allows many rows whose itemId is NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"collectionitemdbbean_tab\" (" + //
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: localId
                "\"itemId\" TEXT UNIQUE ," + // 1: itemId
                "\"status\" INTEGER NOT NULL ," + // 2: status
                "\"reserved_field1\" TEXT," + // 3: reservedField1
                "\"reserved_field2\" TEXT," + // 4: reservedField2
                "\"reserved_field3\" INTEGER NOT NULL );"); // 5: reservedField3

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collectionitemdbbean_tab\"";
        db.execSQL(sql);
    }

    /**
     * Returning true lets greenDAO run update and refresh on these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected final void bindEntity(DatabaseStatement stmt, BookRecord entity) {
        // Clearing first makes every skipped bind below produce NULL instead of the previous
        // entity's value on a reused statement.
        stmt.clearBindings();

        // The title fills the NOT NULL localid key at index 1, so a record needs a non-null title
        // before it is inserted.
        String localId = entity.getTitle();
        if (localId != null) {
            stmt.bindString(1, localId);
        }

        // The author fills the UNIQUE itemId column, so inserting a second record with the same
        // author fails, whereas a null author binds NULL and never clashes.
        String itemId = entity.getAuthor();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
        // Page count is always bound, filling the NOT NULL status column.
        stmt.bindLong(3, entity.getPageCount());

        String reservedField1 = entity.getIsbn();
        if (reservedField1 != null) {
            stmt.bindString(4, reservedField1);
        }

        String reservedField2 = entity.getPublisher();
        if (reservedField2 != null) {
            stmt.bindString(5, reservedField2);
        }
        // Published-at fills reserved_field3 at index 6, the last parameter.
        stmt.bindLong(6, entity.getPublishedAt());

    }

    /**
     * Same mapping for the raw Android statement type; keep both bindEntity versions identical.
     */
    protected final void bindEntity(SQLiteStatement stmt, BookRecord entity) {
        stmt.clearBindings();

        String localId = entity.getTitle();
        if (localId != null) {
            stmt.bindString(1, localId);
        }

        String itemId = entity.getAuthor();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
        stmt.bindLong(3, entity.getPageCount());

        String reservedField1 = entity.getIsbn();
        if (reservedField1 != null) {
            stmt.bindString(4, reservedField1);
        }

        String reservedField2 = entity.getPublisher();
        if (reservedField2 != null) {
            stmt.bindString(5, reservedField2);
        }
        stmt.bindLong(6, entity.getPublishedAt());

    }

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
    public BookRecord loadEntity(Cursor cursor, int offset) {
        // Reads the columns in order; with offset 0, the title comes from column 0 and the
        // published-at value from column 5. Only the String columns are checked for NULL.
        BookRecord entity = new BookRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // localId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
                cursor.getInt(offset + 2), // status
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reservedField1
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reservedField2
                cursor.getLong(offset + 5) // reservedField3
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
    public void fillEntity(Cursor cursor, BookRecord entity, int offset) {
        // Overwrites every field of an existing entity, including its title key, from the same
        // columns loadEntity reads.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageCount(cursor.getInt(offset + 2));
        entity.setIsbn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublisher(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishedAt(cursor.getLong(offset + 5));
    }

    /**
     * The rowId is ignored and the pre-set title is returned as the key.
     */
    protected final String keyAfterInsert(BookRecord entity, long rowId) {
        return entity.getTitle();
    }

    public String getEntityKey(BookRecord entity) {
        if (entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    /* Property based key Method */
    public boolean hasEntityKey(BookRecord entity) {
        // Expects a non-null entity; any non-null title, even an empty one, counts as a key.
        return entity.getTitle() != null;
    }


}
