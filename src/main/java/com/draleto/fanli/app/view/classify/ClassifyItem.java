/*
 * Data for one child cell. The name is fixed by the constructor, while the image URL and the id
 * stay null until they are set.
 */
package com.draleto.fanli.app.view.classify;

public class ClassifyItem {
    String name;
    String imageUrl;
    String id;

    public ClassifyItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
