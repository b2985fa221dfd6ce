/*
 * Holds only the title a tab shows; name stays null until it is set.
 */
package com.draleto.fanli.app.bean;

/**
 * One tab of a tab indicator: its title.
 */
public class CatsItemBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
