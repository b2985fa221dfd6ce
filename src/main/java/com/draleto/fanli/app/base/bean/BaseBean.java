/*
 * Shared base for the response beans: a code and a beanType string plus a collected flag, each
 * with a plain getter and setter and no checks, so unset values are null or false.
 */
package com.draleto.fanli.app.base.bean;

public class BaseBean {
    protected String code;
    protected String beanType;
    protected boolean collected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBeanType() {
        return beanType;
    }

    public void setBeanType(String beanType) {
        this.beanType = beanType;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
