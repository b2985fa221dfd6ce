/*
 * Exposes device data, encryption, preferences, clipboard text, permission checks and UI requests
 * to web page script through @JavascriptInterface methods. UI calls are forwarded to the
 * JsUiListener given at construction and are silently dropped when it is null. Data calls go
 * directly to AppPreferences, ChannelHelper or PermissionUtil. savePhoneData stores the phone data
 * and then starts the device-info request and the collection fetch through the static
 * saveDeviceInfo. Android WebView invokes these methods on a background thread, not on the main
 * thread.
 */
package com.draleto.fanli.app.jsbridge;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.listener.JsUiListener;
import com.draleto.fanli.app.listener.ResultCallback;
import com.draleto.fanli.app.tddnative.JavaNative;
import com.draleto.fanli.app.util.ClipboardUtils;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.Md5Utils;
import com.draleto.fanli.app.util.permission.PermissionUtil;
import com.draleto.fanli.app.util.ui.DeviceUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class JsBridge {

    /**
     * May be null; every UI method checks it and does nothing without it.
     */
    private JsUiListener uiListener;

    public JsBridge(JsUiListener uiListener) {
        this.uiListener = uiListener;
    }

    @JavascriptInterface
    public String getDeviceInfoJsonStr(String successCallbackName) {
        TDDApplication application = TDDApplication.getInstance();
        LinkedHashMap<String, String> deviceMap = ChannelHelper.getDeviceInfoMap(application);
        JSONObject deviceJson = new JSONObject(deviceMap);
        return deviceJson.toString();
    }

    @JavascriptInterface
    public String encData(String sourceData) {
        String encData = sourceData;
        if (!CommonUtils.isBlank(sourceData)) {
            encData = JavaNative.encDataByRSA(sourceData);
            Logger.log("encData = " + encData);
        }
        return encData;
    }

    @JavascriptInterface
    public String getCommonInfo() {
        return ChannelHelper.getCommonInfo();
    }

    @JavascriptInterface
    public void saveJson(String json) {
        AppPreferences.getInstance().setPhoneJson(json);
    }

    @JavascriptInterface
    public String getJson() {
        return AppPreferences.getInstance().getPhoneJson();
    }

    @JavascriptInterface
    public void savePhoneData(String dataJson) {
        AppPreferences.getInstance().setOnlyPhoneData(dataJson);
        saveDeviceInfo(dataJson);
    }

    /**
     * Static, so it can run without a bridge instance, and does nothing for blank input. The
     * result callback is set on ChannelHelper before sendRequest is called, and the phone JSON
     * then goes to CollectionManager.fetchCollectionIds.
     */
    public static void saveDeviceInfo(String phoneJson) {
        if (!CommonUtils.isBlank(phoneJson)) {
            ChannelHelper.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(String result) {
                    // String.valueOf(true) is "true", so a result of " true " passes after trim,
                    // while "TRUE" or "1" leaves the second-login flag as it was.
                    if (!CommonUtils.isBlank(result) && result.trim().equals(String.valueOf(true))) {
                        AppPreferences.getInstance().setSecondLoginWithPhonePost(true);
                    }
                }
            });
            ChannelHelper.sendRequest();
            CollectionManager.fetchCollectionIds(phoneJson);
        }
    }

    @JavascriptInterface
    public void clickBottomPosition(int position) {
        if (uiListener != null) {
            uiListener.clickBottomPosition(position);
        }
    }

    @JavascriptInterface
    public void showTipFromJs(String msg) {
        if (uiListener != null) {
            uiListener.showTip(msg, 2);
        }
    }

    /**
     * 顶部提醒
     */
    @JavascriptInterface
    public void showTopTipFromJs(String msg) {
        if (uiListener != null) {
            uiListener.showTip(msg, 0);
        }
    }

    @JavascriptInterface
    public void showCenterTipFromJs(String msg) {
        if (uiListener != null) {
            uiListener.showTip(msg, 1);
        }
    }

    @JavascriptInterface
    public String getDeviceImei() {
        Context applicationContext = TDDApplication.getInstance();
        String imei = AppPreferences.getInstance().getReadPhoneImei();
        if (!CommonUtils.isBlank(imei)) {
            return imei;
        }

        if (PermissionUtil.hasPermission(applicationContext, Manifest.permission.READ_PHONE_STATE)) {
            imei = DeviceUtil.getImei(applicationContext);
            AppPreferences.getInstance().setReadPhoneImei(imei);
        }
        return imei;
    }


    @JavascriptInterface
    public void copyTextByNative(String text) {
        // Replaces the primary clip with plain text under the label "Label".
        ClipboardManager cm = (ClipboardManager) TDDApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
    }

    @JavascriptInterface
    public void showLoadingDataDialog() {
        if (uiListener != null) {
            uiListener.showLoadingDialog();
        }
    }


    @JavascriptInterface
    public String getApkChannel() {
        return ChannelHelper.getChannel(TDDApplication.getInstance());
    }


    @JavascriptInterface
    public String getClipData() {

        // Returns the clipboard text unless the stored record marks that same text as seen more
        // than once, in which case it returns an empty string.
        String clipText = ClipboardUtils.getClipboardText();
        if (!CommonUtils.isBlank(clipText)) {
            String tempClipText = clipText;
            // 记录格式：剪贴板内容摘要_次数，同一内容超过1次时不再返回
            String clipRecord = AppPreferences.getInstance().getClipboardRecord();
            if (!CommonUtils.isBlank(clipRecord)) {
                // The record needs at least one character before its first underscore; a record
                // such as "_3", or one with no underscore, is ignored and the text is returned.
                int index = clipRecord.indexOf("_");
                if (index > 0) {
                    String oldClipMd5 = clipRecord.substring(0, index);
                    // clipText now holds the digest, but tempClipText still holds the original
                    // text, and that is what gets returned.
                    clipText = Md5Utils.getStringMd5(clipText);
                    if (!CommonUtils.isBlank(clipText)) {
                        if (oldClipMd5.equals(clipText)) {
                            String countStr = clipRecord.substring(index + 1);
                            Logger.log("countStr = " + countStr);
                            int count = Integer.parseInt(countStr);
                            // With a matching digest, a record ending "_2" or higher hides the
                            // text, while "_1" still returns it; this method only reads the record
                            // and never updates the count.
                            if (count > 1) {
                                tempClipText = "";
                            }
                        }
                    }
                }
            }
            return tempClipText;
        }
        // Blank clipboard text is returned exactly as ClipboardUtils gave it.
        return clipText;
    }

    @JavascriptInterface
    public void showClipDialog(final String clipText, String phoneNumber) {
        if (uiListener != null) {
            uiListener.showClipDialog(clipText, phoneNumber);
        }
    }


    @JavascriptInterface
    public void saveSelfDefineKeyValue(String key, String value) {
        AppPreferences.getInstance().setSelfDefine(key, value);
    }

    @JavascriptInterface
    public String getSelfDefineValueByKey(String key) {
        return AppPreferences.getInstance().getSelfDefine(key);
    }

    @JavascriptInterface
    public void showCircleDialogByJS() {
        if (uiListener != null) {
            uiListener.showCircleDialog();
        }
    }

    @JavascriptInterface
    public void dismissCircleDialogByJS() {
        if (uiListener != null) {
            uiListener.dismissCircleDialog();
        }
    }

    @JavascriptInterface
    public boolean hasPermission(String permissionStr) {
        // Checks any permission name the page supplies, using the application context.
        return PermissionUtil.hasPermission(TDDApplication.getInstance(), permissionStr);
    }

    @JavascriptInterface
    public boolean hasPhonePermisson() {
        return PermissionUtil.hasPermission(TDDApplication.getInstance(), Manifest.permission.READ_PHONE_STATE);
    }

    @JavascriptInterface
    public boolean hasExternalStoragePermisson() {
        return PermissionUtil.hasPermission(TDDApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @JavascriptInterface
    public void dimissConvertLinkDialog() {
        if (uiListener != null) {
            uiListener.dismissConvertLinkDialog();
        }
    }

    @JavascriptInterface
    public void requestPhonePermission() {
        if (uiListener != null) {
            uiListener.requestPhonePermission();
        }
    }

    @JavascriptInterface
    public float getEditTextMarginTop() {
        return AppPreferences.getInstance().getEditTextMarginTop();
    }
}
