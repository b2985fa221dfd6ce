/*
 * Plain holder of ten fields with getters, setters and two constructors. It carries no logic, so
 * what each field means rests on the code that fills it.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * A home pager title or menu entry, one row of homeviewpagertitledbbean_tab
 * (HomeViewPagerTitleDBBeanDao): name is the local id, code the title, url the target url,
 * total the server id, address the type, phone the version, level the order, email the status.
 */
public class OrderItem {
    private String name;
    private String code;
    /**
     * Stored as given; nothing checks that it is a well-formed url.
     */
    private String url;
    /**
     * Boxed Long and the only nullable number here; unboxing a null total throws
     * NullPointerException.
     */
    private Long total;
    private String address;
    private String phone;
    /**
     * Primitive int, so a record built empty has level 0, not null.
     */
    private int level;
    private String email;
    /**
     * memo and zone are carried here but nothing in this class reads them.
     */
    private String memo;
    private String zone;

    public OrderItem() {
    }

    /**
     * Ten positional arguments in field order. Apart from total and level all are Strings, so a
     * misplaced String still compiles.
     */
    public OrderItem(String name, String code, String url, Long total, String address, String phone, int level, String email, String memo, String zone) {
        this.name = name;
        this.code = code;
        this.url = url;
        this.total = total;
        this.address = address;
        this.phone = phone;
        this.level = level;
        this.email = email;
        this.memo = memo;
        this.zone = zone;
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

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
