/*
 * Carries one product's listing data: identifiers, name, image, detail and share addresses,
 * current and original price, coupon text, seller and shop details, category, brand, stock, sales
 * count, commission, description and an update time. Numeric-looking values such as price, stock,
 * sales count and commission are kept as Strings, so any arithmetic or ordering needs the caller
 * to parse them first, and each may be null. A bean is filled either all at once through the
 * eighteen-argument constructor or field by field through the no-argument constructor and setters.
 */
package com.draleto.fanli.app.greendao.entity;

public class ProductInfoBean {
    private String productId;
    private String productName;
    private String imageUrl;
    private String detailUrl;
    private String price;
    private String originalPrice;
    private String couponInfo;
    private String sellerName;
    private String sellerId;

    private String category;
    private String brand;
    private String stock;
    private String salesCount;
    private String commission;
    private String shareUrl;
    private String description;
    private String shopLogo;
    /**
     * This is the only primitive field, so it is 0 after the no-argument constructor, whereas
     * every String field is null.
     */
    private long updateTime;

    // 构造方法
    public ProductInfoBean(String productId, String productName, String imageUrl, String detailUrl,
                           String price, String originalPrice, String couponInfo,
                           String sellerName, String sellerId,
                           String category, String brand, String stock, String salesCount,
                           String commission, String shareUrl, String description,
                           String shopLogo, long updateTime) {
        // Copies each argument straight into its field with no checks or trimming, so null and
        // empty strings are kept as given. The seventeen String parameters come one after another
        // in field declaration order, so a swapped pair still compiles and callers must follow
        // that order exactly.
        this.productId = productId;
        this.productName = productName;
        this.imageUrl = imageUrl;
        this.detailUrl = detailUrl;
        this.price = price;
        this.originalPrice = originalPrice;
        this.couponInfo = couponInfo;
        this.sellerName = sellerName;
        this.sellerId = sellerId;
        this.category = category;
        this.brand = brand;
        this.stock = stock;
        this.salesCount = salesCount;
        this.commission = commission;
        this.shareUrl = shareUrl;
        this.description = description;
        this.shopLogo = shopLogo;
        this.updateTime = updateTime;
    }

    /**
     * Creates an empty bean for callers that set fields one at a time.
     */
    public ProductInfoBean() {}
    // Getter & Setter
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getDetailUrl() { return detailUrl; }
    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }

    public String getCouponInfo() { return couponInfo; }
    public void setCouponInfo(String couponInfo) { this.couponInfo = couponInfo; }

    public String getSellerName() { return sellerName; }
    public void setSellerName(String sellerName) { this.sellerName = sellerName; }

    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }

    /**
     * Stock is text rather than a number, so String comparison puts "9" after "10"; parse it
     * before sorting or comparing.
     */
    public String getStock() { return stock; }
    public void setStock(String stock) { this.stock = stock; }

    /**
     * Sales count is also text and needs the same parsing as stock before numeric use.
     */
    public String getSalesCount() { return salesCount; }
    public void setSalesCount(String salesCount) { this.salesCount = salesCount; }

    /**
     * Commission is returned exactly as stored, with no formatting or currency handling applied
     * here.
     */
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }

    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getShopLogo() { return shopLogo; }
    public void setShopLogo(String shopLogo) { this.shopLogo = shopLogo; }

    /**
     * Update time is a plain long with no unit enforced by this class.
     */
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }



}
