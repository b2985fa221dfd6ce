/*
 * Gives one search page a typed form: data holds the items, and the page fields tell a caller
 * whether to ask for more. DataBean keeps every item value as text, and ProductRowAdapter parses
 * the price, coupon and rebate when it binds a row. haveRequested is client state kept on the same
 * object, so one bean can mark that a request was made as well as hold its result. Field names
 * copy the response keys, and @Keep stops shrinking from renaming them.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * One page of search results (/rs/superSearch). nextPage is the page after this one; 0 or equal to
 * pageNo on the last page.
 */
@Keep
public class QualityRecyclerViewBean extends BaseBean {

    /**
     * Null when the page has no items; the adapters' setData and addData treat null as nothing to
     * add.
     */
    private List<DataBean> data;
    /**
     * pageNo is this page's number as the server counts it.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Paging example: pageNo 3 with nextPage 4 means request page 4; pageNo 3 with nextPage 3, or
     * nextPage 0, means stop.
     */
    private int nextPage;

    /**
     * Not from the server: set once the list has been asked for.
     */
    private boolean haveRequested = false;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Read it together with data: false means no request yet, while true with empty data means the
     * search found nothing.
     */
    public boolean isHaveRequested() {
        return haveRequested;
    }

    /**
     * Kept on the bean, so a bean that is replaced by a new response loses the mark unless it is
     * set again.
     */
    public void setHaveRequested(boolean haveRequested) {
        this.haveRequested = haveRequested;
    }

    /**
     * One item. Every field is text, prices and counts included, as the server sends them.
     * Non-static inner class: created through an enclosing QualityRecyclerViewBean.
     */
    @Keep
    public class DataBean extends BaseBean {

        /**
         * itemId and numIid are both item ids kept as text; nothing here converts them.
         */
        private String itemId;
        private String numIid;
        private String title;
        private String pictUrl;
        /**
         * ProductRowAdapter reads this as the price through Float.parseFloat, so it must be a
         * decimal like "29.90" or blank.
         */
        private String zkFinalPrice;
        /**
         * The product rows here never show it.
         */
        private String reservePrice;
        /**
         * ProductRowAdapter subtracts this from zkFinalPrice; blank counts as 0, so "29.90" with a
         * blank coupon shows 29.90.
         */
        private String couponAmount;
        /**
         * Shown with two decimals, so "3.5" becomes 3.50.
         */
        private String userRebate;
        /**
         * Kept as sent; the product rows do not use it.
         */
        private String commissionRate;
        /**
         * Shown after the sales label as raw text, without parsing.
         */
        private String volume;
        /**
         * userType, catName, nick and shopTitle are kept as sent; the rows here do not read them.
         */
        private String userType;
        private String catName;
        private String nick;
        private String shopTitle;
        /**
         * The item's page url as sent.
         */
        private String itemUrl;
        /**
         * The coupon count and start and end times stay raw text; nothing here parses them as a
         * number or a date.
         */
        private String couponRemainCount;
        private String couponStartTime;
        private String couponEndTime;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getNumIid() {
            return numIid;
        }

        public void setNumIid(String numIid) {
            this.numIid = numIid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public void setPictUrl(String pictUrl) {
            this.pictUrl = pictUrl;
        }

        public String getZkFinalPrice() {
            return zkFinalPrice;
        }

        public void setZkFinalPrice(String zkFinalPrice) {
            this.zkFinalPrice = zkFinalPrice;
        }

        public String getReservePrice() {
            return reservePrice;
        }

        public void setReservePrice(String reservePrice) {
            this.reservePrice = reservePrice;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getUserRebate() {
            return userRebate;
        }

        public void setUserRebate(String userRebate) {
            this.userRebate = userRebate;
        }

        public String getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        public String getCouponRemainCount() {
            return couponRemainCount;
        }

        public void setCouponRemainCount(String couponRemainCount) {
            this.couponRemainCount = couponRemainCount;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }
    }
}
