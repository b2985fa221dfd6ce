/*
 * One dropdown row: a name, an icon resource and a selected flag. Only the flag has a setter;
 * DropdownButton flips it and DropdownAdapter reads it.
 */
package com.draleto.fanli.app.view.popuwindow;

/**
 * Description：下拉项目
 */
public class DropdownItem {
    private boolean selected = false;
    private int iconRes;
    private String name;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIconRes() {
        return iconRes;
    }
}
