/*
 * Base activity that the app's screens extend, holding shared lifecycle, permission, link-opening,
 * sharing, push and network handling. onCreate pushes the activity onto AppManager and onDestroy
 * hands it back, while EventBus registration spans onStart to onStop, so coupon events reach only
 * a started screen. Runtime permissions go out through a lazily built PermissionRequester and
 * return through requestPermissionsSuccess and requestPermissionsFail, which chain one denial
 * dialog per failed permission. Shopping links are rewritten from http(s) to an app scheme and
 * sent by explicit intent to whichever of two external apps is present, or to
 * CustomCommonFragmentActivity when neither is. File-chooser callbacks are parked in fields by
 * openNativeFileManager and released in onActivityResult; push, popup and network hooks are opt-in
 * methods a screen calls itself.
 */
package com.draleto.fanli.app.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.TypeReference;
import com.facebook.stetho.common.LogUtil;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.tools.utils.Hashon;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.analytics.MobclickAgent;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.ObtainPopupInfoBean;
import com.draleto.fanli.app.bean.ShareBean;
import com.draleto.fanli.app.broadcastreceiver.NetworkChange;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.dialog.RegisterTipDialog;
import com.draleto.fanli.app.dialog.ShowCouponDialog;
import com.draleto.fanli.app.dialog.base.DialogActionListener;
import com.draleto.fanli.app.http.HttpParamEncoder;
import com.draleto.fanli.app.http.api.CartApi;
import com.draleto.fanli.app.listener.FragmentJsListener;
import com.draleto.fanli.app.listener.PermissionCallback;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.AppManager;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.ClipboardUtils;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.Md5Utils;
import com.draleto.fanli.app.util.UriPathUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.permission.PermissionRequester;
import com.draleto.fanli.app.util.permission.PermissionUtil;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.util.url.UrlUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity implements Handler.Callback, FragmentJsListener, PermissionCallback {

    /**
     * Request codes for startActivityForResult; of these, only REQUEST_FILE_PICKER is matched by
     * onActivityResult in this class.
     */
    public static final int REQUEST_FILE_PICKER = 1;
    public static final int REQUEST_NEW_WEBVIEW_ACTIVITY = 2;
    public static final int MINEFRAGMENT_REQUEST_CODE = 3;
    public static final int SEARCH_RESULT_REQUEST_CODE = 4;
    /**
     * Stays null until the first requestPermissions call, which is why onRequestPermissionsResult
     * checks it before asking it to consume a result.
     */
    private PermissionRequester permissionRequester;
    /**
     * True from onCreate until the first onPause; onResume does not set it again, so after one
     * pause isCreated reports false for the rest of this instance's life.
     */
    protected boolean created = false;

    /**
     * Package and activity names that checkApplication and isActivityExist test to decide which
     * external app can open a link; the action and category are set on intents sent to the
     * TMALL_PKG app.
     */
    public final String TAOBAO_PKG = "com.taobao.taobao";
    public final String TAOBAO_BROWSER_ACTIVITY = "com.taobao.browser.BrowserActivity";
    public final String TMALL_PKG = "com.tmall.wireless";
    public final String TMALL_BROWSER_ACTIVITY = "com.tmall.wireless.webview.TMCommonWebViewActivity";
    public final String TMALL_ACTION = "com.tmall.wireless.action.navigator.INTERNAL_NAVIGATION";
    public final String TMALL_CATEGORY = "com.tmall.wireless.category.navigator.INTERNAL_NAVIGATION";
    public final String TAOBAO = "taobao";
    public final String TMALL = "tmall";
    public final String HTTP = "http";
    public final String HTTPS = "https";
    public final String COUPON_TAOBAO = "coupontaobao";
    public final String COUPON = "coupon";
    public final String TMALL_SCHEME = "tmall://page.tm/webview?url=";

    /**
     * Built once by showCouponDialog and reused for later coupons.
     */
    private ShowCouponDialog couponDialog;

    /**
     * Latest coupon from the event bus; the dialog listener reads this field rather than the
     * argument it was created with, so the open action always uses the newest coupon.
     */
    private CouponBean couponBean;
    private MobPushReceiver pushReceiver;
    private Handler pushHandler;
    /**
     * True between onResume and onPause; the push receiver and handleMessage pass it on as the
     * foreground flag.
     */
    private boolean resumed = false;
    private RegisterTipDialog registerTipDialog = null;
    /**
     * Observer of the popup-info request in flight; cancelPopupRequest disposes it before a new
     * request and in onDestroy.
     */
    private DisposableObserver popupSubscriber = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with AppManager.finishActivity in onDestroy.
        AppManager.getInstance().push(this);
        created = true;
        Logger.d(getClass().getSimpleName() + " onCreate() savedInstanceState = " + savedInstanceState);
        // Runs after super.onCreate, so the window exists when the status bar is styled.
        setupStatusBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d(getClass().getSimpleName() + " onSaveInstanceState() outState = " + outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d(getClass().getSimpleName() + " onRestoreInstanceState() savedInstanceState = " + savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // registerEventBus checks isRegistered, so calling it again here after onRestart has
        // already registered does nothing.
        registerEventBus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        registerEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, including returns from other activities, not just on launch.
        recordLaunchCount();
        MobclickAgent.onResume(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        created = false;
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means CouponBean events posted while the screen is stopped are not
        // delivered to it.
        unregisterEventBus();
    }

    /**
     * The requester gets this activity both as host and as PermissionCallback, so its results come
     * back through requestPermissionsSuccess and requestPermissionsFail.
     */
    protected void requestPermissions(String[] permissions) {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this, this);
        }
        permissionRequester.request(permissions);
    }

    protected void setupStatusBar() {
        if (!StatusBarUtils.isUnsupported(this)) {
            StatusBarUtils.setup(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results of requests made through requestPermissions are consumed by the requester.
        // Anything else (also when this activity made none) goes to the framework.
        if (permissionRequester != null && permissionRequester.handleResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The two permissions whose grant requestPermissionsSuccess reacts to.
     */
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public void requestPermissionsSuccess(List<String> successPermissions) {
        // Null or empty lists are ignored; for each granted entry, storage tells Logger it may
        // write, phone state makes the IMEI be read and stored, and any other permission is
        // skipped.
        if (successPermissions != null && successPermissions.size() > 0) {
            for (String permission : successPermissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    Logger.onStoragePermissionGranted();
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    String imei = DeviceUtil.getImei(getApplicationContext());
                    AppPreferences.getInstance().setReadPhoneImei(imei);
                }
            }
        }
    }

    @Override
    public void requestPermissionsFail(List<String> failPermissions) {
        // failPermissions must not be null, since it is iterated and sized without a check.
        for (String fail : failPermissions) {
            Logger.e(fail + "  授权失败");
        }
        // Starts a chain of one dialog per denied permission, each shown after the previous one's
        // button; for [storage, phone] the storage tip shows, its button removes storage and shows
        // the phone tip, whose button leaves the list empty and ends the chain. An empty list ends
        // it at once.
        if (failPermissions.size() >= 1) {
            showPermissionDeniedTip(failPermissions, failPermissions.get(0));
        } else {
            allDialogDismiss();
        }
    }

    protected void showPermissionDeniedTip(final List<String> failPermissions, final String permission) {
        // Only storage, phone state and camera have a tip text; when the first entry is any other
        // permission no dialog appears, so the chain stops there and PermissionUtil.handleDenied
        // is not reached.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            showPermissionDialog(failPermissions, permission, getResources().getText(R.string.denied_write_ext_storage_tip_text).toString());
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            showPermissionDialog(failPermissions, permission, getResources().getText(R.string.denied_read_phone_state_tip_text).toString());
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            showPermissionDialog(failPermissions, permission, getResources().getText(R.string.denied_open_camera_state_tip_text).toString());
        }
    }

    protected void showPermissionDialog(final List<String> failPermissions, final String permission, String tip) {
        // The button's listener removes from the very list it was given, so callers must pass a
        // mutable list; setCancelable(false) leaves that button as the only way to move the chain
        // on.
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setPositiveButton(getResources().getString(R.string.sure_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing before the size check is what lets the chain advance; without
                        // it the same first permission would be shown again and again.
                        failPermissions.remove(permission);
                        if (failPermissions.size() >= 1) {
                            showPermissionDeniedTip(failPermissions, failPermissions.get(0));
                        } else {
                            allDialogDismiss();
                            // Reached only after the last denial dialog is acknowledged, not when
                            // the list was empty from the start.
                            PermissionUtil.handleDenied(getApplicationContext());
                        }
                    }
                }).setCancelable(false)
                .setMessage(tip).show();
    }

    /**
     * Hook run when the denial chain ends or nothing was denied; does nothing in this class.
     */
    public void allDialogDismiss() {
    }

    @Override
    public boolean isCreated() {
        // See created: false after the first pause even though the activity still exists.
        return created;
    }

    /**
     * Ignores its argument; created changes only in onCreate and onPause.
     */
    public void setCreate(boolean create) {

    }

    /**
     * Hook a screen runs at the end of its onCreate, once its views and tabs are set up.
     */
    protected void initData() {
    }

    /**
     * Hook a screen runs from its onPause, for work to stop while it is not in front.
     */
    protected void pauseTasks() {
    }

    /**
     * True while no phone is stored, i.e. nobody has logged in.
     */
    protected boolean isLoginRequired() {
        return CommonUtils.isBlank(UserIdentity.getPhone());
    }

    /**
     * This and the other FragmentJsListener methods with empty bodies do nothing here unless a
     * subclass overrides them.
     */
    @Override
    public void showCircleDialogByJSByFragment() {

    }

    @Override
    public void dismissCircleDialogByJSByFragment() {
    }

    @Override
    public void showLoadingDataByFragment() {
    }

    @Override
    public void clickBottomPositionByFragment(int index) {

    }

    public void changeBottomButtonByFragment(String localUrl) {
    }

    @Override
    public void showTipFromJsByFragment(String msg, int len) {
        // Delegates to showTipFromJs, which moves the toast onto the UI thread.
        showTipFromJs(msg, len);
    }

    @Override
    public void goNewWebFragmentByJs(String url) {

    }

    @Override
    public void goNewWebFragmentClearTop(String url) {
    }

    @Override
    public void goNewWebFragmentWithPostDataByJs(String url, String postData) {
    }

    @Override
    public void dismissConvertLinkDialogByJsByFragment() {

    }

    public void redirectionFragment(int index, String key) {

    }

    @Override
    public int getPermissonRequestCode() {
        // Fixed request code reported through the permission callback interface.
        return 10000;
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop; the
     * field is set before the dialog shows so the dialog's listener sees this coupon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCouponInfo(CouponBean couponBean) {
        this.couponBean = couponBean;
        showCouponDialog(couponBean);
    }

    protected void showCouponDialog(CouponBean couponBean) {
        // The dialog and its listener are created on the first coupon only; later coupons just
        // replace the content and show the same dialog again.
        if (couponDialog == null) {
            couponDialog = new ShowCouponDialog(this);
            couponDialog.setListener(new DialogActionListener() {
                @Override
                public void onAction(Dialog dialog, String action) {
                    // Blank actions and any action other than the open label are ignored, as are a
                    // missing coupon or missing data, with no message to the user.
                    if (CommonUtils.isBlank(action)) return;
                    if (action.equals("打开")) {
                        if (BaseActivity.this.couponBean == null) {
                            return;
                        }
                        CouponBean.DataBean couponDataBean = BaseActivity.this.couponBean.getData();
                        if (couponDataBean == null) {
                            return;
                        }
                        String url = couponDataBean.getCouponClickUrl();
                        // The boolean from goTaoBaoApp is not used here, so a false result from an
                        // empty user type shows only its toast.
                        goTaoBaoApp(url, couponDataBean);
                    }
                }
            });
        }
        couponDialog.setCoupon(couponBean);
        couponDialog.show();
    }

    protected void registerEventBus() {
        // The isRegistered guard makes both onStart and onRestart safe to call this; EventBus
        // would otherwise reject a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps one preference record "<md5 of clipboard>_<count>" counting how many resumes saw the
     * same clipboard text; with clipboard "abc" hashed to H, no record gives "H_1", the next
     * resume with "abc" gives "H_2", and other text with hash K gives "K_1".
     */
    protected void recordLaunchCount() {
        // Does nothing until an IMEI or a phone number is known; only one of them is needed.
        if (CommonUtils.isBlank(UserIdentity.getImei()) && CommonUtils.isBlank(UserIdentity.getPhone())) {
            return;
        }
        String clipboardText = ClipboardUtils.getClipboardText();
        if (CommonUtils.isBlank(clipboardText)) {
            return;
        }
        clipboardText = Md5Utils.getStringMd5(clipboardText);
        if (CommonUtils.isBlank(clipboardText)) {
            return;
        }
        String record = AppPreferences.getInstance().getClipboardRecord();
        int separate = -1;
        if (!CommonUtils.isBlank(record)) {
            // separate > 0 demands a non-empty hash before the underscore; a record without one,
            // or starting with it, is replaced by a fresh "_1" record.
            separate = record.indexOf("_");
            if (separate > 0) {
                String oldClipboardMd5 = record.substring(0, separate);
                if (oldClipboardMd5.equals(clipboardText)) {
                    String launchCount = record.substring(separate + 1);
                    // The part after the first underscore is parsed with Integer.parseInt, so it
                    // must hold only digits for the increment to work.
                    int oldLaunchCount = Integer.parseInt(launchCount);
                    AppPreferences.getInstance().setClipboardRecord(oldClipboardMd5 + "_" + (oldLaunchCount + 1));
                } else {
                    AppPreferences.getInstance().setClipboardRecord(clipboardText + "_" + 1);
                }
            } else {
                AppPreferences.getInstance().setClipboardRecord(clipboardText + "_" + 1);
            }
        } else {
            AppPreferences.getInstance().setClipboardRecord(clipboardText + "_" + 1);
        }
    }

    /**
     * 淘宝客跳转淘宝或天猫页面
     */
    public boolean goTaoBaoApp(String url, CouponBean.DataBean couponDataBean) {
        // Without READ_PHONE_STATE it shows a warning and returns true, opening nothing.
        boolean hasPhoneStatePermission = hasPhoneStatePermission();
        if (!hasPhoneStatePermission) {
            ToastUtil.showWarning(getResources().getText(R.string.can_not_get_coupon_tip_text).toString());
            return true;
        }

        // An app counts as present only when its package is installed and its named browser
        // activity resolves, so a build lacking that activity is treated as absent.
        boolean taobaoInstalled = checkApplication(TAOBAO_PKG) &&
                isActivityExist(TAOBAO_PKG, TAOBAO_BROWSER_ACTIVITY);
        boolean tmallInstalled = checkApplication(TMALL_PKG) &&
                isActivityExist(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
        //淘宝或天猫未安装情况
        if (!taobaoInstalled && !tmallInstalled) {
            // With neither app present the raw URL opens in CustomCommonFragmentActivity, before
            // the user type is even read.
            openCommonPage(url);
            return true;
        }
        // couponDataBean is dereferenced here, so it must be non-null once either app is present.
        String userType = couponDataBean.getUserType();
        if ((url.indexOf(HTTP) == 0 || url.indexOf(HTTPS) == 0) && url.indexOf(":") > 0 && !CommonUtils.isBlank(userType)) {
            if (userType.equals("1") && tmallInstalled) {
                url = TMALL + url.substring(url.indexOf(":"));
            } else if (userType.equals("0") && taobaoInstalled) {
                url = TAOBAO + url.substring(url.indexOf(":"));
            } else {
                if (taobaoInstalled) url = TAOBAO + url.substring(url.indexOf(":"));
                else if (tmallInstalled) url = TMALL + url.substring(url.indexOf(":"));
            }

        } else {
            ToastUtil.showLong("类型为空！");
            // The only false result; every other path returns true whether or not an activity was
            // started.
            return false;
        }

        // Routes on the rewritten prefix: the TAOBAO_PKG app gets its URL directly, the TMALL_PKG
        // app gets it wrapped by toTmallurl.
        String realUrl;
        if (url.startsWith(COUPON_TAOBAO)) {
            if (taobaoInstalled) {
                showTaobaoOpenTip();
                // Starts from the package's launch intent, then overrides action and component so
                // the browser activity itself opens with the URL as data.
                Intent intent = getPackageManager().getLaunchIntentForPackage(TAOBAO_PKG);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(TAOBAO_PKG, "com.taobao.browser.BrowserActivity");
                realUrl = url.substring(COUPON.length());
                LogUtil.d("realUrl = " + realUrl);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            } else if (tmallInstalled) {
                realUrl = toTmallurl(url);
                showTmallOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TMALL_PKG);
                intent.setAction(TMALL_ACTION);
                intent.addCategory(TMALL_CATEGORY);
                intent.setClassName(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            }
        } else if (url.startsWith(TAOBAO)) {
            if (taobaoInstalled) {
                showTaobaoOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TAOBAO_PKG);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(TAOBAO_PKG, "com.taobao.browser.BrowserActivity");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (tmallInstalled) {
                realUrl = toTmallurl(url);
                showTmallOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TMALL_PKG);
                intent.setAction(TMALL_ACTION);
                intent.addCategory(TMALL_CATEGORY);
                intent.setClassName(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            }
        } else if (url.startsWith(TMALL)) {
            if (tmallInstalled) {
                realUrl = toTmallurl(url);
                showTmallOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TMALL_PKG);
                intent.setAction(TMALL_ACTION);
                intent.addCategory(TMALL_CATEGORY);
                intent.setClassName(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            } else {
                // A tmall URL is only reached when the TMALL_PKG app was chosen by the rewrite, so
                // this toast covers only the case where that app is absent.
                ToastUtil.showLong("未安装天猫客户端！");
            }
        }
        return true;
    }

    /**
     * 淘宝客跳转淘宝或天猫页面
     */
    public boolean goTaoBaoApp(String url, String userType) {
        // Same flow as the CouponBean overload, with the user type passed directly instead of read
        // from a coupon.
        boolean hasPhoneStatePermission = hasPhoneStatePermission();
        if (!hasPhoneStatePermission) {
            ToastUtil.showWarning(getResources().getText(R.string.can_not_get_coupon_tip_text).toString());
            return true;
        }

        boolean taobaoInstalled = checkApplication(TAOBAO_PKG) &&
                isActivityExist(TAOBAO_PKG, TAOBAO_BROWSER_ACTIVITY);
        boolean tmallInstalled = checkApplication(TMALL_PKG) &&
                isActivityExist(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
        //淘宝或天猫未安装情况
        if (!taobaoInstalled && !tmallInstalled) {
            openCommonPage(url);
            return true;
        }

        // userType may be null here; CommonUtils.isBlank is checked before equals, and a blank
        // type returns false after the toast.
        if ((url.indexOf(HTTP) == 0 || url.indexOf(HTTPS) == 0) && url.indexOf(":") > 0 && !CommonUtils.isBlank(userType)) {
            if (userType.equals("1") && tmallInstalled) {
                url = TMALL + url.substring(url.indexOf(":"));
            } else if (userType.equals("0") && taobaoInstalled) {
                url = TAOBAO + url.substring(url.indexOf(":"));
            } else {
                if (taobaoInstalled) url = TAOBAO + url.substring(url.indexOf(":"));
                else if (tmallInstalled) url = TMALL + url.substring(url.indexOf(":"));
            }

        } else {
            ToastUtil.showLong("类型为空！");
            return false;
        }

        String realUrl;
        // Branches match the overload above: same prefixes, same intents, same fallbacks.
        if (url.startsWith(COUPON_TAOBAO)) {
            if (taobaoInstalled) {
                showTaobaoOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TAOBAO_PKG);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(TAOBAO_PKG, "com.taobao.browser.BrowserActivity");
                realUrl = url.substring(COUPON.length());
                LogUtil.d("realUrl = " + realUrl);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            } else if (tmallInstalled) {
                realUrl = toTmallurl(url);
                showTmallOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TMALL_PKG);
                intent.setAction(TMALL_ACTION);
                intent.addCategory(TMALL_CATEGORY);
                intent.setClassName(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            }
        } else if (url.startsWith(TAOBAO)) {
            if (taobaoInstalled) {
                showTaobaoOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TAOBAO_PKG);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(TAOBAO_PKG, "com.taobao.browser.BrowserActivity");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (tmallInstalled) {
                realUrl = toTmallurl(url);
                showTmallOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TMALL_PKG);
                intent.setAction(TMALL_ACTION);
                intent.addCategory(TMALL_CATEGORY);
                intent.setClassName(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            }
        } else if (url.startsWith(TMALL)) {
            if (tmallInstalled) {
                realUrl = toTmallurl(url);
                showTmallOpenTip();
                Intent intent = getPackageManager().getLaunchIntentForPackage(TMALL_PKG);
                intent.setAction(TMALL_ACTION);
                intent.addCategory(TMALL_CATEGORY);
                intent.setClassName(TMALL_PKG, TMALL_BROWSER_ACTIVITY);
                intent.setData(Uri.parse(realUrl));
                startActivity(intent);
            } else {
                // Shown only when the URL was rewritten to tmall but the TMALL_PKG app is absent.
                ToastUtil.showLong("未安装天猫客户端！");
            }
        }
        return true;
    }

    protected void showTaobaoOpenTip() {
        // Shares one counter with showTmallOpenTip, so only the very first jump to either app gets
        // the longer tip; the count is saved before the toast, so 0 shows the first-time text and
        // stores 1.
        int havedOpenedTimes = AppPreferences.getInstance().getHavedGotoTaobaoTipTimes();
        AppPreferences.getInstance().setHavedGotoTaobaoTipTimes(havedOpenedTimes + 1);
        if (havedOpenedTimes == 0) {
            ToastUtil.showTip(getResources().getText(R.string.goto_taobao_first_tip).toString());
        } else {
            ToastUtil.showShort(getResources().getText(R.string.goto_taobao_tip).toString());
        }
    }

    /**
     * 验证程序是否安装
     *
     * @param packagename 包名
     */
    public boolean checkApplication(String packagename) {
        // Null or empty names return false without asking PackageManager.
        if (packagename == null || "".equals(packagename)) {
            return false;
        }
        try {
            // Only existence matters: the returned info is unused, and NameNotFoundException is
            // the not-installed answer.
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断 用户是否安淘宝客户端,外部调启淘宝的页面
     */
    public boolean isActivityExist(String packageName, String cls) {
        // An explicit component intent resolves only when that exact activity is declared in that
        // package; a null ResolveInfo means it is not.
        Intent intent = new Intent();
        intent.setClassName(packageName, cls);
        ResolveInfo resolveIntent = getPackageManager().resolveActivity(intent, 0);
        return resolveIntent != null;
    }

    protected void showTmallOpenTip() {
        // Reads and bumps the same counter as showTaobaoOpenTip, so the two tips share one
        // first-time state.
        int havedOpenedTimes = AppPreferences.getInstance().getHavedGotoTaobaoTipTimes();
        AppPreferences.getInstance().setHavedGotoTaobaoTipTimes(havedOpenedTimes + 1);
        if (havedOpenedTimes == 0) {
            ToastUtil.showTip(getResources().getText(R.string.goto_tmall_first_tip).toString());
        } else {
            ToastUtil.showShort(getResources().getText(R.string.goto_tmall_tip).toString());
        }
    }

    public String toTmallurl(String url) {
        if (url != null && url.startsWith(TAOBAO)) {
            return TMALL_SCHEME + url.replaceAll("taobao://", HTTPS + "://");
        } else if (url != null && url.startsWith(COUPON_TAOBAO)) {
            return TMALL_SCHEME + url.replaceAll("coupontaobao://", HTTPS + "://");
        } else if (url != null && url.startsWith(TMALL)) {
            return TMALL_SCHEME + url.replaceAll("tmall://", HTTPS + "://");
        } else {
            return url;
        }
    }

    public static String replaceTaoBaoScheme(String url) {
        if (url != null && url.startsWith("taobao")) {
            return url.replaceAll("taobao://", "https://");
        } else if (url != null && url.startsWith("coupontaobao")) {
            return url.replaceAll("coupontaobao://", "https://");
        } else {
            return url;
        }
    }

    private boolean hasPhoneStatePermission() {
        boolean hasPhoneStatePermission = PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (!hasPhoneStatePermission) return false;
        return true;
    }

    /**
     * Passes the URL as the "jumpurl" extra unchanged, unlike openPage which adds identity query
     * parameters.
     */
    private void openCommonPage(String url) {
        Intent intent = new Intent(this, CustomCommonFragmentActivity.class);
        intent.putExtra("jumpurl", url);
        startActivity(intent);
    }

    /**
     * Shares a fixed title, text and link to the Wechat.NAME platform; the ShareBean overload
     * below takes its content from the bean instead.
     */
    public void showWechatShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle("分享");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");

        oks.setUrl("http://sharesdk.cn");

        oks.setPlatform(Wechat.NAME);

        oks.show(this);
    }

    @Override
    public void changeStatuBarTextColor(final boolean black) {
        // runOnUiThread lets JS bridge threads call this; on the main thread it runs immediately.
        if (!StatusBarUtils.isUnsupported(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStatusBarTextColor(black);
                }
            });
        }
    }

    public void showTipFromJs(final String tip, final int len) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // len picks the toast: 2 long, 1 short, 0 showLongBack; any other value shows
                // nothing.
                if (len == 2) {
                    ToastUtil.showLong(tip);
                } else if (len == 1) {
                    ToastUtil.showShort(tip);
                } else if (len == 0) {
                    ToastUtil.showLongBack(tip);
                }
            }
        });
    }


    @Override
    public void shareByThird(ShareBean shareBean) {
        if (shareBean == null) {
            ToastUtil.showLong("分享失败！");
            return;
        }
        // Share type 0 goes to QQ, 1 to Wechat, 2 to WechatMoments and 3 to SinaWeibo; any other
        // value does nothing and shows no message.
        switch (shareBean.getShareType()) {
            case 0:
                showQQShare(shareBean);
                break;
            case 1:
                showWechatShare(shareBean);
                break;
            case 2:
                showWechatCommentShare(shareBean);
                break;
            case 3:
                showSinaWeiBoShare(shareBean);
                break;
        }
    }

    public void showWechatShare(ShareBean shareBean) {
        if (shareBean == null) {
            ToastUtil.showLong("分享失败！");
            return;
        }
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(shareBean.getTitle());

        oks.setText(shareBean.getContent());

        oks.setUrl(shareBean.getTitleUrl());

        oks.setImageUrl(shareBean.getImageUrl());

        oks.setPlatform(Wechat.NAME);

        oks.show(this);
    }

    public void showWechatCommentShare(ShareBean shareBean) {
        if (shareBean == null) {
            ToastUtil.showLong("分享失败！");
            return;
        }
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(shareBean.getTitle());

        oks.setText(shareBean.getContent());

        oks.setUrl(shareBean.getTitleUrl());

        oks.setImageUrl(shareBean.getImageUrl());

        oks.setPlatform(WechatMoments.NAME);

        oks.show(this);
    }

    public void showQQShare(ShareBean shareBean) {
        if (shareBean == null) {
            ToastUtil.showLong("分享失败！");
            return;
        }
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(shareBean.getTitle());

        // The QQ platform gets the link through setTitleUrl, whereas the Wechat variants use
        // setUrl.
        oks.setTitleUrl(shareBean.getTitleUrl());

        oks.setText(shareBean.getContent());

        oks.setImageUrl(shareBean.getImageUrl());

        oks.setPlatform(QQ.NAME);

        oks.show(this);
    }

    public void showSinaWeiBoShare(ShareBean shareBean) {
        if (shareBean == null) {
            ToastUtil.showLong("分享失败！");
            return;
        }
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(shareBean.getTitle());

        // No URL setter is used for Weibo, so the link is appended to the text instead.
        oks.setText(shareBean.getContent() + shareBean.getTitleUrl());

        oks.setImageUrl(shareBean.getImageUrl());

        oks.setPlatform(SinaWeibo.NAME);

        oks.show(this);
    }

    protected void openPage(String link, int requestCode) {
        openPage(link, requestCode, false);
    }

    protected void openPage(String link, int requestCode, boolean needBlackText) {
        String params = UrlUtil.hasQuery(link) ? "&" : "?";
        // Only the phone is passed through HttpParamEncoder; the IMEI and channel are appended as
        // they are.
        params = params + "imei=" + UserIdentity.getImei() + "&phone=" + HttpParamEncoder.encode(UserIdentity.getPhone()) + "&channel=" + ChannelHelper.getChannel(TDDApplication.getInstance());
        Intent intent = new Intent(this, CustomCommonFragmentActivity.class);
        intent.putExtra("jumpurl", link + params);
        intent.putExtra("statusbartextcoloneedblack", needBlackText);
        // Started for a result, so the opened page's outcome arrives in onActivityResult with this
        // requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void openNativeFileManager(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> singleFilePathCallback) {
        // When both callbacks are given the multi-file one wins; only one is stored per call and
        // the chooser accepts any MIME type.
        if (filePathCallback != null) {
            mFilePathCallbacks = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        } else if (singleFilePathCallback != null) {
            mFilePathCallback = singleFilePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }
    }


    /**
     * Pending chooser callbacks, set by openNativeFileManager and cleared in onActivityResult once
     * a REQUEST_FILE_PICKER result arrives.
     */
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class hands results of requests its fragments made to them.
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above.
        if (requestCode == REQUEST_FILE_PICKER) {
            if (mFilePathCallback != null) {
                // A cancelled pick or missing data gives the callback null instead of a Uri.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = UriPathUtils.getPath(getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mFilePathCallback.onReceiveValue(uri);
                } else {
                    mFilePathCallback.onReceiveValue(null);
                }
            } else if (mFilePathCallbacks != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = UriPathUtils.getPath(getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    // Only data.getData() is read, so the multi-file callback gets a one-element
                    // array.
                    mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallbacks.onReceiveValue(null);
                }
            }
            // Both are cleared after any picker result, so a later result cannot reach an old
            // callback.
            mFilePathCallbacks = null;
            mFilePathCallback = null;
        }
    }

    protected void initPush() {
        // A main-looper Handler with this activity as callback, so handleMessage runs on the main
        // thread whatever thread the receiver is called on.
        pushHandler = new Handler(Looper.getMainLooper(), this);
        pushReceiver = new MobPushReceiver() {

            // 接收推送透传消息
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
                Logger.log("onCustomMessageReceive() message = " + message);
                // Custom messages call markPushReceived directly, not through the handler, with
                // the current resumed value as the foreground flag.
                boolean appForground = resumed;
                // A null message gives empty content rather than stopping.
                String content = message != null ? message.getContent() : "";
                markPushReceived(appForground, content);
            }

            // 接收通知推送消息
            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
                Logger.log("onNotifyMessageReceive() message = " + message.toString());
                Message msg = new Message();
                // what 1 marks a received notification and what 2 a clicked one; handleMessage
                // relies on these values.
                msg.what = 1;
                msg.obj = "Message Receive:" + message.toString();
                pushHandler.sendMessage(msg);
            }

            // 点击通知消息后触发
            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
                Logger.log("onNotifyMessageOpenedReceive() message = " + message.toString());
                Message msg = new Message();
                msg.what = 2;
                msg.obj = "Click Message:" + message.toString();
                pushHandler.sendMessage(msg);
            }

            // 标签操作结果回调
            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                Logger.log("onTagsCallback() operation = " + operation + " errorCode = " + errorCode);
            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                Logger.log("onAliasCallback() operation = " + operation + " errorCode = " + errorCode);
            }
        };

        // Stays registered until unregisterPush removes this same receiver instance.
        MobPush.addPushReceiver(pushReceiver);

        // Handles push extras carried by the intent that started this activity.
        handlePushIntent(getIntent());

        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String rid) {
                // 保存 rid
                saveRegistrationId(rid);
            }

            public void saveRegistrationId(String rid) {
                ChannelHelper.saveRegistrationId(rid);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MobPush.setNotifyIcon(R.drawable.ic_launcher);
        } else {
            MobPush.setNotifyIcon(R.drawable.ic_launcher);
        }
    }

    /**
     * Sets the new-message flag and ignores both arguments in this class.
     */
    protected void markPushReceived(boolean appForground, String content) {
        AppPreferences.getInstance().setNewMessageIncome(true);
    }

    protected void unregisterPush() {
        MobPush.removePushReceiver(pushReceiver);
    }

    @Override
    protected void onDestroy() {
        // The popup request is disposed first so its response cannot show a dialog for a destroyed
        // activity; then the dialog closes, AppManager drops the activity, and super runs last.
        cancelPopupRequest();
        dismissRegisterTip();
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Notifications arriving in the foreground and in the background are both recorded; only
        // the click (what 2) calls onNotificationClicked.
        if (msg.what == 1) {
            String text = (String) msg.obj;
            markPushReceived(resumed, text);
            Logger.log("handleMessage Callback Data:" + msg.obj);
        } else if (msg.what == 2) {
            onNotificationClicked();
        }
        // Returning false lets Handler run its own handleMessage after this callback.
        return false;
    }

    /**
     * Hook run when a push notification is clicked; does nothing in this class.
     */
    protected void onNotificationClicked() {

    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first started the activity.
        setIntent(data);
    }

    protected void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Without extras there is nothing to handle; otherwise every key is logged and the known
        // ones are walked in the bundle's own order.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        logIntentKeys(keys, bundle);

        for (String key : keys) {
            if (key.equals("msg")) {
                // "msg" carries a MobPushNotifyMessage whose extras map decides the target, with
                // "url" checked before "intent" and "intent" before "mobpush_link_k".
                MobPushNotifyMessage notifyMessage = (MobPushNotifyMessage) bundle.getSerializable(key);
                if (notifyMessage == null) {
                    // A null message returns from the whole method, so keys not yet visited are
                    // skipped.
                    return;
                }
                HashMap<String, String> msgnew = notifyMessage.getExtrasMap();
                if (msgnew != null && msgnew.containsKey("url")) {
                    openUrlFromPush(msgnew);
                } else if (msgnew != null && msgnew.containsKey("intent")) {
                    openIntentFromPush(msgnew);
                } else if (msgnew != null && msgnew.containsKey("mobpush_link_k")) {
                    openActFromPush(msgnew);
                }
            } else if (key.equals("data")) {
                String data = (String) bundle.get("data");
                System.out.println("link data:" + data);
            } else if (key.equals("pluginExtra")) {
                // "pluginExtra" holds JSON that Hashon turns into a map, then the same url,
                // intent, link priority applies.
                String value = String.valueOf(bundle.get(key));
                System.out.println("receiver extra data：key:" + key + ", value:" + value);
                Hashon hashon = new Hashon();
                HashMap<String, String> hashMap = hashon.fromJson(value);
                if (hashMap != null && hashMap.containsKey("url")) {
                    openUrlFromPush(hashMap);
                } else if (hashMap != null && hashMap.containsKey("intent")) {
                    openIntentFromPush(hashMap);
                } else if (hashMap != null && hashMap.containsKey("mobpush_link_k")) {
                    openActFromPush(hashMap);
                }
            } else if (key.equals("url")) {
                String url = String.valueOf(bundle.get(key));
                System.out.println("FCM channel receiver extra data：key:" + key + ", value:" + url);
                // A bare "url" or "mobpush_link_k" extra is wrapped in a one-entry map so it can
                // take the same open path as the other forms.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(key, url);
                openUrlFromPush(hashMap);
            } else if (key.equals("mobpush_link_k")) {
                String url = String.valueOf(bundle.get(key));
                System.out.println("FCM channel receiver extra data：key:" + key + ", value:" + url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(key, url);
                openActFromPush(hashMap);
            }

        }


    }

    private void openUrlFromPush(HashMap<String, String> hashMap) {
        String url = "http://m.mob.com";

        // A missing or empty "url" falls back to a fixed default address.
        if (!TextUtils.isEmpty(hashMap.get("url"))) {
            url = hashMap.get("url");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        openCommonPage(url);
    }

    private void openIntentFromPush(HashMap<String, String> hashMap) {
        Logger.log("openPage params = " + new JSONObject(hashMap).toString());
        Intent intent = new Intent(this, BaseActivity.class);
        intent.putExtra("key1", "value1");
        intent.putExtra("key2", "value2");
        intent.putExtra("key3", "value3");
        if (!TextUtils.isEmpty(hashMap.get("intent"))) {
            String intentValue = hashMap.get("intent");
        }
    }

    private void openActFromPush(HashMap<String, String> hashMap) {

        Logger.log("openAct params = " + new JSONObject(hashMap).toString());

        String value = "";
        if (hashMap.containsKey("mobpush_link_k")) {
            value = hashMap.get("mobpush_link_k");
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Intent webViewIntent = new Intent(null, Uri.parse(value));
    }

    private void logIntentKeys(Set<String> keys, Bundle bundle) {
        if (keys != null) {
            Iterator<String> iterator = keys.iterator();
            String key = "";
            // Keys are logged with empty values, so only the key names reach the log.
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            while (iterator.hasNext()) {
                key = iterator.next();
                paramsMap.put(key, "");
            }
            Logger.log("printIntentKeys jsonObject = " + new JSONObject(paramsMap).toString());
        }
    }

    protected void setStatusBarTextColor(boolean blackText) {
        if (!StatusBarUtils.isUnsupported(this)) {
            // Black text gets an opaque white bar (#ffffffff); otherwise the bar is fully
            // transparent (#00000000).
            if (blackText) {
                StatusBarUtils.setStatusBarColor(blackText, Color.parseColor("#ffffffff"), this);
            } else {
                StatusBarUtils.setStatusBarColor(blackText, Color.parseColor("#00000000"), this);
            }
        }
    }

    protected void showRegisterTip(ObtainPopupInfoBean bean) {
        // The dialog is created once and reused, so dismissRegisterTip can close whichever popup
        // is showing.
        if (registerTipDialog == null) {
            registerTipDialog = new RegisterTipDialog(this);
        }
        registerTipDialog.setPopupInfo(bean);
        registerTipDialog.show();
    }

    protected void dismissRegisterTip() {
        if (registerTipDialog != null) {
            registerTipDialog.dismiss();
        }
    }

    protected void requestPopupInfo() {
        String phoneNum = UserIdentity.getPhone();
        // Runs only while no phone is stored; a logged-in user never triggers the request.
        if (!CommonUtils.isBlank(phoneNum)) {
            return;
        }
        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("version", (String.valueOf(AppVersionUtil.getVersionCode(TDDApplication.getInstance()))));
        params.put("type", "REWARD");
        // Disposing any earlier observer first leaves at most one popup request able to show a
        // dialog.
        cancelPopupRequest();
        popupSubscriber = new DisposableObserver() {
            @Override
            public void onNext(Object responseBody) {
                ResponseBody body = (ResponseBody) responseBody;
                parseResponse(body);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            public void parseResponse(ResponseBody response) {
                String responseStr = null;
                try {
                    // An IOException leaves responseStr null, which the blank check below treats
                    // as no popup.
                    responseStr = new String(response.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ObtainPopupInfoBean bean = null;
                if (!CommonUtils.isBlank(responseStr)) {
                    bean = JsonUtils.fromJson(responseStr, new TypeReference<ObtainPopupInfoBean>() {
                    });
                }
                // Stops unless the response has data with a non-blank redirect_to.
                if (bean == null || bean.getData() == null || CommonUtils.isBlank(bean.getData().getRedirect_to())) {
                    return;
                }
                ObtainPopupInfoBean.DataBean dataBean = bean.getData();
                long lastPopUpTime = AppPreferences.getInstance().getObtainPopupInfo();
                int interval = dataBean.getActual_popup_time();
                // 距上次弹窗的小时数
                float deltaTime = 1.0f * Math.abs(System.currentTimeMillis() - lastPopUpTime) / (1000 * 60 * 60);
                if (deltaTime >= interval) {
                    showRegisterTip(bean);
                }
            }
        };
        CartApi.getPopupInfo(urlParams, params, popupSubscriber);
    }

    private void cancelPopupRequest() {
        // A disposed observer stays in the field; isDisposed keeps a second dispose from being
        // attempted.
        if (popupSubscriber != null) {
            if (!popupSubscriber.isDisposed()) {
                popupSubscriber.dispose();
            }
        }
    }

    protected void registerNetworkCallback() {
        // On API 21 and up a default NetworkRequest is used and the callback is kept in
        // networkCallback for unregistering; older versions fall back to the NetworkChange
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.i("onAvailable");
                        // Only onAvailable acts, sending a local broadcast whose action is the
                        // package name plus ".netaction"; the other callbacks just log.
                        LocalBroadcastManager.getInstance(TDDApplication.getInstance())
                                .sendBroadcast(new Intent(TDDApplication.getInstance().getPackageName() + ".netaction"));
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Logger.i("onLost");
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        Logger.i("onLinkPropertiesChanged");
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Logger.i("onLosing");
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Logger.i("onUnavailable");
                    }
                });
            }
        } else {
            NetworkChange.getInstance().register();
        }
    }

    /**
     * Null until registerNetworkCallback runs on API 21 or later, and null again after
     * unregistering.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    protected void unregisterNetworkCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkChange.getInstance().unregister();
        } else if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            // Clearing the field makes a second unregister call a no-op instead of passing an
            // already removed callback.
            networkCallback = null;
        }
    }
}
