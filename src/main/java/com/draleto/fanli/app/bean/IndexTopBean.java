/*
 * Gives a menu response a typed form: data lists entries, each with a name, icon, target url and a
 * nested databean. BannerBean.InnerDataBean extends InnerDataBean here, so menu entries and
 * banners are read through the same data_num field. Field names copy the response keys, and @Keep
 * stops shrinking from renaming them.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * A menu list of one type (/appmenu/pubList): home shortcuts and module buttons, the mine tab's
 * menus.
 */
@Keep
public class IndexTopBean extends BaseBean {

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
     * One menu entry. id is a decimal string; order is the entry's place in its menu.
     */
    @Keep
    public class DataBean {

        private String name;
        private String target_url;
        /**
         * Icon url; IndexTopAdapter shows a bundled drawable when it is blank.
         */
        private String icon;
        /**
         * Text, so compare it with equals and parse it before numeric use;
         * ClassifyCategoryInfoBean's id is an int instead.
         */
        private String id;
        /**
         * status, version and type are kept as sent; nothing in this class checks them.
         */
        private String status;
        private String version;
        private String type;
        /**
         * An int, so an entry without order reads as 0.
         */
        private int order;
        /**
         * Null when the entry has no databean object; check it before reading data_num.
         */
        private InnerDataBean databean;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public InnerDataBean getDatabean() {
            return databean;
        }

        public void setDatabean(InnerDataBean databean) {
            this.databean = databean;
        }
    }

    /**
     * How an entry opens (data_num, a number as text).
     */
    @Keep
    public static class InnerDataBean {

        /**
         * Parse it before comparing as a number; Integer.parseInt throws on null or non-numeric
         * text.
         */
        private String data_num;

        public String getData_num() {
            return data_num;
        }

        public void setData_num(String data_num) {
            this.data_num = data_num;
        }
    }
}
