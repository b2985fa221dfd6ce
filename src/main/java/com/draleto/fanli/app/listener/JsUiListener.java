/*
 * Receives the dialog, tip, clipboard, bottom-tab and phone-permission requests that JsBridge
 * forwards from web page script.
 */
package com.draleto.fanli.app.listener;

public interface JsUiListener {

    void showLoadingDialog();

    void showCircleDialog();

    void dismissCircleDialog();


    void dismissConvertLinkDialog();


    void showTip(String msg, int duration);

    void showClipDialog(String clipText, String phoneNumber);


    void clickBottomPosition(int position);


    void requestPhonePermission();
}
