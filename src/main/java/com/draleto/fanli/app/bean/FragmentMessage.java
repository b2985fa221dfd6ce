/*
 * Carries a type code and a url to a tab fragment; type defaults to 0, which neither described
 * case uses.
 */
package com.draleto.fanli.app.bean;

/**
 * A message to a tab fragment: type 1 searches the url's keyword on the quality tab, 2 loads the
 * url on the mine tab.
 */
public class FragmentMessage {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
