/*
 * Holds one record of thirty-five fields (Strings, floats, ints and longs) with a getter and
 * setter for each. getImageUrl and setImageUrl read and write channel under a second name. Nothing
 * here checks or derives values: with the empty constructor, numbers default to 0 and every String
 * to null. The full constructor takes every field in declaration order.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * The signed-in user's info, one row of userinfodbbean_tb (UserInfoDBBeanDao), looked up by
 * the phone number held in location (the phone column). name is the local key.
 */
public class ProductDetail {
    private String name;
    private String code;
    /**
     * width, height, depth, length, volume and capacity are float, so not every whole number above
     * 2^24 (16,777,216) can be held exactly. For example, 16,777,217 stored here reads back as
     * 16,777,216.
     */
    private float width;
    /**
     * Shared with getImageUrl and setImageUrl: a write through either pair replaces the value the
     * other pair sees.
     */
    private String channel;
    private float height;
    private float depth;
    private float length;
    private String model;
    private float volume;
    private String series;
    private float capacity;
    /**
     * createdAt, lastSeen and updateTime are long, so values above 2,147,483,647 fit; narrowing
     * one of them to int would wrap.
     */
    private long createdAt;
    private int level;
    private String grade;
    private String region;
    private int rank;
    /**
     * Nothing here updates lastSeen, createdAt or updateTime on its own; they change only through
     * their setters or the constructor.
     */
    private long lastSeen;
    private String owner;
    /**
     * ratio, margin and tax are float too. A value such as 0.1f is held only approximately, so
     * compare them with a tolerance rather than ==.
     */
    private float ratio;
    private String kind;
    /**
     * location and phone are separate fields; setting one never changes the other.
     */
    private String location;
    private String phone;
    private String fax;
    private String website;
    /**
     * sortOrder, count, level and rank are int, and each reads 0 when never set.
     */
    private int sortOrder;
    private String zipCode;
    private int count;
    private float margin;
    private String comment;
    private float tax;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private String reservedField1;
    private String source;
    private String plan;
    private String summary;
    /**
     * updateTime is the last field and the last constructor argument; a new field has to be added
     * to the constructor at the matching position.
     */
    private long updateTime;

    public ProductDetail() {
    }

    /**
     * Thirty-five positional arguments. Many neighbours share a type (height, depth and length are
     * all float), so a swap compiles and quietly puts a value in the wrong field. Check each
     * argument against the field list when changing a call.
     */
    public ProductDetail(String name, String code, float width, String channel, float height, float depth, float length, String model, float volume, String series, float capacity, long createdAt, int level, String grade, String region, int rank, long lastSeen, String owner, float ratio, String kind, String location, String phone, String fax, String website, int sortOrder, String zipCode, int count, float margin, String comment, float tax, String reservedField1, String source, String plan, String summary, long updateTime) {
        this.name = name;
        this.code = code;
        this.width = width;
        this.channel = channel;
        this.height = height;
        this.depth = depth;
        this.length = length;
        this.model = model;
        this.volume = volume;
        this.series = series;
        this.capacity = capacity;
        this.createdAt = createdAt;
        this.level = level;
        this.grade = grade;
        this.region = region;
        this.rank = rank;
        this.lastSeen = lastSeen;
        this.owner = owner;
        this.ratio = ratio;
        this.kind = kind;
        this.location = location;
        this.phone = phone;
        this.fax = fax;
        this.website = website;
        this.sortOrder = sortOrder;
        this.zipCode = zipCode;
        this.count = count;
        this.margin = margin;
        this.comment = comment;
        this.tax = tax;
        this.reservedField1 = reservedField1;
        this.source = source;
        this.plan = plan;
        this.summary = summary;
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Stored without a null check; a null name stays null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public float getCapacity() {
        return capacity;
    }

    public void setCapacity(float capacity) {
        this.capacity = capacity;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns the float as stored; no rounding is applied.
     */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Stores the value as given, with no trimming and no format check.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public String getReservedField1() {
        return reservedField1;
    }

    public void setReservedField1(String reservedField1) {
        this.reservedField1 = reservedField1;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The channel column, under the name the user page uses. */
    public String getImageUrl() {
        // Example: after setChannel("a"), getImageUrl() returns "a"; after setImageUrl("b"),
        // getChannel() returns "b".
        return getChannel();
    }

    /**
     * Delegates to setChannel, so there is no separate imageUrl field to keep in step.
     */
    public void setImageUrl(String imageUrl) {
        setChannel(imageUrl);
    }
}
