/*
 * Holds one page of the home screen's bottom list: a list of item records, the paging numbers and
 * two flags the caller uses to track loading. The outer bean carries the page (data, pageNo,
 * pageSize). The inner DataBean carries one item's fields, every one of them as a String. Both
 * classes extend BaseBean and are marked @Keep, so code shrinking leaves them and their members as
 * declared. No method here computes anything: each getter and setter reads or writes one field,
 * and the two toString methods build a log string that nests each item's text inside the page's.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * 首页底部 RecyclerView 的数据
 */
@Keep
public class HomeBottomRecyclerViewBean extends BaseBean {


    /**
     * Null until setData is called or the bean is filled in; toString then prints data=null rather
     * than failing, but callers that iterate it must check for null first.
     */
    private List<DataBean> data;      // 底部列表的条目
    /**
     * Defaults to 0 when never set, and no range check is made, so a zero or negative page passes
     * through unchanged.
     */
    private int pageNo;
    /**
     * Also defaults to 0 and is never compared with data.size(), so a page holding fewer items
     * than pageSize is not flagged here.
     */
    private int pageSize;

    /**
     * Nothing in this class ties this flag to pageNo, so whoever sets it to true must also move
     * the page forward and reset the flag themselves.
     */
    private boolean loadMore = false;  // 是否进行上拉加载

    /**
     * Starts false for each new bean and only setHaveRequested changes it, so a bean that is
     * reused keeps true until it is reset explicitly.
     */
    private boolean haveRequested = false;    // 是否请求过

    /**
     * Returns the stored list reference itself, so items the caller adds or removes change this
     * bean's contents too.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference without copying it, so later changes to the passed list show
     * through getData; passing null clears the items.
     */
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

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isHaveRequested() {
        return haveRequested;
    }

    public void setHaveRequested(boolean haveRequested) {
        this.haveRequested = haveRequested;
    }

    /**
     * A non-static inner class: each instance holds a reference to an enclosing
     * HomeBottomRecyclerViewBean, and code outside that bean can create one only through an outer
     * instance, as in outer.new DataBean(). The simple name clashes with
     * HomePageCouponBean.DataBean, so a file that uses both must qualify them.
     */
    @Keep
    public class DataBean extends BaseBean {

        /**
         * Every field is a String, prices, rates and counts included, so any arithmetic or sorting
         * on them needs parsing first, and a value that is not a number only fails at that point.
         */
        private String catLeafName;
        private String commissionRate;
        private String reservePrice;
        private String itemTitle;
        private String numIid;
        private String title;
        private String zkFinalPrice;
        private String couponAmount;
        private String sellerId;
        /**
         * Start and end times are raw text with no format fixed here, so comparing couponStartTime
         * with couponEndTime needs parsing in the caller.
         */
        private String couponStartTime;
        private String catName;
        private String userRebate;
        private String itemDescription;
        private String couponStartFee;
        private String sellerNick;
        private String couponRemainCount;
        private String updateTime;
        private String pictUrl;
        private String couponEndTime;
        private String couponTotalCount;
        private String volume;
        private String itemId;
        private String createTime;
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

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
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

        public String getZkFinalPrice() {
            return zkFinalPrice;
        }

        public void setZkFinalPrice(String zkFinalPrice) {
            this.zkFinalPrice = zkFinalPrice;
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

        public String getItemDescription() {
            return itemDescription;
        }

        public void setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
        }

        public String getCouponStartFee() {
            return couponStartFee;
        }

        public void setCouponStartFee(String couponStartFee) {
            this.couponStartFee = couponStartFee;
        }

        public String getSellerNick() {
            return sellerNick;
        }

        public void setSellerNick(String sellerNick) {
            this.sellerNick = sellerNick;
        }

        public String getCouponRemainCount() {
            return couponRemainCount;
        }

        public void setCouponRemainCount(String couponRemainCount) {
            this.couponRemainCount = couponRemainCount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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

        public String getCouponTotalCount() {
            return couponTotalCount;
        }

        public void setCouponTotalCount(String couponTotalCount) {
            this.couponTotalCount = couponTotalCount;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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
         * Prints every field in declaration order, each wrapped in single quotes, so a null field
         * appears as 'null', for example catLeafName='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "catLeafName='" + catLeafName + '\'' +
                    ", commissionRate='" + commissionRate + '\'' +
                    ", reservePrice='" + reservePrice + '\'' +
                    ", itemTitle='" + itemTitle + '\'' +
                    ", numIid='" + numIid + '\'' +
                    ", title='" + title + '\'' +
                    ", zkFinalPrice='" + zkFinalPrice + '\'' +
                    ", couponAmount='" + couponAmount + '\'' +
                    ", sellerId='" + sellerId + '\'' +
                    ", couponStartTime='" + couponStartTime + '\'' +
                    ", catName='" + catName + '\'' +
                    ", userRebate='" + userRebate + '\'' +
                    ", itemDescription='" + itemDescription + '\'' +
                    ", couponStartFee='" + couponStartFee + '\'' +
                    ", sellerNick='" + sellerNick + '\'' +
                    ", couponRemainCount='" + couponRemainCount + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", pictUrl='" + pictUrl + '\'' +
                    ", couponEndTime='" + couponEndTime + '\'' +
                    ", couponTotalCount='" + couponTotalCount + '\'' +
                    ", volume='" + volume + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", shopTitle='" + shopTitle + '\'' +
                    ", userType='" + userType + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", itemUrl='" + itemUrl + '\'' +
                    '}';
        }
    }

    /**
     * Prints data through List.toString, which calls DataBean.toString on each item, so the output
     * grows with the page: for 20 items it holds 20 full DataBean blocks. None of the fields
     * inherited from BaseBean, such as code, is printed.
     */
    @Override
    public String toString() {
        return "HomeBottomRecyclerViewBean{" +
                "data=" + data +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", loadMore=" + loadMore +
                ", haveRequested=" + haveRequested +
                '}';
    }
}
