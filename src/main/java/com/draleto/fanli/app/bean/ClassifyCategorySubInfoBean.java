/*
 * Holds a response whose payload is a list of DataBean entries, each a flat set of string and int
 * fields with plain accessors. @Keep stops the code shrinker from removing or renaming the outer
 * and inner classes, so their field names stay as written. toString prints the list through each
 * entry's own toString along with the inherited code and beanType.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

@Keep
public class ClassifyCategorySubInfoBean extends BaseBean{


    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, with no copy, so changes a caller makes to it show up in
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Leaves out the inherited collected flag; a bean with no data and code "0" prints
     * ClassifyCategorySubInfoBean{data=null, code='0', beanType='null'}.
     */
    @Override
    public String toString() {
        return "ClassifyCategorySubInfoBean{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", beanType='" + beanType + '\'' +
                '}';
    }

    /**
     * Non-static inner class: every DataBean holds a reference to an outer
     * ClassifyCategorySubInfoBean and cannot be created without one.
     */
    @Keep
    public class DataBean {

        /**
         * Setters take any value, null included, without checks.
         */
        private String category_img_url;
        private String category_name;
        /**
         * create_time is kept as a plain string; no parsing or format check happens here.
         */
        private String create_time;
        /**
         * The int fields pp_id, id, p_id and img_state default to 0 when never set, while the
         * String fields default to null.
         */
        private int pp_id;
        private String img_url;
        private String two_name;
        private int id;
        private String create_user;
        private String after_add;
        private String before_add;
        private int p_id;
        private int img_state;

        public String getCategory_img_url() {
            return category_img_url;
        }

        public void setCategory_img_url(String category_img_url) {
            this.category_img_url = category_img_url;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getPp_id() {
            return pp_id;
        }

        public void setPp_id(int pp_id) {
            this.pp_id = pp_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTwo_name() {
            return two_name;
        }

        public void setTwo_name(String two_name) {
            this.two_name = two_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String getAfter_add() {
            return after_add;
        }

        public void setAfter_add(String after_add) {
            this.after_add = after_add;
        }

        public String getBefore_add() {
            return before_add;
        }

        public void setBefore_add(String before_add) {
            this.before_add = before_add;
        }

        public int getP_id() {
            return p_id;
        }

        public void setP_id(int p_id) {
            this.p_id = p_id;
        }

        public int getImg_state() {
            return img_state;
        }

        public void setImg_state(int img_state) {
            this.img_state = img_state;
        }

        /**
         * Quotes every String field and prints the ints bare, in field declaration order.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "category_img_url='" + category_img_url + '\'' +
                    ", category_name='" + category_name + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", pp_id=" + pp_id +
                    ", img_url='" + img_url + '\'' +
                    ", two_name='" + two_name + '\'' +
                    ", id=" + id +
                    ", create_user='" + create_user + '\'' +
                    ", after_add='" + after_add + '\'' +
                    ", before_add='" + before_add + '\'' +
                    ", p_id=" + p_id +
                    ", img_state=" + img_state +
                    '}';
        }
    }
}
