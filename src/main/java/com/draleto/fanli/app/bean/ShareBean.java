/*
 * Carries one share request from a page as plain fields read by name, which @Keep preserves.
 * Nothing here checks shareType, so any int passes through as given.
 */
package com.draleto.fanli.app.bean;

import android.support.annotation.Keep;

/**
 * What a web page asks to share: shareType 0 QQ, 1 WeChat, 2 WeChat Moments, 3 Weibo.
 */
@Keep
public class ShareBean {

    /**
     * An int, so a request without shareType reads as 0.
     */
    private int shareType;
    private String title;
    private String content;
    /**
     * titleUrl and imageUrl are text as the page sends them; nothing here checks them.
     */
    private String titleUrl;
    private String imageUrl;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
