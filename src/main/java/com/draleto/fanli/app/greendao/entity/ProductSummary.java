/*
 * Holds one record of twenty-five fields with a getter and setter for each and a positional
 * constructor; it does no work of its own. Most numbers are primitive floats, ints and longs,
 * which default to 0, while packageId is a boxed Long that can be null. All values are stored
 * exactly as they are passed in.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * A home pager goods item, one row of homeviewpageritemdbbean_tab (HomeViewPagerItemDBBeanDao).
 * title is the local key, origin the page title and material the type it was loaded for,
 * packageId the time it was stored (the store's sort column).
 */
public class ProductSummary {
    private String title;
    /**
     * score, rating, price, discount and weight are float. 0.1f is held as about 0.100000001, so
     * sums of such values can drift; compare them with a tolerance.
     */
    private float score;
    private float rating;
    /**
     * Stored as a plain String; no url check is done.
     */
    private String coverUrl;
    private String subtitle;
    private String description;
    private float price;
    /**
     * A separate float from price; nothing here derives one from the other, so changing price
     * leaves discount as it was.
     */
    private float discount;
    private float weight;
    private String brand;
    private String category;
    private String sku;
    private String color;
    private String size;
    /**
     * createTime and version are long, so they hold values above 2,147,483,647 without wrapping.
     */
    private long createTime;
    private String tag;
    private String status;
    /**
     * Primitive int: an unset quantity reads 0, and negative values are accepted because nothing
     * checks the range.
     */
    private int quantity;
    private String unit;
    private String origin;
    private String material;
    /**
     * The only boxed number, so it can be null, and unboxing a null packageId to long throws
     * NullPointerException. Compare values with equals: == on two Long objects holding the same
     * value can be false outside -128 to 127.
     */
    private Long packageId;
    private String note;
    private String label;
    private long version;

    public ProductSummary() {
    }

    /**
     * Twenty-five positional arguments in field order. The run of floats from score to weight, and
     * the run of Strings after it, are easy to misplace without a compile error.
     */
    public ProductSummary(String title, float score, float rating, String coverUrl, String subtitle, String description, float price, float discount, float weight, String brand, String category, String sku, String color, String size, long createTime, String tag, String status, int quantity, String unit, String origin, String material, Long packageId, String note, String label, long version) {
        this.title = title;
        this.score = score;
        this.rating = rating;
        this.coverUrl = coverUrl;
        this.subtitle = subtitle;
        this.description = description;
        this.price = price;
        this.discount = discount;
        this.weight = weight;
        this.brand = brand;
        this.category = category;
        this.sku = sku;
        this.color = color;
        this.size = size;
        this.createTime = createTime;
        this.tag = tag;
        this.status = status;
        this.quantity = quantity;
        this.unit = unit;
        this.origin = origin;
        this.material = material;
        this.packageId = packageId;
        this.note = note;
        this.label = label;
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Stored as given; both empty and null strings are accepted.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        // Accepts null, unlike the primitive setters, which always store a number.
        this.packageId = packageId;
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

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        // Nothing here changes version on its own; it changes only when a caller sets it.
        this.version = version;
    }
}
