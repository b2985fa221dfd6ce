/*
 * Maps ItemInfoBean to a SQLite table of nine text columns and one integer column through
 * greenDAO, keyed by the bean's title rather than a row id. bindValues writes a bean into a
 * statement, and readEntity and readKey read one back from a cursor. All of them depend on one
 * column order: Properties ordinal n, the n-th column of createTable, the n-th value bound and
 * cursor offset n must all name the same field.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.ItemInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "reservedbean2_tab": ItemInfoBean rows keyed by title.
 */
public class ReservedBean2Dao extends AbstractDao<ItemInfoBean, String> {

    /**
     * greenDAO's DaoConfig looks up this field and the Properties class by name through
     * reflection, so both names must stay as they are.
     */
    public static final String TABLENAME = "reservedbean2_tab";

    /**
     * Properties of entity ItemInfoBean. Ordinal n is column n; the key is title (localid).
     */
    public static class Properties {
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
         * long.class matches the NOT NULL INTEGER column, so the timestamp is never null in a bean
         * or in a row.
         */
        public final static Property ReservedField9 = new Property(9, long.class, "reserved_field9", false, "reserved_field9");
    }

    public ReservedBean2Dao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table.*/
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, the statement fails when the table already exists; true makes it harmless to
        // run again.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is NOT NULL, so storing a bean whose title is null fails. A second bean
        // with the same title is a key conflict, which insertOrReplace turns into a replacement of
        // the first row.
        db.execSQL("CREATE TABLE " + constraint + "\"reservedbean2_tab\" (" +
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: title
                "\"reserved_field1\" TEXT," + // 1: subtitle
                "\"reserved_field2\" TEXT," + // 2: imageUrl
                "\"reserved_field3\" TEXT," + // 3: linkUrl
                "\"reserved_field4\" TEXT," + // 4: price
                "\"reserved_field5\" TEXT," + // 5: brand
                "\"reserved_field6\" TEXT," + // 6: category
                "\"reserved_field7\" TEXT," + // 7: tag
                "\"reserved_field8\" TEXT," + // 8: remark
                "\"reserved_field9\" INTEGER NOT NULL );"); // 9: timestamp
    }

    /** Drops the underlying database table.*/
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"reservedbean2_tab\"";
        db.execSQL(sql);
    }

    /** The text columns in column order, the key first. */
    private static String[] texts(ItemInfoBean entity) {
        // Entry i binds to parameter i + 1, so getPrice at index 4 fills parameter 5, column
        // reserved_field4. Moving a getter here means moving it in Properties, createTable and
        // readEntity as well.
        return new String[]{
                entity.getTitle(),
                entity.getSubtitle(),
                entity.getImageUrl(),
                entity.getLinkUrl(),
                entity.getPrice(),
                entity.getBrand(),
                entity.getCategory(),
                entity.getTag(),
                entity.getRemark()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemInfoBean entity) {
        // A null text is left unbound, so after clearBindings it is stored as NULL.
        stmt.clearBindings();
        // greenDAO reuses compiled statements across rows, so without the clear above a null field
        // would keep the previous row's value.
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // With nine texts, the timestamp binds to parameter 10, the last column.
        stmt.bindLong(texts.length + 1, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemInfoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static String readString(Cursor cursor, int index) {
        // Checks isNull first, so a NULL column becomes Java null in every text field.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so an offset of 3 reads the key
        // from cursor column 3.
        return readString(cursor, offset + 0);
    }

    @Override
    public ItemInfoBean readEntity(Cursor cursor, int offset) {
        // The timestamp needs no null check because its column is NOT NULL.
        return new ItemInfoBean(
            readString(cursor, offset + 0),
            readString(cursor, offset + 1),
            readString(cursor, offset + 2),
            readString(cursor, offset + 3),
            readString(cursor, offset + 4),
            readString(cursor, offset + 5),
            readString(cursor, offset + 6),
            readString(cursor, offset + 7),
            readString(cursor, offset + 8),
            cursor.getLong(offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, ItemInfoBean entity, int offset) {
        // Refills an existing bean in place, with the same mapping as the constructor form above.
        entity.setTitle(readString(cursor, offset + 0));
        entity.setSubtitle(readString(cursor, offset + 1));
        entity.setImageUrl(readString(cursor, offset + 2));
        entity.setLinkUrl(readString(cursor, offset + 3));
        entity.setPrice(readString(cursor, offset + 4));
        entity.setBrand(readString(cursor, offset + 5));
        entity.setCategory(readString(cursor, offset + 6));
        entity.setTag(readString(cursor, offset + 7));
        entity.setRemark(readString(cursor, offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(ItemInfoBean entity, long rowId) {
        // The key is the title already set on the bean, so the SQLite row id passed in is ignored.
        return entity.getTitle();
    }

    @Override
    public String getKey(ItemInfoBean entity) {
        return entity != null ? entity.getTitle() : null;
    }

    @Override
    public boolean hasKey(ItemInfoBean entity) {
        // Expects a non-null entity; a bean with a null title counts as having no key.
        return entity.getTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
