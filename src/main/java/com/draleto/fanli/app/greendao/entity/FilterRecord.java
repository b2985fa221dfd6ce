/*
 * Holds one search record and a nested FilterCriteria, and offers fastjson-based conversion
 * between that nested object and a JSON string. getKeyword and getContent are aliases that read
 * code and tag, so writes must go through setCode and setTag. The converter keeps no state, so one
 * instance can serve every record.
 */
package com.draleto.fanli.app.greendao.entity;

import com.alibaba.fastjson.JSON;

/**
 * A search record, one row of searchresultdbbean_tb (SearchResultDBBeanDao): title is the local
 * key, level the type (1 = server hot word, 2 = user keyword), code the keyword, tag the hot word,
 * total the time in ms and note the same time as text. filter is stored as JSON text.
 */
public class FilterRecord {
    private String title;
    private int level;
    private String code;
    private String tag;
    /**
     * Boxed Long, unlike updatedAt, so a record can hold null here. Unboxing it into a long
     * without a check throws NullPointerException.
     */
    private Long total;
    private String note;
    private String label;
    private String alias;
    private long updatedAt;
    private FilterCriteria filter;

    public FilterRecord() {
    }

    public FilterRecord(String title, int level, String code, String tag, Long total, String note, String label, String alias, long updatedAt, FilterCriteria filter) {
        this.title = title;
        this.level = level;
        this.code = code;
        this.tag = tag;
        this.total = total;
        this.note = note;
        this.label = label;
        this.alias = alias;
        this.updatedAt = updatedAt;
        this.filter = filter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public FilterCriteria getFilter() {
        return filter;
    }

    public void setFilter(FilterCriteria filter) {
        this.filter = filter;
    }

    /** The user's search keyword (the searchHistoryContent column). */
    public String getKeyword() {
        // Alias only: no separate field backs it, so it always equals getCode().
        return getCode();
    }

    /** The hot word (the hotwordsContent column). */
    public String getContent() {
        // Alias only: it always returns the same value as getTag().
        return getTag();
    }

    /** The type and keyword a record was saved for, kept in the uniqueBean column. */
    public static class FilterCriteria {
        /**
         * fastjson reads and writes this class through its getter and setter pairs. Renaming one
         * changes the JSON key, and text stored under the old key would no longer map to the
         * field.
         */
        private int type;
        private String keyword;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /** Turns FilterCriteria into the column's JSON text and back. */
    public static class FilterCriteriaConverter {
        /**
         * parseObject relies on the public no-argument constructor FilterCriteria gets by default,
         * and by default it ignores a JSON key with no matching property. Example:
         * {"type":2,"keyword":"shoes"} gives type 2 and keyword shoes.
         */
        public FilterCriteria parseFilter(String json) {
            return JSON.parseObject(json, FilterCriteria.class);
        }

        /**
         * Writes the criteria's type and keyword as JSON properties, so parseFilter on the result
         * gives back the same two values.
         */
        public String serializeFilter(FilterCriteria filter) {
            return JSON.toJSONString(filter);
        }
    }
}
