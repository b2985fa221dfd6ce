/*
 * Holds one item's display data as plain mutable fields, each with one getter and one setter:
 * title, subtitle, image and link addresses, price, descriptive labels and a timestamp. Every
 * value except the timestamp is an unvalidated String, so the price is text and any field may be
 * null.
 */
package com.draleto.fanli.app.greendao.entity;

public class ItemInfoBean {
    private String title;
    private String subtitle;
    private String imageUrl;
    private String linkUrl;
    private String price;

    private String brand;
    private String category;
    private String tag;
    private String remark;
    /**
     * This is the only primitive field, so it is 0 after the no-argument constructor, while every
     * String field starts as null.
     */
    private long timestamp;

    /**
     * Assigns all ten fields in parameter order. Nine of the parameters are Strings, so swapping
     * two of them still compiles; callers must keep the order title, subtitle, imageUrl, linkUrl,
     * price, brand, category, tag, remark.
     */
    public ItemInfoBean(String title, String subtitle, String imageUrl, String linkUrl, String price, String brand, String category, String tag, String remark, long timestamp) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.price = price;
        this.brand = brand;
        this.category = category;
        this.tag = tag;
        this.remark = remark;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field at its default, for code that fills the bean through setters.
     */
    public ItemInfoBean() {
    }
}
