/*
 * Holds the server address and the full URLs built from it for requests that are sent by URL
 * string.
 */
package com.draleto.fanli.app.http.constant;

/**
 * url接口的维护
 */

public class ApiUrls {

    public static String baseUrl = System.getProperty("fanli.baseUrl", "http://server.example");

    /**
     * 版本检测接口
     */
    public static String apkVersionUrl = baseUrl + "/appinfo/getApkVersion";
    /**
     * 保存app信息日志
     */
    public static String saveAppInfoLogUrl = baseUrl + "/appinfo/saveAppInfoLog";
    /**
     * 获取轮播广告信息
     */
    public static String bannerListUrl = baseUrl + "/appbanner/pubList";
    /**
     * 获取app菜单导航
     */
    public static String appMenuUrl = baseUrl + "/appmenu/pubList";
    /**
     * 生成淘口令
     */
    public static String shareTpwdUrl = baseUrl + "/rs/shareTpwd";
    /**
     * 猜你喜欢
     */
    public static String guessLikeUrl = baseUrl + "/rs/guesslike";
    /**
     * 分享
     */
    public static String shareUrl = baseUrl + "/rs/share";
    /**
     * 保存bug日志
     */
    public static String saveBugLogUrl = baseUrl + "/appinfo/saveBugLog";
    /**
     * 超级搜索
     */
    public static String superSearchUrl = baseUrl + "/rs/superSearch";
    /**
     * 全部页面
     */
    public static String allViewsUrl = baseUrl + "/mobile/views/all.html";

}
