/*
 * Maps InventoryRecord entities to the smallitemcategorydbbean_tab SQLite table for greenDAO,
 * using sixteen columns and a text primary key. createTable and dropTable manage the schema, and
 * the two bindValues methods write the entity's fields into statement parameters 1 to 16. readKey
 * and the two readEntity methods read cursor columns offset+0 to offset+15 back. The Java property
 * names differ from the column names, and the mapping is purely by position: brand is stored in
 * localid, stock in pp_id and createdAt in reserved_field3. Properties, the column list, bind
 * indexes and cursor offsets share one order and must change together.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.InventoryRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "smallitemcategorydbbean_tab".
*/
public class SmallItemCategoryDBBeanDao extends AbstractDao<InventoryRecord, String> {

    /**
     * createTable and dropTable repeat this name as a literal instead of reading this constant.
     */
    public static final String TABLENAME = "smallitemcategorydbbean_tab";

    /**
     * Properties of entity InventoryRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The field name Brand and the column localid differ. Queries built on Properties.Brand
         * filter localid, the only primary key, which holds getBrand().
         */
        public final static Property Brand = new Property(0, String.class, "localid", true, "localid");
        public final static Property Model = new Property(1, String.class, "category_img_url", false, "category_img_url");
        public final static Property Color = new Property(2, String.class, "category_name", false, "category_name");
        /**
         * Size maps to create_time, a TEXT column, so the value is stored as a string with no date
         * conversion.
         */
        public final static Property Size = new Property(3, String.class, "create_time", false, "create_time");
        /**
         * Primitive int over an INTEGER NOT NULL column, so pp_id is always bound and read without
         * a null check.
         */
        public final static Property Stock = new Property(4, int.class, "pp_id", false, "pp_id");
        public final static Property Material = new Property(5, String.class, "img_url", false, "img_url");
        public final static Property Origin = new Property(6, String.class, "two_name", false, "two_name");
        /**
         * Weight maps to server_subid, also a primitive int over a NOT NULL column.
         */
        public final static Property Weight = new Property(7, int.class, "server_subid", false, "server_subid");
        public final static Property Barcode = new Property(8, String.class, "create_user", false, "create_user");
        public final static Property Sku = new Property(9, String.class, "after_add", false, "after_add");
        public final static Property Category = new Property(10, String.class, "before_add", false, "before_add");
        /**
         * Rank and Priority map to p_id and img_state, two adjacent NOT NULL int columns bound as
         * parameters 12 and 13.
         */
        public final static Property Rank = new Property(11, int.class, "p_id", false, "p_id");
        public final static Property Priority = new Property(12, int.class, "img_state", false, "img_state");
        public final static Property Note = new Property(13, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property Status = new Property(14, String.class, "reserved_field2", false, "reserved_field2");
        /**
         * CreatedAt maps to reserved_field3 as a primitive long, so it is never null in the entity
         * or the table.
         */
        public final static Property CreatedAt = new Property(15, long.class, "reserved_field3", false, "reserved_field3");
    }


    /**
     * Passes configuration and session to AbstractDao; this DAO holds no state of its own.
     */
    public SmallItemCategoryDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists=true produces CREATE TABLE IF NOT EXISTS, so repeated calls on an existing
        // table do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Five INTEGER NOT NULL columns take the primitive fields. Every other column is nullable
        // TEXT and receives SQL NULL when its getter returns null. Only localid carries a
        // uniqueness rule.
        db.execSQL("CREATE TABLE " + constraint + "\"smallitemcategorydbbean_tab\" (" +
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: brand
                "\"category_img_url\" TEXT," + // 1: model
                "\"category_name\" TEXT," + // 2: color
                "\"create_time\" TEXT," + // 3: size
                "\"pp_id\" INTEGER NOT NULL ," + // 4: stock
                "\"img_url\" TEXT," + // 5: material
                "\"two_name\" TEXT," + // 6: origin
                "\"server_subid\" INTEGER NOT NULL ," + // 7: weight
                "\"create_user\" TEXT," + // 8: barcode
                "\"after_add\" TEXT," + // 9: sku
                "\"before_add\" TEXT," + // 10: category
                "\"p_id\" INTEGER NOT NULL ," + // 11: rank
                "\"img_state\" INTEGER NOT NULL ," + // 12: priority
                "\"reserved_field1\" TEXT," + // 13: note
                "\"reserved_field2\" TEXT," + // 14: status
                "\"reserved_field3\" INTEGER NOT NULL );"); // 15: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"smallitemcategorydbbean_tab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryRecord entity) {
        // Clears bindings left on the reused statement by the previous entity. Otherwise a null
        // string field would keep the earlier row's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter 1 is the localid primary key. If getBrand() is null nothing is bound, and the
        // NOT NULL constraint rejects the row.
        java.lang.String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(1, brand);
        }
 
        java.lang.String model = entity.getModel();
        if (model != null) {
            stmt.bindString(2, model);
        }
 
        java.lang.String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        java.lang.String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        // Bind index is ordinal + 1, so Stock (ordinal 4) goes to parameter 5, the pp_id column.
        stmt.bindLong(5, entity.getStock());
 
        java.lang.String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(6, material);
        }
 
        java.lang.String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(7, origin);
        }
        // Weight, ordinal 7, binds at parameter 8 (server_subid) with no null check since it is
        // primitive.
        stmt.bindLong(8, entity.getWeight());
 
        java.lang.String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(9, barcode);
        }
 
        java.lang.String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(10, sku);
        }
 
        java.lang.String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(11, category);
        }
        // Rank and Priority are bound back to back with no null checks, filling p_id and
        // img_state.
        stmt.bindLong(12, entity.getRank());
        stmt.bindLong(13, entity.getPriority());
 
        java.lang.String note = entity.getNote();
        if (note != null) {
            stmt.bindString(14, note);
        }
 
        java.lang.String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
        // Last parameter, 16, for ordinal 15 (reserved_field3).
        stmt.bindLong(16, entity.getCreatedAt());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryRecord entity) {
        // Mirror of the DatabaseStatement version for Android's SQLiteStatement; both must bind
        // the same indexes in the same way.
        stmt.clearBindings();
 
        java.lang.String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(1, brand);
        }
 
        java.lang.String model = entity.getModel();
        if (model != null) {
            stmt.bindString(2, model);
        }
 
        java.lang.String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        java.lang.String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        stmt.bindLong(5, entity.getStock());
 
        java.lang.String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(6, material);
        }
 
        java.lang.String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(7, origin);
        }
        stmt.bindLong(8, entity.getWeight());
 
        java.lang.String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(9, barcode);
        }
 
        java.lang.String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(10, sku);
        }
 
        java.lang.String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(11, category);
        }
        stmt.bindLong(12, entity.getRank());
        stmt.bindLong(13, entity.getPriority());
 
        java.lang.String note = entity.getNote();
        if (note != null) {
            stmt.bindString(14, note);
        }
 
        java.lang.String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
        stmt.bindLong(16, entity.getCreatedAt());
    }

    /**
     * Reads only the localid key from offset+0, or null if that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order from offset: with offset 0, brand comes from column 0
        // and createdAt from column 15. The order must match InventoryRecord's constructor.
        InventoryRecord entity = new InventoryRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // brand
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // model
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.getInt(offset + 4), // stock
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // material
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // origin
            cursor.getInt(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // barcode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sku
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // category
            cursor.getInt(offset + 11), // rank
            cursor.getInt(offset + 12), // priority
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // note
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // status
            cursor.getLong(offset + 15) // createdAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryRecord entity, int offset) {
        // Overwrites every field of an existing instance with the same mapping as the
        // constructor-based readEntity; keep the two in step.
        entity.setBrand(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive columns use getInt or getLong directly, since they are NOT NULL in the schema.
        entity.setStock(cursor.getInt(offset + 4));
        entity.setMaterial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrigin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeight(cursor.getInt(offset + 7));
        entity.setBarcode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSku(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRank(cursor.getInt(offset + 11));
        entity.setPriority(cursor.getInt(offset + 12));
        entity.setNote(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Reads reserved_field3 with getLong, matching the long bound at parameter 16.
        entity.setCreatedAt(cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InventoryRecord entity, long rowId) {
        // The key is the brand value already on the entity, so the SQLite rowId is ignored.
        return entity.getBrand();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InventoryRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBrand();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(InventoryRecord entity) {
        // Expects a non-null entity; one with a null brand counts as having no key.
        return entity.getBrand() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao's update operations for this entity type.
        return true;
    }
    
}
