/*
 * Pairs an int type with a String name as a plain holder; it has no logic, no @Keep and no
 * BaseBean parent.
 */
package com.draleto.fanli.app.bean;

/**
 * 类型 + 名称 结构
 */
public class NameType {

    private int type;

    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
