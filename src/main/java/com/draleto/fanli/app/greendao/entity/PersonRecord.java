/*
 * Pairs a nullable Long key and a label with a PersonInfo object. A converter with no state turns
 * that object into JSON text and back through fastjson.
 */
package com.draleto.fanli.app.greendao.entity;

import com.alibaba.fastjson.JSON;

/**
 * A row of firstbean_tab (FirstBeanDao): key is the SQLite row id, info is stored as JSON text.
 */
public class PersonRecord {
    /**
     * Boxed Long, so a new record can leave it null.
     */
    private Long key;
    private String label;
    private PersonInfo info;

    public PersonRecord() {
    }

    public PersonRecord(Long key, String label, PersonInfo info) {
        this.key = key;
        this.label = label;
        this.info = info;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public PersonInfo getInfo() {
        return info;
    }

    public void setInfo(PersonInfo info) {
        this.info = info;
    }

    /** The info object kept in the uniqueBean column. */
    public static class PersonInfo {
    }

    /** Turns PersonInfo into the column's JSON text and back. */
    public static class PersonInfoConverter {
        /**
         * PersonInfo declares no properties, so fastjson by default drops any keys in the text and
         * returns an empty instance.
         */
        public PersonInfo parseInfo(String json) {
            return JSON.parseObject(json, PersonInfo.class);
        }

        /**
         * With no properties to write, a non-null info serializes to an empty JSON object.
         */
        public String serializeInfo(PersonInfo info) {
            return JSON.toJSONString(info);
        }
    }
}
