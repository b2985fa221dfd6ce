/*
 * Plain holder for ten values, nine Strings and one long, with a getter and setter for each. It
 * has no logic and makes no checks, and its two constructors either leave every field at its
 * default or set all of them at once.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * A reserved row of reservedbean1_tab (ReservedBean1Dao); title is the local key.
 */
public class ContactRecord {
    /**
     * No field is checked for null or empty; every setter stores its argument as given.
     */
    private String title;
    private String description;
    private String summary;
    private String address;
    private String phone;
    private String email;
    private String website;
    private String fax;
    private String memo;
    /**
     * The only primitive field. It defaults to 0, while every String field defaults to null.
     */
    private long updatedAt;

    public ContactRecord() {
    }

    /**
     * Nine String parameters in a row follow the field order from title to memo. The compiler
     * can't catch two of them swapped, so callers must match this order exactly.
     */
    public ContactRecord(String title, String description, String summary, String address, String phone, String email, String website, String fax, String memo, long updatedAt) {
        this.title = title;
        this.description = description;
        this.summary = summary;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.fax = fax;
        this.memo = memo;
        this.updatedAt = updatedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
