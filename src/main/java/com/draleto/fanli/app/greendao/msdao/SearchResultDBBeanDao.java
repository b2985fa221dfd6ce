/*
 * Maps FilterRecord entities to the searchresultdbbean_tb SQLite table for greenDAO. createTable
 * and dropTable manage the schema. The two bindValues methods write the entity's ten fields into
 * statement parameters 1 to 10, and readKey and the two readEntity methods read them back from
 * cursor columns offset+0 to offset+9. The text primary key is the entity's title, and the filter
 * field is stored as text through a converter the DAO holds. Properties, the CREATE TABLE column
 * list, bind indexes and cursor offsets all follow one order and must be changed together.
 */
package com.draleto.fanli.app.greendao.msdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draleto.fanli.app.greendao.entity.FilterRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "searchresultdbbean_tb".
*/
public class SearchResultDBBeanDao extends AbstractDao<FilterRecord, String> {

    /**
     * createTable and dropTable repeat this name as a literal rather than reading this constant,
     * so a rename must touch all three.
     */
    public static final String TABLENAME = "searchresultdbbean_tb";
    /**
     * One converter per DAO, shared by both bindValues methods and both readEntity methods. It
     * turns the filter into the text stored in the uniqueBean column and back.
     */
    private final FilterRecord.FilterCriteriaConverter filterCriteriaConverter = new FilterRecord.FilterCriteriaConverter();

    /**
     * Properties of entity FilterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal equals the cursor offset read in readEntity and is one less than the
         * bind index in bindValues. LocalId is the only primary key and holds the entity's title.
         */
        public final static Property LocalId = new Property(0, String.class, "localid", true, "localid");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property SearchHistoryContent = new Property(2, String.class, "searchHistoryContent", false, "searchHistoryContent");
        public final static Property HotwordsContent = new Property(3, String.class, "hotwordsContent", false, "hotwordsContent");
        /**
         * Long rather than long because createTime may be NULL; the bind and read code skip or
         * yield null for it.
         */
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "createTime");
        public final static Property CreateTimeStr = new Property(5, String.class, "createTimeStr", false, "createTimeStr");
        public final static Property ReservedField1 = new Property(6, String.class, "reserved_field1", false, "reserved_field1");
        public final static Property ReservedField2 = new Property(7, String.class, "reserved_field2", false, "reserved_field2");
        /**
         * Primitive long over a NOT NULL column, so reserved_field3 is always bound and read
         * without a null check.
         */
        public final static Property ReservedField3 = new Property(8, long.class, "reserved_field3", false, "reserved_field3");
        /**
         * Holds the serialized filter, so a query on this property compares against the
         * converter's string form.
         */
        public final static Property UniqueBean = new Property(9, String.class, "uniqueBean", false, "uniqueBean");
    }


    /**
     * Passes configuration and session straight to AbstractDao; the converter is the DAO's only
     * own state.
     */
    public SearchResultDBBeanDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists=true this yields CREATE TABLE IF NOT EXISTS, which leaves an existing
        // table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // uniqueBean is UNIQUE, so a second row whose filter serializes to the same text is
        // rejected. SQLite still allows many rows with NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"searchresultdbbean_tb\" (" +
                "\"localid\" TEXT PRIMARY KEY NOT NULL ," + // 0: title
                "\"type\" INTEGER NOT NULL ," + // 1: level
                "\"searchHistoryContent\" TEXT," + // 2: code
                "\"hotwordsContent\" TEXT," + // 3: tag
                "\"createTime\" INTEGER," + // 4: total
                "\"createTimeStr\" TEXT," + // 5: note
                "\"reserved_field1\" TEXT," + // 6: label
                "\"reserved_field2\" TEXT," + // 7: alias
                "\"reserved_field3\" INTEGER NOT NULL ," + // 8: updatedAt
                "\"uniqueBean\" TEXT UNIQUE );"); // 9: filter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"searchresultdbbean_tb\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FilterRecord entity) {
        // SQLite keeps earlier bindings on a reused statement until they are cleared. Without
        // this, a null field would be written with the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // Parameter 1 is the localid primary key. A null title leaves it unbound, and the NOT NULL
        // constraint rejects the row.
        java.lang.String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        // Bound unconditionally because level is a primitive int and the type column is NOT NULL.
        stmt.bindLong(2, entity.getLevel());
 
        java.lang.String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        java.lang.String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
 
        // Unboxed only after the null check, so a missing total becomes SQL NULL rather than a
        // NullPointerException.
        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(5, total);
        }
 
        java.lang.String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
 
        java.lang.String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(7, label);
        }
 
        java.lang.String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(8, alias);
        }
        stmt.bindLong(9, entity.getUpdatedAt());
 
        // Bind index is ordinal + 1, so UniqueBean (ordinal 9) goes to parameter 10. A null filter
        // skips serializeFilter and stays NULL.
        FilterRecord.FilterCriteria filter = entity.getFilter();
        if (filter != null) {
            stmt.bindString(10, filterCriteriaConverter.serializeFilter(filter));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FilterRecord entity) {
        // Same column order and null handling as the DatabaseStatement version, for Android's
        // SQLiteStatement; a change to one must be mirrored in the other.
        stmt.clearBindings();
 
        java.lang.String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        stmt.bindLong(2, entity.getLevel());
 
        java.lang.String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        java.lang.String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
 
        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(5, total);
        }
 
        java.lang.String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
 
        java.lang.String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(7, label);
        }
 
        java.lang.String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(8, alias);
        }
        stmt.bindLong(9, entity.getUpdatedAt());
 
        FilterRecord.FilterCriteria filter = entity.getFilter();
        if (filter != null) {
            stmt.bindString(10, filterCriteriaConverter.serializeFilter(filter));
        }
    }

    /**
     * Reads only the primary key at offset+0, returning null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FilterRecord readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 3, title comes from column 3 and filter
        // from column 12. The argument order must match FilterRecord's constructor.
        FilterRecord entity = new FilterRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.getInt(offset + 1), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tag
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // total
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // label
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alias
            cursor.getLong(offset + 8), // updatedAt
            cursor.isNull(offset + 9) ? null : filterCriteriaConverter.parseFilter(cursor.getString(offset + 9)) // filter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilterRecord entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the constructor-based
        // readEntity, so the two must change together.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlias(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedAt(cursor.getLong(offset + 8));
        // A NULL column skips parseFilter and sets the filter to null, so a record saved without a
        // filter reads back as null.
        entity.setFilter(cursor.isNull(offset + 9) ? null : filterCriteriaConverter.parseFilter(cursor.getString(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FilterRecord entity, long rowId) {
        // The key is the title already on the entity, so rowId is ignored.
        return entity.getTitle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FilterRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FilterRecord entity) {
        // Expects a non-null entity; one with a null title counts as having no key.
        return entity.getTitle() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao's update operations run for this entity type.
        return true;
    }
    
}
