/*
 * Holds a response with an item_ids string and a msg string next to the inherited code; item_ids
 * stays one string, so any splitting into separate ids is left to callers.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

import com.draleto.fanli.app.base.bean.BaseBean;

@Keep
public class GetItemCollectionIdResponseBean extends BaseBean{
 
    private String item_ids;
    private String msg;

    public String getItem_ids() {
        return item_ids;
    }

    public void setItem_ids(String item_ids) {
        this.item_ids = item_ids;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Prints item_ids, msg and code, leaving out beanType and collected.
     */
    @Override
    public String toString() {
        return "GetItemCollectionIdResponseBean{" +
                "item_ids='" + item_ids + '\'' +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
