/*
 * Plain holder with sixteen fields, plus three setters that write existing fields under other
 * names: setParentId writes rank, and setPpId and setTopCategoryId both write stock. No getters
 * exist under those other names, so readers must use getRank and getStock. Nothing here checks
 * ranges or nulls.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * A sub-category of the classify page, one row of smallitemcategorydbbean_tab
 * (SmallItemCategoryDBBeanDao): brand is the local key, stock the top category id (pp_id),
 * rank the parent id (p_id), weight the server id, color the name, model the image url.
 */
public class InventoryRecord {
    private String brand;
    private String model;
    private String color;
    private String size;
    /**
     * Also written by setPpId and setTopCategoryId; whichever of the three runs last sets the
     * value.
     */
    private int stock;
    private String material;
    private String origin;
    /**
     * Primitive int, so an unset weight reads 0, which callers can't tell apart from a stored 0.
     */
    private int weight;
    private String barcode;
    private String sku;
    private String category;
    /**
     * Also written by setParentId; both setters store the same int into this one field.
     */
    private int rank;
    private int priority;
    private String note;
    private String status;
    /**
     * Defaults to 0 when the record is built with the empty constructor.
     */
    private long createdAt;

    public InventoryRecord() {
    }

    /**
     * Sixteen positional arguments in field order. Same-typed values such as the ints stock,
     * weight, rank and priority are easy to swap, and a swap compiles without error.
     */
    public InventoryRecord(String brand, String model, String color, String size, int stock, String material, String origin, int weight, String barcode, String sku, String category, int rank, int priority, String note, String status, long createdAt) {
        this.brand = brand;
        this.model = model;
        this.color = color;
        this.size = size;
        this.stock = stock;
        this.material = material;
        this.origin = origin;
        this.weight = weight;
        this.barcode = barcode;
        this.sku = sku;
        this.category = category;
        this.rank = rank;
        this.priority = priority;
        this.note = note;
        this.status = status;
        this.createdAt = createdAt;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /** p_id, the parent category id (same column as rank). */
    public void setParentId(int parentId) {
        // Example: setParentId(12) followed by getRank() returns 12.
        setRank(parentId);
    }

    /** pp_id, the top category id (same column as stock). */
    public void setPpId(int ppId) {
        // Example: setPpId(3) makes getStock() return 3; a later setTopCategoryId(5) makes it 5.
        setStock(ppId);
    }

    /** pp_id, the top category id (same column as stock). */
    public void setTopCategoryId(int topCategoryId) {
        // Same effect as setPpId: it also delegates to setStock.
        setStock(topCategoryId);
    }
}
