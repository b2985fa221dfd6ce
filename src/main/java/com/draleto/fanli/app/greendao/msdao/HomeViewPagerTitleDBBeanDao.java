/*
 * Maps OrderItem objects to rows of homeviewpagertitledbbean_tab through greenDAO's AbstractDao,
 * with no primary key, since the key type is Void. createTable and dropTable manage the ten-column
 * schema. The bindValues pair writes an entity into a statement, and the readEntity pair builds or
 * refills one from a cursor row. All four follow the same column order as the Property ordinals.
 * The key methods return only null or false, so this DAO never yields a key for any entity.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.OrderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "homeviewpagertitledbbean_tab".
 */
public class HomeViewPagerTitleDBBeanDao extends AbstractDao<OrderItem, Void> {

    /**
     * The same name appears literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "homeviewpagertitledbbean_tab";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property here is flagged as primary key. The fourth argument is false for all ten,
         * matching the Void key type.
         */
        public final static Property localid = new Property(0, String.class, "localid", false, "localid");
        public final static Property titleName = new Property(1, String.class, "titleName", false, "titleName");
        public final static Property targetUrl = new Property(2, String.class, "target_url", false, "target_url");
        public final static Property serverId = new Property(3, Long.class, "serverId", false, "serverId");
        public final static Property type = new Property(4, String.class, "type", false, "type");
        public final static Property version = new Property(5, String.class, "version", false, "version");
        /**
         * The column is named order, an SQL keyword. This is why createTable quotes it, and raw
         * queries on this column must quote it too.
         */
        public final static Property order = new Property(6, int.class, "order", false, "order");
        public final static Property status = new Property(7, String.class, "status", false, "status");
        public final static Property reservedField1 = new Property(8, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property reservedField2 = new Property(9, String.class, "reserved_field2", false, "reserved_field2");
    }


    /**
     * The config and session go unchanged to AbstractDao.
     */
    public HomeViewPagerTitleDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call pass when the table already exists. Without it, execSQL
        // fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite gives each row only its implicit rowid.
        // Only the order column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"homeviewpagertitledbbean_tab\" (" +
                "\"localid\" TEXT," + // 0: localid
                "\"titleName\" TEXT," + // 1: titleName
                "\"target_url\" TEXT," + // 2: targetUrl
                "\"serverId\" INTEGER," + // 3: serverId
                "\"type\" TEXT," + // 4: type
                "\"version\" TEXT," + // 5: version
                "\"order\" INTEGER NOT NULL ," + // 6: order
                "\"status\" TEXT," + // 7: status
                "\"reserved_field1\" TEXT," + // 8: reservedField1
                "\"reserved_field2\" TEXT);"); // 9: reservedField2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"homeviewpagertitledbbean_tab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clearing first makes every skipped null below bind as NULL rather than keep a value from
        // the previous entity.
        stmt.clearBindings();
 
        // Positions run 1 to 10, one above each column's ordinal, so localid (ordinal 0) is
        // position 1.
        String localid = entity.getName();
        if (localid != null) {
            stmt.bindString(1, localid);
        }
 
        String titleName = entity.getCode();
        if (titleName != null) {
            stmt.bindString(2, titleName);
        }
 
        String targetUrl = entity.getUrl();
        if (targetUrl != null) {
            stmt.bindString(3, targetUrl);
        }
 
        // This value is a boxed Long. A null leaves the nullable serverId column NULL.
        Long serverId = entity.getTotal();
        if (serverId != null) {
            stmt.bindLong(4, serverId);
        }
 
        String type = entity.getAddress();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String version = entity.getPhone();
        if (version != null) {
            stmt.bindString(6, version);
        }
        // Position 7 is the order column, bound unconditionally from a primitive to satisfy its
        // NOT NULL constraint.
        stmt.bindLong(7, entity.getLevel());
 
        String status = entity.getEmail();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String reservedField1 = entity.getMemo();
        if (reservedField1 != null) {
            stmt.bindString(9, reservedField1);
        }
 
        String reservedField2 = entity.getZone();
        if (reservedField2 != null) {
            stmt.bindString(10, reservedField2);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement. Getters and positions must stay identical to the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        stmt.clearBindings();
 
        String localid = entity.getName();
        if (localid != null) {
            stmt.bindString(1, localid);
        }
 
        String titleName = entity.getCode();
        if (titleName != null) {
            stmt.bindString(2, titleName);
        }
 
        String targetUrl = entity.getUrl();
        if (targetUrl != null) {
            stmt.bindString(3, targetUrl);
        }
 
        Long serverId = entity.getTotal();
        if (serverId != null) {
            stmt.bindLong(4, serverId);
        }
 
        String type = entity.getAddress();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String version = entity.getPhone();
        if (version != null) {
            stmt.bindString(6, version);
        }
        stmt.bindLong(7, entity.getLevel());
 
        String status = entity.getEmail();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String reservedField1 = entity.getMemo();
        if (reservedField1 != null) {
            stmt.bindString(9, reservedField1);
        }
 
        String reservedField2 = entity.getZone();
        if (reservedField2 != null) {
            stmt.bindString(10, reservedField2);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read from the cursor.
        return null;
    }     

    /** @inheritdoc */
    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Arguments are positional in column order from offset+0 to offset+9. At offset 0, order
        // is read from column 6 with getInt, since that column cannot be NULL.
        OrderItem entity = new OrderItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // titleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetUrl
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.getInt(offset + 6), // order
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reservedField1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // reservedField2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Refills an existing instance. Each of the ten columns is written back, so no field keeps
        // an older value.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The isNull check keeps a NULL serverId as a null Long instead of a number.
        entity.setTotal(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setZone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(OrderItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(OrderItem entity) {
        // Every entity reports a null key, whatever its field values.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrderItem entity) {
        // false for every entity, consistent with getKey never returning a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat entities of this type as updateable.
        return true;
    }
    
}
