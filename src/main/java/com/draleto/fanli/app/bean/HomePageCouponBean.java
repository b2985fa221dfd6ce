/*
 * Holds the data for a single coupon entry on the home screen: one DataBean record rather than a
 * list, plus whatever BaseBean carries. The outer class only wraps data and prints it together
 * with the inherited code and beanType fields, while the inner DataBean is a flat set of String
 * fields with paired getters and setters. Unlike the bottom-list item class, this DataBean does
 * not extend BaseBean and its fields overlap only partly with that class, so the two item types
 * cannot be copied field for field without mapping. @Keep asks code shrinking to leave both
 * classes and their members as declared.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

/**
 * 首页优惠券条目的数据
 */
@Keep
public class HomePageCouponBean extends BaseBean {


    /**
     * A single record, not a list; it stays null until set, in which case toString prints
     * data=null.
     */
    private DataBean data;

    /**
     * Returns the stored DataBean reference, so changes made through it alter this bean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference without copying it; passing null clears the record.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The label printed is CouponBean, not the class name, so log searches need that text. code
     * and beanType are read from BaseBean, so they must stay visible to subclasses, and making
     * either private there would stop this class compiling.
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
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * HomePageCouponBean and outside code creates it as outer.new DataBean(). It shares the simple
     * name DataBean with HomeBottomRecyclerViewBean.DataBean, so code importing both must use the
     * qualified names.
     */
    @Keep
    public class DataBean {

        /**
         * Compared with the bottom-list item, this set adds fields such as tbkPwd, couponType,
         * couponShortUrl, couponClickUrl, auctionId and commissionRate2, and lacks itemTitle,
         * itemDescription, sellerNick, updateTime and createTime.
         */
        private String catLeafName;
        /**
         * Every value, rates and prices included, is a String, so numeric use needs parsing and
         * can fail on text that is not a number.
         */
        private String commissionRate;
        private String reservePrice;
        private String numIid;
        private String tbkPwd;
        private String amountLength;
        private String title;
        private String zkFinalPrice;
        private String nick;
        private String couponAmount;
        private String sellerId;
        /**
         * Kept as free text; no set of allowed values is checked here.
         */
        private String couponType;
        private String catName;
        /**
         * Start and end times are plain text with no format fixed here, so a caller that checks
         * whether the coupon is current must parse both.
         */
        private String couponStartTime;
        private String userRebate;
        /**
         * Both coupon URL fields are stored as given, with no check that they are well formed or
         * non-empty.
         */
        private String couponShortUrl;
        private String zfPrice;
        private String couponStartFee;
        /**
         * The remaining and total counts are separate Strings, and nothing here keeps the
         * remaining count at or below the total.
         */
        private String couponRemainCount;
        private String couponInfo;
        private String pictUrl;
        private String couponEndTime;
        private String volume;
        private String couponTotalCount;
        private String auctionId;
        private String itemId;
        /**
         * Held apart from commissionRate, and no code here relates the two, so updating one leaves
         * the other as it was.
         */
        private String commissionRate2;
        private String couponClickUrl;
        private String shopTitle;
        private String userType;
        private String categoryId;
        private String itemUrl;

        public String getCatLeafName() {
            return catLeafName;
        }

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

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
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
         * Prints every field in declaration order, each in single quotes, so a null field shows as
         * 'null', for example tbkPwd='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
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
                    ", catName='" + catName + '\'' +
                    ", couponStartTime='" + couponStartTime + '\'' +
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
