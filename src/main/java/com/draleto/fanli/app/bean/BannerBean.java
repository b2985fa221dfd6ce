/*
 * Gives the banner response a typed form: data holds one DataBean per banner. Each banner's
 * databean reuses IndexTopBean.InnerDataBean, so banners and menu entries carry the same data_num
 * field. @Keep stops shrinking from renaming fields that parsing reads by name.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * The home banners (/appbanner/pubList).
 */
@Keep
public class BannerBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner: its image and the page a tap opens.
     */
    @Keep
    public class DataBean {

        /**
         * Field names copy the response keys, so renaming one breaks parsing.
         */
        private String click_url;
        private String img_url;
        /**
         * Text here, unlike the int order in IndexTopBean.DataBean; as text "10" sorts before "9",
         * so parse it before ordering.
         */
        private String order;
        /**
         * Null when the response leaves it out; check it before reading data_num.
         */
        private InnerDataBean databean;

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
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
     * How a banner opens: the same data_num as a menu entry's.
     */
    @Keep
    public static class InnerDataBean extends IndexTopBean.InnerDataBean {
    }
}
