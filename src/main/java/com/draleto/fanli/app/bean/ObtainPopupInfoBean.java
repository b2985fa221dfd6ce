/*
 * Carries the reply that describes a popup: a message string, one DataBean with the popup's
 * settings, and the code field inherited from BaseBean. The outer class only wraps msg and data
 * and prints them with code. The inner DataBean holds the settings as snake_case fields with
 * matching getters and setters. No method checks or derives any value, so timing, counting and
 * redirect rules are left to the code that reads the bean.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

/**
 * 弹窗信息的 bean
 */
@Keep
public class ObtainPopupInfoBean extends BaseBean {



    /**
     * Null until set; toString quotes it, so a null message prints as msg='null'.
     */
    private String msg;
    private DataBean data;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the inherited code field as well, so BaseBean must keep code visible to
        // subclasses.
        return "ObtainPopupInfoBean{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * ObtainPopupInfoBean and outside code creates it as outer.new DataBean().
     */
    @Keep
    public class DataBean {

        /**
         * Field names use snake_case and the accessors copy that spelling, as in getTime_type and
         * getRedirect_to, so callers must use those exact names.
         */
        private String time_type;      // 弹窗生效的时间单位
        private String create_time;    // 创建这套弹窗的时间
        private String img_urls;       // 弹出的图片的地址
        /**
         * Nothing here checks num against the addresses held in img_urls; the two are set
         * independently.
         */
        private int num;               // 弹窗中图片张数
        private int popup_time;        // 弹窗的时间
        private int id;                // 弹窗id
        private String type;           // 弹窗类型
        private int version;          //  版本号
        private String redirect_to;    // 跳转地址
        /**
         * Held as an int, separate from popup_time, and no code here converts one to the other.
         */
        private int actual_popup_time;    // 弹窗时间，时间戳

        public String getTime_type() {
            return time_type;
        }

        public void setTime_type(String time_type) {
            this.time_type = time_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getImg_urls() {
            return img_urls;
        }

        public void setImg_urls(String img_urls) {
            this.img_urls = img_urls;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPopup_time() {
            return popup_time;
        }

        public void setPopup_time(int popup_time) {
            this.popup_time = popup_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getRedirect_to() {
            return redirect_to;
        }

        public void setRedirect_to(String redirect_to) {
            this.redirect_to = redirect_to;
        }

        public int getActual_popup_time() {
            return actual_popup_time;
        }

        public void setActual_popup_time(int actual_popup_time) {
            this.actual_popup_time = actual_popup_time;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "time_type='" + time_type + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", img_urls='" + img_urls + '\'' +
                    ", num=" + num +
                    ", popup_time=" + popup_time +
                    ", id=" + id +
                    ", type='" + type + '\'' +
                    ", version=" + version +
                    ", redirect_to='" + redirect_to + '\'' +
                    ", actual_popup_time=" + actual_popup_time +
                    '}';
        }
    }
}
