/*
 * Maps ProductDetail objects to rows of the SQLite table userinfodbbean_tb for greenDAO, whose
 * inherited insert, update, load and query methods call the hooks below. Both bindValues overloads
 * write an entity's 35 values to statement parameters 1 to 35, in the column order that
 * createTable declares. readKey and the two readEntity methods read those same columns back from a
 * cursor, starting at an offset the caller gives. The text column localid is filled from the
 * entity's name and serves as the primary key; getKey, hasKey and updateKeyAfterInsert return or
 * test that same value. Adding, removing or reordering a column means changing the Properties
 * ordinals, the CREATE TABLE text, both binders and both readers together, because they agree only
 * by position.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.ProductDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "userinfodbbean_tb".
*/
public class UserInfoDBBeanDao extends AbstractDao<ProductDetail, String> {

    /**
     * The same name is written as a literal in createTable and dropTable, so renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "userinfodbbean_tb";

    /**
     * Properties of entity ProductDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal. It equals the column's position in createTable and
         * its cursor offset in readEntity, and it is one less than its bind index. Only this
         * property passes true for the primary-key flag.
         */
        public final static Property LocalId = new Property(0, String.class, "localid", true, "localid");
        public final static Property UserName = new Property(1, String.class, "u_name", false, "u_name");
        /**
         * Primitive types such as float.class belong to columns declared NOT NULL; the binders
         * always write a value for them, even when it is zero.
         */
        public final static Property PutForward = new Property(2, float.class, "putforward", false, "putforward");
        public final static Property Channel = new Property(3, String.class, "channel", false, "channel");
        public final static Property OrderMoney = new Property(4, float.class, "order_money", false, "order_money");
        public final static Property RebateRate = new Property(5, float.class, "rebate_rate", false, "rebate_rate");
        public final static Property RedEnvelopes = new Property(6, float.class, "red_envelopes", false, "red_envelopes");
        public final static Property UpdateTime = new Property(7, String.class, "update_time", false, "update_time");
        public final static Property DistRedEnvelopes = new Property(8, float.class, "dist_red_envelopes", false, "dist_red_envelopes");
        public final static Property WxAccount = new Property(9, String.class, "wx_account", false, "wx_account");
        public final static Property CouponMoney = new Property(10, float.class, "coupon_money", false, "coupon_money");
        /**
         * A long primitive, so the column is INTEGER NOT NULL and is read back with getLong.
         */
        public final static Property ServerId = new Property(11, long.class, "serverid", false, "serverid");
        public final static Property WaitOrderNum = new Property(12, int.class, "wait_order_num", false, "wait_order_num");
        public final static Property Alipay = new Property(13, String.class, "alipay", false, "alipay");
        public final static Property CreateTime = new Property(14, String.class, "create_time", false, "create_time");
        public final static Property Level = new Property(15, int.class, "level", false, "level");
        public final static Property ChildCount = new Property(16, long.class, "child_count", false, "child_count");
        public final static Property HeadImg = new Property(17, String.class, "head_img", false, "head_img");
        public final static Property DistMoney = new Property(18, float.class, "dist_money", false, "dist_money");
        public final static Property AliasName = new Property(19, String.class, "alias_name", false, "alias_name");
        public final static Property Phone = new Property(20, String.class, "phone", false, "phone");
        public final static Property DistCode = new Property(21, String.class, "dist_code", false, "dist_code");
        public final static Property Imei = new Property(22, String.class, "imei", false, "imei");
        public final static Property PDistCode = new Property(23, String.class, "p_dist_code", false, "p_dist_code");
        /**
         * An int primitive stored in an INTEGER NOT NULL column. The binder writes it with
         * bindLong and readEntity reads it with getInt.
         */
        public final static Property IsInvitat = new Property(24, int.class, "is_invitat", false, "is_invitat");
        public final static Property CreateUser = new Property(25, String.class, "create_user", false, "create_user");
        public final static Property OrderNum = new Property(26, int.class, "order_num", false, "order_num");
        public final static Property AllMoney = new Property(27, float.class, "all_money", false, "all_money");
        public final static Property PIds = new Property(28, String.class, "p_ids", false, "p_ids");
        public final static Property WaitOrderMoney = new Property(29, float.class, "wait_order_money", false, "wait_order_money");
        public final static Property ReservedField1 = new Property(30, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property ReservedField2 = new Property(31, String.class, "reserved_field2", false, "reserved_field2");
        public final static Property ReservedField3 = new Property(32, String.class, "reserved_field3", false, "reserved_field3");
        public final static Property ReservedField4 = new Property(33, String.class, "reserved_field4", false, "reserved_field4");
        /**
         * Ordinal 34 is the last, so each row has 35 columns and the binders use parameters up to
         * 35.
         */
        public final static Property ReservedField5 = new Property(34, long.class, "reserved_field5", false, "reserved_field5");
    }


    /**
     * Passes the table configuration and the session to AbstractDao unchanged; no other setup
     * happens here.
     */
    public UserInfoDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String columns may hold NULL; numeric columns are NOT NULL. phone is UNIQUE, so two rows
        // with the same non-null phone value conflict, while SQLite allows any number of rows
        // whose phone is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"userinfodbbean_tb\" (" + //
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: localId
                "\"u_name\" TEXT," + // 1: userName
                "\"putforward\" REAL NOT NULL ," + // 2: putForward
                "\"channel\" TEXT," + // 3: channel
                "\"order_money\" REAL NOT NULL ," + // 4: orderMoney
                "\"rebate_rate\" REAL NOT NULL ," + // 5: rebateRate
                "\"red_envelopes\" REAL NOT NULL ," + // 6: redEnvelopes
                "\"update_time\" TEXT," + // 7: updateTime
                "\"dist_red_envelopes\" REAL NOT NULL ," + // 8: distRedEnvelopes
                "\"wx_account\" TEXT," + // 9: wxAccount
                "\"coupon_money\" REAL NOT NULL ," + // 10: couponMoney
                "\"serverid\" INTEGER NOT NULL ," + // 11: serverId
                "\"wait_order_num\" INTEGER NOT NULL ," + // 12: waitOrderNum
                "\"alipay\" TEXT," + // 13: alipay
                "\"create_time\" TEXT," + // 14: createTime
                "\"level\" INTEGER NOT NULL ," + // 15: level
                "\"child_count\" INTEGER NOT NULL ," + // 16: childCount
                "\"head_img\" TEXT," + // 17: headImg
                "\"dist_money\" REAL NOT NULL ," + // 18: distMoney
                "\"alias_name\" TEXT," + // 19: aliasName
                "\"phone\" TEXT UNIQUE ," + // 20: phone
                "\"dist_code\" TEXT," + // 21: distCode
                "\"imei\" TEXT," + // 22: imei
                "\"p_dist_code\" TEXT," + // 23: pDistCode
                "\"is_invitat\" INTEGER NOT NULL ," + // 24: isInvitat
                "\"create_user\" TEXT," + // 25: createUser
                "\"order_num\" INTEGER NOT NULL ," + // 26: orderNum
                "\"all_money\" REAL NOT NULL ," + // 27: allMoney
                "\"p_ids\" TEXT," + // 28: PIds
                "\"wait_order_money\" REAL NOT NULL ," + // 29: waitOrderMoney
                "\"reserved_field1\" TEXT," + // 30: reservedField1
                "\"reserved_field2\" TEXT," + // 31: reservedField2
                "\"reserved_field3\" TEXT," + // 32: reservedField3
                "\"reserved_field4\" TEXT," + // 33: reservedField4
                "\"reserved_field5\" INTEGER NOT NULL );"); // 34: reservedField5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, execSQL fails with an SQL error; with true,
        // dropping a missing table is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userinfodbbean_tb\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity. Parameter n always holds column
     * n-1 of createTable. The local variable names do not determine the column; the index does.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductDetail entity) {
        // greenDAO reuses prepared statements across entities. Without clearing, a null string
        // field would silently keep the previous entity's value; after clearing, a skipped
        // parameter is bound as NULL.
        stmt.clearBindings();
 
        // Parameter 1 is the localid primary key. If getName returns null the parameter stays
        // NULL, and the NOT NULL constraint rejects the row.
        String localId = entity.getName();
        if (localId != null) {
            stmt.bindString(1, localId);
        }
 
        String userName = entity.getCode();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        // The float is widened to double for binding. For example, 0.1f is stored as
        // 0.10000000149011612, and getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(3, entity.getWidth());
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(4, channel);
        }
        stmt.bindDouble(5, entity.getHeight());
        stmt.bindDouble(6, entity.getDepth());
        stmt.bindDouble(7, entity.getLength());
 
        // Parameter 8 is column 7, update_time, so the value of getModel lands in that column.
        String updateTime = entity.getModel();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
        stmt.bindDouble(9, entity.getVolume());
 
        // Parameter 10 is column 9, wx_account.
        String wxAccount = entity.getSeries();
        if (wxAccount != null) {
            stmt.bindString(10, wxAccount);
        }
        stmt.bindDouble(11, entity.getCapacity());
        // Parameter 12 is column 11, serverid. getCreatedAt is stored as a 64-bit integer and
        // readEntity restores it with getLong.
        stmt.bindLong(12, entity.getCreatedAt());
        // Parameter 13 is column 12, wait_order_num.
        stmt.bindLong(13, entity.getLevel());
 
        // Parameter 14 is column 13, alipay, although the local is named createTime. The next
        // string, parameter 15, is column 14, create_time.
        String createTime = entity.getGrade();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }
 
        String imei = entity.getRegion();
        if (imei != null) {
            stmt.bindString(15, imei);
        }
        // Parameters 16 and 17 are columns 15 (level) and 16 (child_count).
        stmt.bindLong(16, entity.getRank());
        stmt.bindLong(17, entity.getLastSeen());
 
        String pDistCode = entity.getOwner();
        if (pDistCode != null) {
            stmt.bindString(18, pDistCode);
        }
        stmt.bindDouble(19, entity.getRatio());
 
        String createUser = entity.getKind();
        if (createUser != null) {
            stmt.bindString(20, createUser);
        }
 
        // Parameter 21 is column 20, phone, the UNIQUE column. Two entities whose getLocation
        // returns the same non-null text therefore collide on insert, whereas null locations never
        // collide.
        String PIds = entity.getLocation();
        if (PIds != null) {
            stmt.bindString(21, PIds);
        }
 
        // Parameter 22 is column 21, dist_code. The locals named reservedField1 to reservedField9
        // here fill columns 21 to 33, not only the reserved columns.
        String reservedField1 = entity.getPhone();
        if (reservedField1 != null) {
            stmt.bindString(22, reservedField1);
        }
 
        String reservedField2 = entity.getFax();
        if (reservedField2 != null) {
            stmt.bindString(23, reservedField2);
        }
 
        String reservedField3 = entity.getWebsite();
        if (reservedField3 != null) {
            stmt.bindString(24, reservedField3);
        }
        // Parameter 25 is column 24, is_invitat.
        stmt.bindLong(25, entity.getSortOrder());
 
        String reservedField4 = entity.getZipCode();
        if (reservedField4 != null) {
            stmt.bindString(26, reservedField4);
        }
        // Parameters 27 and 28 are columns 26 (order_num) and 27 (all_money).
        stmt.bindLong(27, entity.getCount());
        stmt.bindDouble(28, entity.getMargin());
 
        String reservedField5 = entity.getComment();
        if (reservedField5 != null) {
            stmt.bindString(29, reservedField5);
        }
        // Parameter 30 is column 29, wait_order_money.
        stmt.bindDouble(30, entity.getTax());
 
        // Parameter 31 is column 30, reserved_field1, which is the column that getReservedField1
        // actually fills.
        String reservedField6 = entity.getReservedField1();
        if (reservedField6 != null) {
            stmt.bindString(31, reservedField6);
        }
 
        String reservedField7 = entity.getSource();
        if (reservedField7 != null) {
            stmt.bindString(32, reservedField7);
        }
 
        String reservedField8 = entity.getPlan();
        if (reservedField8 != null) {
            stmt.bindString(33, reservedField8);
        }
 
        String reservedField9 = entity.getSummary();
        if (reservedField9 != null) {
            stmt.bindString(34, reservedField9);
        }
        // Parameter 35 is the last column, 34 (reserved_field5), which is INTEGER NOT NULL, so it
        // is always bound.
        stmt.bindLong(35, entity.getUpdateTime());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. Both must
     * change together, or rows written through one path will differ from rows written through the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductDetail entity) {
        // Cleared for the same reason as in the other overload: reused statements must not carry a
        // previous entity's strings into this row.
        stmt.clearBindings();
 
        // If the key is null the parameter stays NULL, and the NOT NULL primary key rejects the
        // row.
        String localId = entity.getName();
        if (localId != null) {
            stmt.bindString(1, localId);
        }
 
        String userName = entity.getCode();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        stmt.bindDouble(3, entity.getWidth());
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(4, channel);
        }
        stmt.bindDouble(5, entity.getHeight());
        stmt.bindDouble(6, entity.getDepth());
        stmt.bindDouble(7, entity.getLength());
 
        String updateTime = entity.getModel();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
        stmt.bindDouble(9, entity.getVolume());
 
        String wxAccount = entity.getSeries();
        if (wxAccount != null) {
            stmt.bindString(10, wxAccount);
        }
        stmt.bindDouble(11, entity.getCapacity());
        stmt.bindLong(12, entity.getCreatedAt());
        stmt.bindLong(13, entity.getLevel());
 
        String createTime = entity.getGrade();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }
 
        String imei = entity.getRegion();
        if (imei != null) {
            stmt.bindString(15, imei);
        }
        stmt.bindLong(16, entity.getRank());
        stmt.bindLong(17, entity.getLastSeen());
 
        String pDistCode = entity.getOwner();
        if (pDistCode != null) {
            stmt.bindString(18, pDistCode);
        }
        stmt.bindDouble(19, entity.getRatio());
 
        String createUser = entity.getKind();
        if (createUser != null) {
            stmt.bindString(20, createUser);
        }
 
        // Parameter 21 goes to the UNIQUE phone column, as in the other overload.
        String PIds = entity.getLocation();
        if (PIds != null) {
            stmt.bindString(21, PIds);
        }
 
        String reservedField1 = entity.getPhone();
        if (reservedField1 != null) {
            stmt.bindString(22, reservedField1);
        }
 
        String reservedField2 = entity.getFax();
        if (reservedField2 != null) {
            stmt.bindString(23, reservedField2);
        }
 
        String reservedField3 = entity.getWebsite();
        if (reservedField3 != null) {
            stmt.bindString(24, reservedField3);
        }
        stmt.bindLong(25, entity.getSortOrder());
 
        String reservedField4 = entity.getZipCode();
        if (reservedField4 != null) {
            stmt.bindString(26, reservedField4);
        }
        stmt.bindLong(27, entity.getCount());
        stmt.bindDouble(28, entity.getMargin());
 
        String reservedField5 = entity.getComment();
        if (reservedField5 != null) {
            stmt.bindString(29, reservedField5);
        }
        stmt.bindDouble(30, entity.getTax());
 
        String reservedField6 = entity.getReservedField1();
        if (reservedField6 != null) {
            stmt.bindString(31, reservedField6);
        }
 
        String reservedField7 = entity.getSource();
        if (reservedField7 != null) {
            stmt.bindString(32, reservedField7);
        }
 
        String reservedField8 = entity.getPlan();
        if (reservedField8 != null) {
            stmt.bindString(33, reservedField8);
        }
 
        String reservedField9 = entity.getSummary();
        if (reservedField9 != null) {
            stmt.bindString(34, reservedField9);
        }
        // Parameter 35 fills reserved_field5; parameters 1 to 35 are all accounted for once this
        // returns.
        stmt.bindLong(35, entity.getUpdateTime());
    }

    /**
     * Reads only the key column at offset + 0. greenDAO can look the key up in its identity scope
     * before building a whole entity. A NULL column yields null rather than an empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductDetail readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 34, so the constructor's parameter order must match
        // createTable. Text columns map NULL to null. Numeric columns are NOT NULL and are read
        // directly with getFloat, getInt or getLong.
        ProductDetail entity = new ProductDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.getFloat(offset + 2), // putForward
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channel
            cursor.getFloat(offset + 4), // orderMoney
            cursor.getFloat(offset + 5), // rebateRate
            cursor.getFloat(offset + 6), // redEnvelopes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
            cursor.getFloat(offset + 8), // distRedEnvelopes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wxAccount
            cursor.getFloat(offset + 10), // couponMoney
            cursor.getLong(offset + 11), // serverId
            cursor.getInt(offset + 12), // waitOrderNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // alipay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createTime
            cursor.getInt(offset + 15), // level
            cursor.getLong(offset + 16), // childCount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // headImg
            cursor.getFloat(offset + 18), // distMoney
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // aliasName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // phone
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // distCode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // imei
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // pDistCode
            cursor.getInt(offset + 24), // isInvitat
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // createUser
            cursor.getInt(offset + 26), // orderNum
            cursor.getFloat(offset + 27), // allMoney
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // PIds
            cursor.getFloat(offset + 29), // waitOrderMoney
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // reservedField1
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // reservedField2
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // reservedField3
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // reservedField4
            cursor.getLong(offset + 34) // reservedField5
        );
        // Returns a new instance each call; the offset lets the same code read this entity's
        // columns when they follow other columns in a joined cursor.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductDetail entity, int offset) {
        // Overwrites every field of an existing entity from one row, for example when greenDAO
        // refreshes a cached object. Offset k feeds the setter paired with bind parameter k+1:
        // offset 2 goes to setWidth, matching getWidth at parameter 3.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.getFloat(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeight(cursor.getFloat(offset + 4));
        entity.setDepth(cursor.getFloat(offset + 5));
        entity.setLength(cursor.getFloat(offset + 6));
        entity.setModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVolume(cursor.getFloat(offset + 8));
        entity.setSeries(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCapacity(cursor.getFloat(offset + 10));
        // Offset 11 (serverid) restores the long written from getCreatedAt.
        entity.setCreatedAt(cursor.getLong(offset + 11));
        entity.setLevel(cursor.getInt(offset + 12));
        entity.setGrade(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRegion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Offset 15 (level) is read with getInt into setRank, the counterpart of getRank at
        // parameter 16.
        entity.setRank(cursor.getInt(offset + 15));
        entity.setLastSeen(cursor.getLong(offset + 16));
        entity.setOwner(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRatio(cursor.getFloat(offset + 18));
        entity.setKind(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Offset 20 is the phone column, restored through setLocation, matching getLocation at
        // parameter 21.
        entity.setLocation(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPhone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFax(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWebsite(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSortOrder(cursor.getInt(offset + 24));
        entity.setZipCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCount(cursor.getInt(offset + 26));
        entity.setMargin(cursor.getFloat(offset + 27));
        entity.setComment(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTax(cursor.getFloat(offset + 29));
        // Offset 30 returns reserved_field1 through setReservedField1.
        entity.setReservedField1(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSource(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPlan(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSummary(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Offset 34, the last column, restores the long bound from getUpdateTime.
        entity.setUpdateTime(cursor.getLong(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ProductDetail entity, long rowId) {
        // The key is the text in localid, not SQLite's rowid, so rowId is ignored. The entity's
        // existing name is returned as its key.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProductDetail entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey below.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for these entities, matched by the
        // localid key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ProductDetail entity) {
        // An entity whose name is null counts as having no key. A null entity itself raises
        // NullPointerException here, because getName is called without a check.
        return entity.getName() != null;
    }

}
