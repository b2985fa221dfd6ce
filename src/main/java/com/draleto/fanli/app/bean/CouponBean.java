/*
 * Holds a response whose payload is a single DataBean describing one item and its coupon: title,
 * shop and seller fields, several prices, coupon amounts, counts and times, links and category
 * fields. Every DataBean field is a String, prices, counts, rates and times included, so callers
 * must parse them and handle null themselves. Accessors store and return values unchanged. @Keep
 * stops the shrinker from removing or renaming both classes and their field names.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

@Keep
public class CouponBean extends BaseBean {

    /**
     * Null until setData is called; with a null data, toString prints data=null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Stores the given DataBean reference, null included.
        this.data = data;
    }

    /**
     * Leaves out collected; the nested part comes from DataBean.toString, which also starts with
     * "CouponBean{", so a log line reads CouponBean{data=CouponBean{...}, code=...}.
     */
    @Override
    public String toString() {
        return "CouponBean{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", beanType='" + beanType + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so each DataBean keeps a reference to an outer CouponBean and needs
     * one to be created.
     */
    @Keep
    public class DataBean {

        /**
         * catLeafName, catName and categoryId are three separate strings; nothing here keeps them
         * consistent with one another.
         */
        private String catLeafName;
        /**
         * commissionRate and commissionRate2 are independent strings with no number format or
         * range enforced, so "12.5" or an empty string is stored as given.
         */
        private String commissionRate;
        /**
         * reservePrice, zkFinalPrice and zfPrice are kept as text; comparing or summing them needs
         * a parse that copes with null or non-numeric input.
         */
        private String reservePrice;
        /**
         * itemId, numIid and auctionId are stored separately as strings, so no numeric overflow
         * can occur here whatever their length.
         */
        private String itemId;
        private String numIid;
        private String tbkPwd;
        private String amountLength;
        /**
         * title and shopTitle are display text with no length limit applied here.
         */
        private String title;
        private String zkFinalPrice;
        private String nick;
        /**
         * couponAmount, couponStartFee and couponInfo are separate strings; any relation between
         * the amount and the start fee is left to callers.
         */
        private String couponAmount;
        private String sellerId;
        /**
         * couponType is free text; no set of allowed values is checked.
         */
        private String couponType;
        /**
         * couponStartTime and couponEndTime are unparsed text, so this bean checks no time zone
         * and no start-before-end order.
         */
        private String couponStartTime;
        private String catName;
        /**
         * userRebate and userType are kept as given; nothing here derives one from the other or
         * from the commission rates.
         */
        private String userRebate;
        /**
         * couponShortUrl, couponClickUrl, itemUrl and pictUrl are stored without any URL
         * validation.
         */
        private String couponShortUrl;
        private String zfPrice;
        private String couponStartFee;
        /**
         * couponRemainCount and couponTotalCount are strings too; a remain count larger than the
         * total is accepted without complaint.
         */
        private String couponRemainCount;
        private String couponInfo;
        private String pictUrl;
        private String couponEndTime;
        /**
         * volume is a string, so "0", "" and null stay distinct values.
         */
        private String volume;
        private String couponTotalCount;
        private String auctionId;
        private String commissionRate2;
        private String couponClickUrl;
        private String shopTitle;
        private String userType;
        private String categoryId;
        private String itemUrl;

        /**
         * Each getter returns its field directly, null when the matching setter was never called.
         */
        public String getCatLeafName() {
            return catLeafName;
        }

        /**
         * Each setter assigns without checks, so null and empty strings are stored as given.
         */
        public void setCatLeafName(String catLeafName) {
            this.catLeafName = catLeafName;
        }

        public String getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        public String getReservePrice() {
            return reservePrice;
        }

        public void setReservePrice(String reservePrice) {
            this.reservePrice = reservePrice;
        }

        /**
         * Accessor order differs from field order: the itemId pair sits after getAuctionId.
         */
        public String getNumIid() {
            return numIid;
        }

        public void setNumIid(String numIid) {
            this.numIid = numIid;
        }

        public String getTbkPwd() {
            return tbkPwd;
        }

        public void setTbkPwd(String tbkPwd) {
            this.tbkPwd = tbkPwd;
        }

        public String getAmountLength() {
            return amountLength;
        }

        public void setAmountLength(String amountLength) {
            this.amountLength = amountLength;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZkFinalPrice() {
            return zkFinalPrice;
        }

        public void setZkFinalPrice(String zkFinalPrice) {
            this.zkFinalPrice = zkFinalPrice;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getUserRebate() {
            return userRebate;
        }

        public void setUserRebate(String userRebate) {
            this.userRebate = userRebate;
        }

        public String getCouponShortUrl() {
            return couponShortUrl;
        }

        public void setCouponShortUrl(String couponShortUrl) {
            this.couponShortUrl = couponShortUrl;
        }

        public String getZfPrice() {
            return zfPrice;
        }

        public void setZfPrice(String zfPrice) {
            this.zfPrice = zfPrice;
        }

        public String getCouponStartFee() {
            return couponStartFee;
        }

        public void setCouponStartFee(String couponStartFee) {
            this.couponStartFee = couponStartFee;
        }

        public String getCouponRemainCount() {
            return couponRemainCount;
        }

        public void setCouponRemainCount(String couponRemainCount) {
            this.couponRemainCount = couponRemainCount;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public void setPictUrl(String pictUrl) {
            this.pictUrl = pictUrl;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getCouponTotalCount() {
            return couponTotalCount;
        }

        public void setCouponTotalCount(String couponTotalCount) {
            this.couponTotalCount = couponTotalCount;
        }

        public String getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(String auctionId) {
            this.auctionId = auctionId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getCommissionRate2() {
            return commissionRate2;
        }

        public void setCommissionRate2(String commissionRate2) {
            this.commissionRate2 = commissionRate2;
        }

        public String getCouponClickUrl() {
            return couponClickUrl;
        }

        public void setCouponClickUrl(String couponClickUrl) {
            this.couponClickUrl = couponClickUrl;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        /**
         * Quotes all 32 fields, printing itemId after auctionId as in the accessors; a null field
         * shows as 'null' in quotes, so it reads the same as the text "null".
         */
        @Override
        public String toString() {
            return "CouponBean{" +
                    "catLeafName='" + catLeafName + '\'' +
                    ", commissionRate='" + commissionRate + '\'' +
                    ", reservePrice='" + reservePrice + '\'' +
                    ", numIid='" + numIid + '\'' +
                    ", tbkPwd='" + tbkPwd + '\'' +
                    ", amountLength='" + amountLength + '\'' +
                    ", title='" + title + '\'' +
                    ", zkFinalPrice='" + zkFinalPrice + '\'' +
                    ", nick='" + nick + '\'' +
                    ", couponAmount='" + couponAmount + '\'' +
                    ", sellerId='" + sellerId + '\'' +
                    ", couponType='" + couponType + '\'' +
                    ", couponStartTime='" + couponStartTime + '\'' +
                    ", catName='" + catName + '\'' +
                    ", userRebate='" + userRebate + '\'' +
                    ", couponShortUrl='" + couponShortUrl + '\'' +
                    ", zfPrice='" + zfPrice + '\'' +
                    ", couponStartFee='" + couponStartFee + '\'' +
                    ", couponRemainCount='" + couponRemainCount + '\'' +
                    ", couponInfo='" + couponInfo + '\'' +
                    ", pictUrl='" + pictUrl + '\'' +
                    ", couponEndTime='" + couponEndTime + '\'' +
                    ", volume='" + volume + '\'' +
                    ", couponTotalCount='" + couponTotalCount + '\'' +
                    ", auctionId='" + auctionId + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", commissionRate2='" + commissionRate2 + '\'' +
                    ", couponClickUrl='" + couponClickUrl + '\'' +
                    ", shopTitle='" + shopTitle + '\'' +
                    ", userType='" + userType + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", itemUrl='" + itemUrl + '\'' +
                    '}';
        }
    }
}
