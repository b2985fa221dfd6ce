/*
 * Holds one user record made of a collect item id and a nested DataBean of user fields. A caller
 * reads and writes it through plain getters and setters that store and return values with no
 * checks. The two toString methods print the whole tree on one line, with DataBean's output nested
 * inside UserInfoBean's. The code and beanType values that toString prints are inherited from
 * BaseBean.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

@Keep
public class UserInfoBean extends BaseBean {
    /**
     * Null until set; toString then prints collect_item_id='null'.
     */
    private String collect_item_id;
    /**
     * Null until set; toString then prints user_info=null instead of a nested DataBean{...} block.
     */
    private DataBean user_info;

    public String getCollect_item_id() {
        return collect_item_id;
    }

    public void setCollect_item_id(String collect_item_id) {
        this.collect_item_id = collect_item_id;
    }

    public DataBean getUser_info() {
        return user_info;
    }

    public void setUser_info(DataBean user_info) {
        this.user_info = user_info;
    }

    @Override
    public String toString() {
        // Plain concatenation, so null strings print as null inside the quotes. String fields are
        // wrapped in single quotes while user_info is not, because its text comes from
        // DataBean.toString.
        return "UserInfoBean{" +
                "collect_item_id='" + collect_item_id + '\'' +
                ", user_info=" + user_info +
                ", code='" + code + '\'' +
                ", beanType='" + beanType + '\'' +
                '}';
    }

    /**
     * DataBean is a non-static inner class, so creating one with new needs an enclosing
     * UserInfoBean instance, and each DataBean keeps a hidden reference to that instance.
     */
    @Keep
    public class DataBean {
        private String u_name;
        /**
         * The float fields hold about seven significant digits: 123456.78 is stored as
         * 123456.78125, although Float.toString prints it back as 123456.78. Arithmetic on these
         * fields shows the stored value, not the typed one.
         */
        private float putforward;
        private String channel;
        private float order_money;
        /**
         * A float set to 0 prints as 0.0 in toString, because Float.toString always includes a
         * fractional part.
         */
        private float rebate_rate;
        private float red_envelopes;
        private String update_time;
        private float dist_red_envelopes;
        private String wx_account;
        private float coupon_money;
        /**
         * Unset primitive fields read as zero, so a getter cannot tell a value that was never set
         * from a real 0.
         */
        private long id;
        /**
         * Int counters run up to 2147483647; a setter stores whatever it is given, negatives
         * included.
         */
        private int wait_order_num;
        private String alipay;
        private String create_time;
        private int level;
        /**
         * Held as a long, unlike the int counters, so it can exceed the int range.
         */
        private long child_count;
        private String head_img;
        private float dist_money;
        private String alias_name;
        private String phone;
        private String dist_code;
        private String imei;
        private String p_dist_code;
        /**
         * Stored as a raw int; no code here limits its range or gives meaning to particular
         * values.
         */
        private int is_invitat;
        private String create_user;
        private int order_num;
        private float all_money;
        private String p_ids;
        private float wait_order_money;


        /**
         * Returns null until setU_name is called; the getters below return the stored value as is,
         * with no default or copy.
         */
        public String getU_name() {
            return u_name;
        }

        /**
         * Setters replace the stored value outright, null included, with no validation.
         */
        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public float getPutforward() {
            return putforward;
        }

        public void setPutforward(float putforward) {
            this.putforward = putforward;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public float getOrder_money() {
            return order_money;
        }

        public void setOrder_money(float order_money) {
            this.order_money = order_money;
        }

        public float getRebate_rate() {
            return rebate_rate;
        }

        public void setRebate_rate(float rebate_rate) {
            this.rebate_rate = rebate_rate;
        }

        public float getRed_envelopes() {
            return red_envelopes;
        }

        public void setRed_envelopes(float red_envelopes) {
            this.red_envelopes = red_envelopes;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public float getDist_red_envelopes() {
            return dist_red_envelopes;
        }

        public void setDist_red_envelopes(float dist_red_envelopes) {
            this.dist_red_envelopes = dist_red_envelopes;
        }

        public String getWx_account() {
            return wx_account;
        }

        public void setWx_account(String wx_account) {
            this.wx_account = wx_account;
        }

        public float getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(float coupon_money) {
            this.coupon_money = coupon_money;
        }

        /**
         * Returns 0 when the id was never set, which is the long default.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getWait_order_num() {
            return wait_order_num;
        }

        public void setWait_order_num(int wait_order_num) {
            this.wait_order_num = wait_order_num;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Returns 0 until set; the value is not derived from any other field.
         */
        public long getChild_count() {
            return child_count;
        }

        public void setChild_count(long child_count) {
            this.child_count = child_count;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public float getDist_money() {
            return dist_money;
        }

        public void setDist_money(float dist_money) {
            this.dist_money = dist_money;
        }

        public String getAlias_name() {
            return alias_name;
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDist_code() {
            return dist_code;
        }

        public void setDist_code(String dist_code) {
            this.dist_code = dist_code;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getP_dist_code() {
            return p_dist_code;
        }

        public void setP_dist_code(String p_dist_code) {
            this.p_dist_code = p_dist_code;
        }

        public int getIs_invitat() {
            return is_invitat;
        }

        public void setIs_invitat(int is_invitat) {
            this.is_invitat = is_invitat;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public float getAll_money() {
            return all_money;
        }

        public void setAll_money(float all_money) {
            this.all_money = all_money;
        }

        public String getP_ids() {
            return p_ids;
        }

        public void setP_ids(String p_ids) {
            this.p_ids = p_ids;
        }

        public float getWait_order_money() {
            return wait_order_money;
        }

        public void setWait_order_money(float wait_order_money) {
            this.wait_order_money = wait_order_money;
        }

        /**
         * Prints every field in declaration order; floats appear unquoted, for example
         * rebate_rate=0.5, and strings appear quoted, for example phone='null' when unset.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "u_name='" + u_name + '\'' +
                    ", putforward=" + putforward +
                    ", channel='" + channel + '\'' +
                    ", order_money=" + order_money +
                    ", rebate_rate=" + rebate_rate +
                    ", red_envelopes=" + red_envelopes +
                    ", update_time='" + update_time + '\'' +
                    ", dist_red_envelopes=" + dist_red_envelopes +
                    ", wx_account='" + wx_account + '\'' +
                    ", coupon_money=" + coupon_money +
                    ", id=" + id +
                    ", wait_order_num=" + wait_order_num +
                    ", alipay='" + alipay + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", level=" + level +
                    ", child_count=" + child_count +
                    ", head_img='" + head_img + '\'' +
                    ", dist_money=" + dist_money +
                    ", alias_name='" + alias_name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", dist_code='" + dist_code + '\'' +
                    ", imei='" + imei + '\'' +
                    ", p_dist_code='" + p_dist_code + '\'' +
                    ", is_invitat=" + is_invitat +
                    ", create_user='" + create_user + '\'' +
                    ", order_num=" + order_num +
                    ", all_money=" + all_money +
                    ", p_ids='" + p_ids + '\'' +
                    ", wait_order_money=" + wait_order_money +
                    '}';
        }
    }
}
