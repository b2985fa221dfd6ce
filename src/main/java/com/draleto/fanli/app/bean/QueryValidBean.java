/*
 * Gives the hot-word response a typed form: data holds one DataBean per word. DataBean is a
 * non-static inner class, so it is created through an enclosing QueryValidBean.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * The server's hot search words (/appsearchdiscovery/queryValid).
 */
@Keep
public class QueryValidBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Keep
    public class DataBean {

        /**
         * Null when an entry carries no key_word.
         */
        private String key_word;

        public String getKey_word() {
            return key_word;
        }

        public void setKey_word(String key_word) {
            this.key_word = key_word;
        }
    }
}
