/*
 * Maps ProductInfoBean to a greenDAO table of seventeen text columns and one integer update time,
 * keyed by the product id instead of a row id. createTable and dropTable own the schema,
 * bindValues writes a bean into an insert or update statement, and the two readEntity forms and
 * readKey read cursor rows back. Every part shares one column order: Properties ordinal n, the
 * n-th column in createTable, bind parameter n + 1 and cursor offset n must all name the same
 * field. A field that is added or moved has to change in all of them at once.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.ProductInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "reservedbean3_tab": ProductInfoBean rows keyed by productId.
 */
public class ReservedBean3Dao extends AbstractDao<ProductInfoBean, String> {

    /**
     * DaoConfig finds this field and the Properties class by their names through reflection, so
     * renaming either breaks the DAO's setup.
     */
    public static final String TABLENAME = "reservedbean3_tab";

    /**
     * Properties of entity ProductInfoBean. Ordinal n is column n; the key is productId (localid).
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key. It is why the DAO's key type is String
         * and why lookups by key go to the localid column.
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
        public final static Property ReservedField9 = new Property(9, String.class, "reserved_field9", false, "reserved_field9");
        public final static Property ReservedField10 = new Property(10, String.class, "reserved_field10", false, "reserved_field10");
        public final static Property ReservedField11 = new Property(11, String.class, "reserved_field11", false, "reserved_field11");
        public final static Property ReservedField12 = new Property(12, String.class, "reserved_field12", false, "reserved_field12");
        public final static Property ReservedField13 = new Property(13, String.class, "reserved_field13", false, "reserved_field13");
        public final static Property ReservedField14 = new Property(14, String.class, "reserved_field14", false, "reserved_field14");
        public final static Property ReservedField15 = new Property(15, String.class, "reserved_field15", false, "reserved_field15");
        public final static Property ReservedField16 = new Property(16, String.class, "reserved_field16", false, "reserved_field16");
        /**
         * Ordinal 17 is long.class to match the NOT NULL INTEGER column, the only column here that
         * is not text.
         */
        public final static Property ReservedField17 = new Property(17, long.class, "reserved_field17", false, "reserved_field17");
    }

    public ReservedBean3Dao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table.*/
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails on an existing table, so only true can run
        // on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null productId fails the NOT NULL key. A second product with an id already stored is a
        // key conflict, which insertOrReplace resolves by replacing the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"reservedbean3_tab\" (" +
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: productId
                "\"reserved_field1\" TEXT," + // 1: productName
                "\"reserved_field2\" TEXT," + // 2: imageUrl
                "\"reserved_field3\" TEXT," + // 3: detailUrl
                "\"reserved_field4\" TEXT," + // 4: price
                "\"reserved_field5\" TEXT," + // 5: originalPrice
                "\"reserved_field6\" TEXT," + // 6: couponInfo
                "\"reserved_field7\" TEXT," + // 7: sellerName
                "\"reserved_field8\" TEXT," + // 8: sellerId
                "\"reserved_field9\" TEXT," + // 9: category
                "\"reserved_field10\" TEXT," + // 10: brand
                "\"reserved_field11\" TEXT," + // 11: stock
                "\"reserved_field12\" TEXT," + // 12: salesCount
                "\"reserved_field13\" TEXT," + // 13: commission
                "\"reserved_field14\" TEXT," + // 14: shareUrl
                "\"reserved_field15\" TEXT," + // 15: description
                "\"reserved_field16\" TEXT," + // 16: shopLogo
                "\"reserved_field17\" INTEGER NOT NULL );"); // 17: updateTime
    }

    /** Drops the underlying database table.*/
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"reservedbean3_tab\"";
        db.execSQL(sql);
    }

    /** The text columns in column order, the key first. */
    private static String[] texts(ProductInfoBean entity) {
        // Entry i binds to parameter i + 1: getShopLogo at index 16 fills parameter 17, column
        // reserved_field16, and getStock at index 11 fills column reserved_field11 as text, not as
        // a number.
        return new String[]{
                entity.getProductId(),
                entity.getProductName(),
                entity.getImageUrl(),
                entity.getDetailUrl(),
                entity.getPrice(),
                entity.getOriginalPrice(),
                entity.getCouponInfo(),
                entity.getSellerName(),
                entity.getSellerId(),
                entity.getCategory(),
                entity.getBrand(),
                entity.getStock(),
                entity.getSalesCount(),
                entity.getCommission(),
                entity.getShareUrl(),
                entity.getDescription(),
                entity.getShopLogo()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfoBean entity) {
        // A null text is left unbound, so after clearBindings it is stored as NULL.
        stmt.clearBindings();
        // Compiled statements are reused between rows, so the clear above is what stops a null
        // field from inheriting the previous row's value.
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // Seventeen texts put updateTime on parameter 18, the last column; as a primitive long it
        // is always bound.
        stmt.bindLong(texts.length + 1, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfoBean entity) {
        // Wrapping the platform statement lets both bind paths share the loop above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static String readString(Cursor cursor, int index) {
        // Testing isNull first turns a SQL NULL into a Java null for every text field.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is nonzero when other
        // columns come before it in the row. For example, offset 2 reads the key from column 2.
        return readString(cursor, offset + 0);
    }

    @Override
    public ProductInfoBean readEntity(Cursor cursor, int offset) {
        // Reads offset + 0 through offset + 17 in constructor order; updateTime takes no null
        // check because its column is NOT NULL.
        return new ProductInfoBean(
            readString(cursor, offset + 0),
            readString(cursor, offset + 1),
            readString(cursor, offset + 2),
            readString(cursor, offset + 3),
            readString(cursor, offset + 4),
            readString(cursor, offset + 5),
            readString(cursor, offset + 6),
            readString(cursor, offset + 7),
            readString(cursor, offset + 8),
            readString(cursor, offset + 9),
            readString(cursor, offset + 10),
            readString(cursor, offset + 11),
            readString(cursor, offset + 12),
            readString(cursor, offset + 13),
            readString(cursor, offset + 14),
            readString(cursor, offset + 15),
            readString(cursor, offset + 16),
            cursor.getLong(offset + 17));
    }

    @Override
    public void readEntity(Cursor cursor, ProductInfoBean entity, int offset) {
        // Updates an existing bean in place with the same index mapping, so the two readEntity
        // forms must change together.
        entity.setProductId(readString(cursor, offset + 0));
        entity.setProductName(readString(cursor, offset + 1));
        entity.setImageUrl(readString(cursor, offset + 2));
        entity.setDetailUrl(readString(cursor, offset + 3));
        entity.setPrice(readString(cursor, offset + 4));
        entity.setOriginalPrice(readString(cursor, offset + 5));
        entity.setCouponInfo(readString(cursor, offset + 6));
        entity.setSellerName(readString(cursor, offset + 7));
        entity.setSellerId(readString(cursor, offset + 8));
        entity.setCategory(readString(cursor, offset + 9));
        entity.setBrand(readString(cursor, offset + 10));
        entity.setStock(readString(cursor, offset + 11));
        entity.setSalesCount(readString(cursor, offset + 12));
        entity.setCommission(readString(cursor, offset + 13));
        entity.setShareUrl(readString(cursor, offset + 14));
        entity.setDescription(readString(cursor, offset + 15));
        entity.setShopLogo(readString(cursor, offset + 16));
        entity.setUpdateTime(cursor.getLong(offset + 17));
    }

    @Override
    protected final String updateKeyAfterInsert(ProductInfoBean entity, long rowId) {
        // The product id set before the insert is the key, so the SQLite row id passed in is
        // ignored.
        return entity.getProductId();
    }

    @Override
    public String getKey(ProductInfoBean entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getProductId() : null;
    }

    @Override
    public boolean hasKey(ProductInfoBean entity) {
        // Needs a non-null entity; a product with a null id counts as having no key.
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
