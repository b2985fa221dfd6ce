/*
 * Maps ContactRecord objects to rows of reservedbean1_tab, a table keyed by a text column with
 * nine further columns. createTable and dropTable supply the SQL that CacheDaoMaster runs for the
 * whole schema. The two bindValues methods copy an entity's getters into statement parameters for
 * writes, and the readEntity methods do the reverse from a cursor. The key is the entity's title
 * string, which readKey, getKey, hasKey and updateKeyAfterInsert all use, so the base AbstractDao
 * tracks entities by that string rather than by SQLite row id.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.ContactRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "reservedbean1_tab".
 */
public class ReservedBean1Dao extends AbstractDao<ContactRecord, String> {

    /**
     * Must match the table name in createTable and dropTable, which spell it out again instead of
     * using this constant.
     */
    public static final String TABLENAME = "reservedbean1_tab";

    /**
     * Properties of entity ContactRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the 0-based column position matching the cursor offsets
         * in readEntity; the fourth argument, true only here, marks the primary key.
         */
        public final static Property LocalId = new Property(0, String.class, "localid", true, "localid");
        public final static Property ReservedField1 = new Property(1, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property ReservedField2 = new Property(2, String.class, "reserved_field2", false, "reserved_field2");
        public final static Property ReservedField3 = new Property(3, String.class, "reserved_field3", false, "reserved_field3");
        public final static Property ReservedField4 = new Property(4, String.class, "reserved_field4", false, "reserved_field4");
        public final static Property ReservedField5 = new Property(5, String.class, "reserved_field5", false, "reserved_field5");
        public final static Property ReservedField6 = new Property(6, String.class, "reserved_field6", false, "reserved_field6");
        public final static Property ReservedField7 = new Property(7, String.class, "reserved_field7", false, "reserved_field7");
        public final static Property ReservedField8 = new Property(8, String.class, "reserved_field8", false, "reserved_field8");
        /**
         * The only non-String property; its long type matches the INTEGER NOT NULL column.
         */
        public final static Property ReservedField9 = new Property(9, long.class, "reserved_field9", false, "reserved_field9");
    }


    public ReservedBean1Dao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table.*/
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement has no guard and fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is a TEXT primary key, not an INTEGER one, so it is not an alias of SQLite's
        // rowid, and a duplicate value makes a plain insert fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"reservedbean1_tab\" (" +
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: LocalId
                "\"reserved_field1\" TEXT," + // 1: ReservedField1
                "\"reserved_field2\" TEXT," + // 2: ReservedField2
                "\"reserved_field3\" TEXT," + // 3: ReservedField3
                "\"reserved_field4\" TEXT," + // 4: ReservedField4
                "\"reserved_field5\" TEXT," + // 5: ReservedField5
                "\"reserved_field6\" TEXT," + // 6: ReservedField6
                "\"reserved_field7\" TEXT," + // 7: ReservedField7
                "\"reserved_field8\" TEXT," + // 8: ReservedField8
                "\"reserved_field9\" INTEGER NOT NULL );"); // 9: ReservedField9
    }

    /** Drops the underlying database table.*/
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"reservedbean1_tab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactRecord entity) {
        // Statements are reused across entities, so clearing first leaves each parameter that a
        // null field skips as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Statement parameters are 1-based while Property and cursor positions are 0-based, so
        // column n binds at n + 1; the localid key column is filled from getTitle.
        String localId = entity.getTitle();
        if (localId != null) {
            stmt.bindString(1, localId);
        }
 
        String reservedField1 = entity.getDescription();
        if (reservedField1 != null) {
            stmt.bindString(2, reservedField1);
        }
 
        String reservedField2 = entity.getSummary();
        if (reservedField2 != null) {
            stmt.bindString(3, reservedField2);
        }
 
        String reservedField3 = entity.getAddress();
        if (reservedField3 != null) {
            stmt.bindString(4, reservedField3);
        }
 
        String reservedField4 = entity.getPhone();
        if (reservedField4 != null) {
            stmt.bindString(5, reservedField4);
        }
 
        String reservedField5 = entity.getEmail();
        if (reservedField5 != null) {
            stmt.bindString(6, reservedField5);
        }
 
        String reservedField6 = entity.getWebsite();
        if (reservedField6 != null) {
            stmt.bindString(7, reservedField6);
        }
 
        String reservedField7 = entity.getFax();
        if (reservedField7 != null) {
            stmt.bindString(8, reservedField7);
        }
 
        String reservedField8 = entity.getMemo();
        if (reservedField8 != null) {
            stmt.bindString(9, reservedField8);
        }
        // Bound with no null check, so this column always gets a value, in line with its NOT NULL
        // constraint.
        stmt.bindLong(10, entity.getUpdatedAt());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactRecord entity) {
        // Same bindings as the DatabaseStatement version above, for Android's SQLiteStatement; the
        // two must be kept in step whenever a column changes.
        stmt.clearBindings();
 
        String localId = entity.getTitle();
        if (localId != null) {
            stmt.bindString(1, localId);
        }
 
        String reservedField1 = entity.getDescription();
        if (reservedField1 != null) {
            stmt.bindString(2, reservedField1);
        }
 
        String reservedField2 = entity.getSummary();
        if (reservedField2 != null) {
            stmt.bindString(3, reservedField2);
        }
 
        String reservedField3 = entity.getAddress();
        if (reservedField3 != null) {
            stmt.bindString(4, reservedField3);
        }
 
        String reservedField4 = entity.getPhone();
        if (reservedField4 != null) {
            stmt.bindString(5, reservedField4);
        }
 
        String reservedField5 = entity.getEmail();
        if (reservedField5 != null) {
            stmt.bindString(6, reservedField5);
        }
 
        String reservedField6 = entity.getWebsite();
        if (reservedField6 != null) {
            stmt.bindString(7, reservedField6);
        }
 
        String reservedField7 = entity.getFax();
        if (reservedField7 != null) {
            stmt.bindString(8, reservedField7);
        }
 
        String reservedField8 = entity.getMemo();
        if (reservedField8 != null) {
            stmt.bindString(9, reservedField8);
        }
        stmt.bindLong(10, entity.getUpdatedAt());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, which is nonzero when they
        // follow other columns in a joined query; a NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 9, so the ContactRecord constructor parameters must
        // stay in that order; with offset 3, for example, the key is read from cursor column 3 and
        // the last value from column 12.
        ContactRecord entity = new ContactRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // LocalId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ReservedField1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ReservedField2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ReservedField3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ReservedField4
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ReservedField5
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ReservedField6
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ReservedField7
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ReservedField8
            cursor.getLong(offset + 9) // ReservedField9
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactRecord entity, int offset) {
        // Refills an existing entity in place, so every column, NULLs included, overwrites the old
        // field values.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check here because the column is declared NOT NULL.
        entity.setUpdatedAt(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContactRecord entity, long rowId) {
        // rowId is ignored because the key is the text localid, not the rowid; the title set
        // before insert is already the key, so it is returned as is.
        return entity.getTitle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactRecord entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactRecord entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity; true means the entity has a title to serve as its key.
        return entity.getTitle() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that ContactRecord rows can be updated in place.
        return true;
    }
    
}
