/*
 * Holds a module area's tab titles as plain strings; list index is the tab index, and data is null
 * when the response has none.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

import java.util.List;

/**
 * The tab titles of one module area (/modelAreaCategory), in order.
 */
@Keep
public class IndicatorTitleBean extends BaseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
