/*
 * Receives the navigation, sharing, coupon, file, status bar and search calls that
 * JsNavigationBridge forwards from web page script; readFile2Str is the only method whose result
 * goes back to the page.
 */
package com.draleto.fanli.app.listener;

public interface WebNavigationListener {

    void backkeyInSavingTips();

    void goNewWebFragment(String url);

    void goNewWebFragmentWithPostData(String url, String postData);

    void goNewWebFragmentClearTop(String url);

    void gobackMineFragment();

    void shareTextByThird(String shareText);


    void onCouponInfo(int couponType, String couponText);


    void writeFile(final String fileName, final String text);

    String readFile2Str(final String fileName);


    void onStatusBarChange(final boolean isBlack);


    void startSearchActivity();


    void startSearchListActivity(String keyword);

}
