/*
 * Maps ProductSummary objects to rows of the SQLite table homeviewpageritemdbbean_tab through
 * greenDAO's AbstractDao, keyed by a String. createTable and dropTable manage the schema. The two
 * bindValues methods write an entity into an insert or update statement, and the two readEntity
 * methods build or refill an entity from a cursor row. Every path depends on one shared column
 * order: the Property ordinals, the column list in createTable, the 1-based bind positions and the
 * 0-based cursor offsets. A column added or moved must change all four together. The key is the
 * entity's title, stored in the localid column.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.ProductSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "homeviewpageritemdbbean_tab".
 */
public class HomeViewPagerItemDBBeanDao extends AbstractDao<ProductSummary, String> {

    /**
     * The same table name is written out literally in the createTable and dropTable SQL, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "homeviewpageritemdbbean_tab";

    /**
     * Properties of entity ProductSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, the Java type, the property name, the primary-key flag
         * and the column name. Only localid is flagged as the key. Each ordinal equals that
         * column's cursor offset and is one less than its bind position, so localid is offset 0
         * and bind position 1.
         */
        public final static Property localid = new Property(0, String.class, "localid", true, "localid");
        public final static Property commissionRate = new Property(1, float.class, "commissionRate", false, "commissionRate");
        public final static Property reservePrice = new Property(2, float.class, "reservePrice", false, "reservePrice");
        public final static Property itemTitle = new Property(3, String.class, "itemTitle", false, "itemTitle");
        public final static Property numIid = new Property(4, String.class, "numIid", false, "numIid");
        public final static Property title = new Property(5, String.class, "title", false, "title");
        public final static Property zkFinalPrice = new Property(6, float.class, "zkFinalPrice", false, "zkFinalPrice");
        public final static Property couponAmount = new Property(7, float.class, "couponAmount", false, "couponAmount");
        public final static Property userRebate = new Property(8, float.class, "userRebate", false, "userRebate");
        public final static Property sellerNick = new Property(9, String.class, "sellerNick", false, "sellerNick");
        public final static Property couponRemainCount = new Property(10, String.class, "couponRemainCount", false, "couponRemainCount");
        public final static Property pictUrl = new Property(11, String.class, "pictUrl", false, "pictUrl");
        public final static Property couponStartTime = new Property(12, String.class, "couponStartTime", false, "couponStartTime");
        public final static Property couponEndTime = new Property(13, String.class, "couponEndTime", false, "couponEndTime");
        /**
         * Primitive types (float, long, int) pair with NOT NULL columns in createTable. Boxed Long
         * and String properties pair with columns that accept NULL, such as createTime at ordinal
         * 21.
         */
        public final static Property volume = new Property(14, long.class, "volume", false, "volume");
        public final static Property itemId = new Property(15, String.class, "itemId", false, "itemId");
        public final static Property shopTitle = new Property(16, String.class, "shopTitle", false, "shopTitle");
        public final static Property userType = new Property(17, int.class, "userType", false, "userType");
        public final static Property itemUrl = new Property(18, String.class, "itemUrl", false, "itemUrl");
        public final static Property titleName = new Property(19, String.class, "titleName", false, "titleName");
        public final static Property type = new Property(20, String.class, "type", false, "type");
        public final static Property createTime = new Property(21, Long.class, "createTime", false, "createTime");
        public final static Property reservedField1 = new Property(22, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property reservedField2 = new Property(23, String.class, "reserved_field2", false, "reserved_field2");
        public final static Property reservedField3 = new Property(24, long.class, "reserved_field3", false, "reserved_field3");
    }


    /**
     * The config and session go unchanged to AbstractDao, which uses them for this table's
     * statements and identity scope.
     */
    public HomeViewPagerItemDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, running the statement against an existing table makes execSQL
        // fail. With it, the call has no effect in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is quoted, so column names are never read as SQL keywords. localid is
        // TEXT PRIMARY KEY NOT NULL, so an entity with a null title leaves position 1 unbound and
        // the insert fails the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"homeviewpageritemdbbean_tab\" (" +
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: localid
                "\"commissionRate\" REAL NOT NULL ," + // 1: commissionRate
                "\"reservePrice\" REAL NOT NULL ," + // 2: reservePrice
                "\"itemTitle\" TEXT," + // 3: itemTitle
                "\"numIid\" TEXT," + // 4: numIid
                "\"title\" TEXT," + // 5: title
                "\"zkFinalPrice\" REAL NOT NULL ," + // 6: zkFinalPrice
                "\"couponAmount\" REAL NOT NULL ," + // 7: couponAmount
                "\"userRebate\" REAL NOT NULL ," + // 8: userRebate
                "\"sellerNick\" TEXT," + // 9: sellerNick
                "\"couponRemainCount\" TEXT," + // 10: couponRemainCount
                "\"pictUrl\" TEXT," + // 11: pictUrl
                "\"couponStartTime\" TEXT," + // 12: couponStartTime
                "\"couponEndTime\" TEXT," + // 13: couponEndTime
                "\"volume\" INTEGER NOT NULL ," + // 14: volume
                "\"itemId\" TEXT," + // 15: itemId
                "\"shopTitle\" TEXT," + // 16: shopTitle
                "\"userType\" INTEGER NOT NULL ," + // 17: userType
                "\"itemUrl\" TEXT," + // 18: itemUrl
                "\"titleName\" TEXT," + // 19: titleName
                "\"type\" TEXT," + // 20: type
                "\"createTime\" INTEGER," + // 21: createTime
                "\"reserved_field1\" TEXT," + // 22: reservedField1
                "\"reserved_field2\" TEXT," + // 23: reservedField2
                "\"reserved_field3\" INTEGER NOT NULL );"); // 24: reservedField3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"homeviewpageritemdbbean_tab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductSummary entity) {
        // A compiled statement keeps its bindings between uses. Clearing them first means every
        // String or Long skipped below binds as SQL NULL rather than a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        // The key column takes the entity's title, not a separate id field. A null title is
        // skipped here, and the insert is then rejected by the NOT NULL key column.
        String localid = entity.getTitle();
        if (localid != null) {
            stmt.bindString(1, localid);
        }
        // Float getters are bound with no null check because the values are primitives. bindDouble
        // widens each float, so 1.5f is stored as the REAL 1.5.
        stmt.bindDouble(2, entity.getScore());
        stmt.bindDouble(3, entity.getRating());
 
        String itemTitle = entity.getCoverUrl();
        if (itemTitle != null) {
            stmt.bindString(4, itemTitle);
        }
 
        String numIid = entity.getSubtitle();
        if (numIid != null) {
            stmt.bindString(5, numIid);
        }
 
        String title = entity.getDescription();
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindDouble(7, entity.getPrice());
        stmt.bindDouble(8, entity.getDiscount());
        stmt.bindDouble(9, entity.getWeight());
 
        String sellerNick = entity.getBrand();
        if (sellerNick != null) {
            stmt.bindString(10, sellerNick);
        }
 
        String couponRemainCount = entity.getCategory();
        if (couponRemainCount != null) {
            stmt.bindString(11, couponRemainCount);
        }
 
        String pictUrl = entity.getSku();
        if (pictUrl != null) {
            stmt.bindString(12, pictUrl);
        }
 
        String couponStartTime = entity.getColor();
        if (couponStartTime != null) {
            stmt.bindString(13, couponStartTime);
        }
 
        String couponEndTime = entity.getSize();
        if (couponEndTime != null) {
            stmt.bindString(14, couponEndTime);
        }
        // Position 15 is the volume column (ordinal 14 plus one), and it is filled from
        // getCreateTime(). Reordering these calls without changing the indices leaves the columns
        // as they are, but changing an index shifts the value into another column.
        stmt.bindLong(15, entity.getCreateTime());
 
        String itemId = entity.getTag();
        if (itemId != null) {
            stmt.bindString(16, itemId);
        }
 
        String shopTitle = entity.getStatus();
        if (shopTitle != null) {
            stmt.bindString(17, shopTitle);
        }
        stmt.bindLong(18, entity.getQuantity());
 
        String itemUrl = entity.getUnit();
        if (itemUrl != null) {
            stmt.bindString(19, itemUrl);
        }
 
        String titleName = entity.getOrigin();
        if (titleName != null) {
            stmt.bindString(20, titleName);
        }
 
        String type = entity.getMaterial();
        if (type != null) {
            stmt.bindString(21, type);
        }
 
        // This value is boxed, so null is possible. It fills the nullable createTime column at
        // ordinal 21, while a null value leaves that column NULL.
        Long createTime = entity.getPackageId();
        if (createTime != null) {
            stmt.bindLong(22, createTime);
        }
 
        String reservedField1 = entity.getNote();
        if (reservedField1 != null) {
            stmt.bindString(23, reservedField1);
        }
 
        String reservedField2 = entity.getLabel();
        if (reservedField2 != null) {
            stmt.bindString(24, reservedField2);
        }
        // Position 25 is the last column, reserved_field3 (ordinal 24). It is bound
        // unconditionally from a primitive to match its NOT NULL constraint.
        stmt.bindLong(25, entity.getVersion());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * must keep identical getters and positions, or rows written through one path read back
     * differently from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductSummary entity) {
        stmt.clearBindings();
 
        String localid = entity.getTitle();
        if (localid != null) {
            stmt.bindString(1, localid);
        }
        stmt.bindDouble(2, entity.getScore());
        stmt.bindDouble(3, entity.getRating());
 
        String itemTitle = entity.getCoverUrl();
        if (itemTitle != null) {
            stmt.bindString(4, itemTitle);
        }
 
        String numIid = entity.getSubtitle();
        if (numIid != null) {
            stmt.bindString(5, numIid);
        }
 
        String title = entity.getDescription();
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindDouble(7, entity.getPrice());
        stmt.bindDouble(8, entity.getDiscount());
        stmt.bindDouble(9, entity.getWeight());
 
        String sellerNick = entity.getBrand();
        if (sellerNick != null) {
            stmt.bindString(10, sellerNick);
        }
 
        String couponRemainCount = entity.getCategory();
        if (couponRemainCount != null) {
            stmt.bindString(11, couponRemainCount);
        }
 
        String pictUrl = entity.getSku();
        if (pictUrl != null) {
            stmt.bindString(12, pictUrl);
        }
 
        String couponStartTime = entity.getColor();
        if (couponStartTime != null) {
            stmt.bindString(13, couponStartTime);
        }
 
        String couponEndTime = entity.getSize();
        if (couponEndTime != null) {
            stmt.bindString(14, couponEndTime);
        }
        stmt.bindLong(15, entity.getCreateTime());
 
        String itemId = entity.getTag();
        if (itemId != null) {
            stmt.bindString(16, itemId);
        }
 
        String shopTitle = entity.getStatus();
        if (shopTitle != null) {
            stmt.bindString(17, shopTitle);
        }
        stmt.bindLong(18, entity.getQuantity());
 
        String itemUrl = entity.getUnit();
        if (itemUrl != null) {
            stmt.bindString(19, itemUrl);
        }
 
        String titleName = entity.getOrigin();
        if (titleName != null) {
            stmt.bindString(20, titleName);
        }
 
        String type = entity.getMaterial();
        if (type != null) {
            stmt.bindString(21, type);
        }
 
        Long createTime = entity.getPackageId();
        if (createTime != null) {
            stmt.bindLong(22, createTime);
        }
 
        String reservedField1 = entity.getNote();
        if (reservedField1 != null) {
            stmt.bindString(23, reservedField1);
        }
 
        String reservedField2 = entity.getLabel();
        if (reservedField2 != null) {
            stmt.bindString(24, reservedField2);
        }
        // Final position 25, matching the last line of the other overload.
        stmt.bindLong(25, entity.getVersion());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column at offset+0 is read. A NULL there gives a null key rather than an
        // exception.
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public ProductSummary readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. At offset 0, localid is
        // column 0 and reserved_field3 is column 24. At offset 10, as in a joined query, they are
        // columns 10 and 34.
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // Arguments are positional and follow the column order from 0 to 24, so the ProductSummary
        // constructor's parameter order must match that order exactly.
        ProductSummary entity = new ProductSummary(
                key,
                cursor.getFloat(offset + 1),
                cursor.getFloat(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemTitle
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // numIid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
                cursor.getFloat(offset + 6),
                cursor.getFloat(offset + 7),
                cursor.getFloat(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sellerNick
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // couponRemainCount
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pictUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // couponStartTime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // couponEndTime
                cursor.getLong(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // itemId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // shopTitle
                cursor.getInt(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // itemUrl
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // titleName
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // type
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // createTime
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // reservedField1
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // reservedField2
                cursor.getLong(offset + 24) // reservedField3
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductSummary entity, int offset) {
        // Refills an existing instance instead of creating one. Every column is written back
        // through a setter, so no field keeps a value from before the read.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScore(cursor.getFloat(offset + 1));
        entity.setRating(cursor.getFloat(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.getFloat(offset + 6));
        entity.setDiscount(cursor.getFloat(offset + 7));
        entity.setWeight(cursor.getFloat(offset + 8));
        entity.setBrand(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSku(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSize(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Column offset+14 (volume) is read with getLong with no null check, because createTable
        // declares it NOT NULL.
        entity.setCreateTime(cursor.getLong(offset + 14));
        entity.setTag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setQuantity(cursor.getInt(offset + 17));
        entity.setUnit(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOrigin(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMaterial(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The isNull check keeps a stored NULL as a null Long. A plain getLong would not return
        // null for that case.
        entity.setPackageId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setNote(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLabel(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVersion(cursor.getLong(offset + 24));
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ProductSummary entity, long rowId) {
        // rowId is ignored because the key is the title, which is already set on the entity before
        // the insert.
        return entity.getTitle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProductSummary entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProductSummary entity) {
        // Expects a non-null entity. A null title counts as having no key.
        return entity.getTitle() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update entities of this type in place.
        return true;
    }
    
}
