/*
 * Value holder for a background made of an image plus a color string, and Serializable. Two
 * instances are equal when ColorUtils judges both their colors and their images the same.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import com.draleto.fanli.app.bean.ImageBean;
import com.draleto.fanli.app.util.common.ColorUtils;

import java.io.Serializable;

public class BackgroundImageBean implements Serializable {
    private ImageBean img;
    private String color;

    public ImageBean getImg() {
        return img;
    }

    public void setImg(ImageBean img) {
        this.img = img;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        // A null or foreign object fails the instanceof test and is unequal.
        if(!(o instanceof  BackgroundImageBean)){
            return false;
        }

        BackgroundImageBean other=(BackgroundImageBean)o;

        return ColorUtils.isSameColor(other.getColor(),this.getColor()) && ColorUtils.isSameImage(other.getImg(),this.getImg());
    }
}
