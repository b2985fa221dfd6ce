/*
 * Declares what a fragment hosting a web page must provide for script calls: bottom tab clicks,
 * tips, dialogs, opening new web fragments, sharing, status bar colour, the native file picker and
 * whether the fragment is usable.
 */
package com.draleto.fanli.app.listener;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.draleto.fanli.app.bean.ShareBean;

public interface FragmentJsListener {

    void clickBottomPositionByFragment(int index);

    void showTipFromJsByFragment(String msg, int time);

    void showLoadingDataByFragment();

    void showCircleDialogByJSByFragment();

    void dismissCircleDialogByJSByFragment();

    void dismissConvertLinkDialogByJsByFragment();

    void goNewWebFragmentByJs(String url);

    void goNewWebFragmentWithPostDataByJs(String url, String postData);

    void goNewWebFragmentClearTop(String url);

    void shareByThird(ShareBean shareBean);

    void changeStatuBarTextColor(boolean isBlackText);

    //打开文件选择
    void openNativeFileManager(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMessage);

    //fragment是否可用
    public boolean isCreated();


}
