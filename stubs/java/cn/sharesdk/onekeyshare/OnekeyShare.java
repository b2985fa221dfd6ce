package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk, not served by a registry). It takes
 * what is to be shared and the platform, and show() opens no platform: there is no share service.
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String platform;

    /**
     * Does nothing here; in ShareSDK it turns off single sign-on through the platform's installed
     * app when authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The platform's NAME, e.g. Wechat.NAME. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
    }
}
