/*
 * Plain holder of nine fields with getters, setters and a positional constructor. The only numbers
 * are count, an int, and updateTime, a long; both default to 0, while the Strings default to null.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * A top-level classify category, one row of classifyinfodbbean_tab (ClassifyInfoDBBeanDao).
 * name is the local key, code the category name, count the server id.
 */
public class ShopRecord {
    private String name;
    private String code;
    /**
     * url and imageUrl are separate Strings; setting one never touches the other.
     */
    private String url;
    private String imageUrl;
    /**
     * Primitive int, so an unset count reads 0 and can't be told apart from a stored 0.
     */
    private int count;
    private String remark;
    private String region;
    private String address;
    private long updateTime;

    public ShopRecord() {
    }

    /**
     * Nine positional arguments in field order. Seven are Strings, so swapping name and code, or
     * url and imageUrl, compiles without warning.
     */
    public ShopRecord(String name, String code, String url, String imageUrl, int count, String remark, String region, String address, long updateTime) {
        this.name = name;
        this.code = code;
        this.url = url;
        this.imageUrl = imageUrl;
        this.count = count;
        this.remark = remark;
        this.region = region;
        this.address = address;
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        // Set only when a caller sets it; nothing here stamps the current time.
        this.updateTime = updateTime;
    }
}
