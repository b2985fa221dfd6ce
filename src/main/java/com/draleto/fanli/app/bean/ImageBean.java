/*
 * A serializable image record compared by value, so beans with the same url and size count as one
 * image in sets and map keys.
 */
package com.draleto.fanli.app.bean;

import java.io.Serializable;

/**
 * An image and its size in pixels (w, h; 0 when unknown).
 */
public class ImageBean implements Serializable {

    private String url;
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * Same url and size.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageBean)) {
            return false;
        }
        ImageBean other = (ImageBean) o;
        // A null url equals only another null url.
        return (url == null ? other.url == null : url.equals(other.url)) && w == other.w && h == other.h;
    }

    @Override
    public int hashCode() {
        // Base-31 mix of url, w and h. For url "a" (hash 97), w 2 and h 3: 97·961 + 62 + 3 =
        // 93282. Equal beans always get equal hashes, as equals requires.
        return (url == null ? 0 : url.hashCode()) * 31 * 31 + w * 31 + h;
    }
}
