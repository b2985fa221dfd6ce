/*
 * Gives the category response a typed form: data holds one DataBean per category, with snake_case
 * field names that copy the response keys. @Keep stops shrinking from renaming them.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * The top-level categories (/itemcategory/getItemCategory, a bare array of DataBean).
 */
@Keep
public class ClassifyCategoryInfoBean extends BaseBean {

    /**
     * Null when the response carries no list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: created through an enclosing ClassifyCategoryInfoBean.
     */
    @Keep
    public class DataBean {

        private String category_name;
        /**
         * An int, unlike IndexTopBean's text id; a missing id reads as 0.
         */
        private int id;
        /**
         * Raw text as sent; nothing here parses it as a date.
         */
        private String create_time;
        private String create_user;
        /**
         * Text as sent; nothing in this class reads or checks it.
         */
        private String show_page;

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String getShow_page() {
            return show_page;
        }

        public void setShow_page(String show_page) {
            this.show_page = show_page;
        }
    }
}
