/*
 * Maps PersonRecord objects to firstbean_tab for greenDAO, with a numeric auto-increment key, a
 * text label, and a nested PersonInfo value stored in one TEXT column. The uniqueBeanConverter
 * turns that nested value into a String when binding and back into a PersonInfo when reading, so
 * the stored text is whatever the converter writes. The key may be left null before an insert:
 * SQLite assigns it, and keyAfterInsert writes it back into the entity.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.PersonRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FirstBeanDao extends AbstractDao<PersonRecord, Long> {

    public static final String TABLENAME = "firstbean_tab";

    @Override
    protected void bindValues(SQLiteStatement stmt, PersonRecord entity) {
        bindEntity(stmt, entity);

    }

    @Override
    protected void bindValues(DatabaseStatement stmt, PersonRecord entity) {
        bindEntity(stmt, entity);

    }

    @Override
    public Long getKey(PersonRecord entity) {
        return getEntityKey(entity);
    }

    @Override
    public boolean hasKey(PersonRecord entity) {
        return hasEntityKey(entity);
    }

    @Override
    public PersonRecord readEntity(Cursor cursor, int offset) {
        return loadEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, PersonRecord entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    /**
     * Reads the key as a boxed Long so a NULL column can be returned as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    /**
     * greenDAO calls this with the new rowId after each insert so the entity learns its generated
     * key.
     */
    @Override
    protected Long updateKeyAfterInsert(PersonRecord entity, long rowId) {
        return keyAfterInsert(entity, rowId);
    }

    public static class Properties {

        //对应的属性需要一一对应
        public final static Property localId = new Property(0, Long.class, "localid", true, "localid");
        /**
         * Ordinals give the column positions used by bindEntity and the cursor reads; localId is
         * the only primary-key property.
         */
        public final static Property testProperty = new Property(1, String.class, "testProperty", false, "testProperty");
        public final static Property uniqueBean = new Property(2, String.class, "uniqueBean", false, "uniqueBean");
    }


    public FirstBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * One converter instance per DAO is shared by every bind and read, so its serializeInfo output
     * must be text that parseInfo can read back.
     */
    private final PersonRecord.PersonInfoConverter uniqueBeanConverter = new PersonRecord.PersonInfoConverter();

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY makes localid the SQLite rowid, and AUTOINCREMENT stops ids from
        // being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"firstbean_tab\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"testProperty\" TEXT," + // 1: testProperty
                "\"uniqueBean\" TEXT);"); // 2: uniqueBean
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"firstbean_tab\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected final void bindEntity(DatabaseStatement stmt, PersonRecord entity) {
        stmt.clearBindings();

        // A null key leaves parameter 1 NULL, so SQLite picks the next id on insert.
        Long localId = entity.getKey();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        String testProperty = entity.getLabel();
        if (testProperty != null) {
            stmt.bindString(2, testProperty);
        }

        // The nested info is serialized only when present; a null info leaves uniqueBean NULL.
        PersonRecord.PersonInfo uniqueBean = entity.getInfo();
        if (uniqueBean != null) {
            stmt.bindString(3, uniqueBeanConverter.serializeInfo(uniqueBean));
        }

    }

    protected final void bindEntity(SQLiteStatement stmt, PersonRecord entity) {
        stmt.clearBindings();

        Long localId = entity.getKey();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        String testProperty = entity.getLabel();
        if (testProperty != null) {
            stmt.bindString(2, testProperty);
        }

        PersonRecord.PersonInfo uniqueBean = entity.getInfo();
        if (uniqueBean != null) {
            stmt.bindString(3, uniqueBeanConverter.serializeInfo(uniqueBean));
        }

    }

    /**
     * Returns null for a NULL key column, matching the Long key type used by this DAO.
     */
    public Long readLong(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * 读取的就行 cursor 给出的数量一样
     *
     * @param cursor
     * @param offset
     * @return
     */
    public PersonRecord loadEntity(Cursor cursor, int offset) {
        // The uniqueBean text is parsed only when the column is not NULL, so the converter never
        // receives a null string from this path.
        PersonRecord entity = new PersonRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // testProperty
                cursor.isNull(offset + 2) ? null : uniqueBeanConverter.parseInfo(cursor.getString(offset + 2)) // uniqueBean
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
    public void fillEntity(Cursor cursor, PersonRecord entity, int offset) {
        // Overwrites the key, label and info of an existing entity using the same column order as
        // loadEntity.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : uniqueBeanConverter.parseInfo(cursor.getString(offset + 2)));
    }

    /**
     * The generated id is written back into the entity and returned. For example, if 7 is the
     * highest id ever used, inserting a record with a null key yields rowId 8, and the entity's
     * key becomes 8.
     */
    protected final Long keyAfterInsert(PersonRecord entity, long rowId) {
        entity.setKey(rowId);
        return rowId;
    }

    public Long getEntityKey(PersonRecord entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /* Property based key Method */
    public boolean hasEntityKey(PersonRecord entity) {
        // Expects a non-null entity; an entity has a key only after it has been given one or has
        // been inserted.
        return entity.getKey() != null;
    }


}
