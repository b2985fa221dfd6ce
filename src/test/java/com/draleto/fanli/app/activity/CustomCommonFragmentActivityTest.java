/*
 * Drives CustomCommonFragmentActivity under Robolectric. Each test opens it with an Intent that
 * names a page through jumpurl, postdata_key or a data JSON, then works on the WebView inside its
 * webLayout. A custom WebView shadow records postUrl calls. The two JavaScript interfaces
 * registered as androidtoJs and commonJsBridge are taken from the shadow and called directly from
 * Java. Results are read from the shadow's last loaded URL and history counters, from started
 * activities, toasts, the clipboard and files, and from the backend's /__state log of posted app
 * info, which is polled because uploads finish on other threads.
 */
package com.draleto.fanli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.fragment.nativepage.HomePageCommonFragment;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.jsbridge.JsBridge;
import com.draleto.fanli.app.jsbridge.JsNavigationBridge;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.view.X5WebView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/**
 * The in-app web page: CustomCommonFragmentActivity around HomePageCommonFragment's X5 web view
 * (the system WebView while the X5 core isn't loaded), and the two bridges it adds, called as a
 * page's script would (Robolectric runs no page JS).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomCommonFragmentActivityTest.ShadowPostingWebView.class)
public class CustomCommonFragmentActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /** Robolectric's WebView ignores postUrl: this one keeps what was posted. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Both stay null unless the page was opened with post data; an ordinary load leaves them
         * null and sets the last loaded URL instead.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    /**
     * Both pages are on the backend's base URL, which is where the bridges are expected to be
     * attached.
     */
    private static final String LOGIN = ApiUrls.baseUrl + "/mobile/views/login2.html";
    private static final String MY = ApiUrls.baseUrl + "/mobile/views/my.html";

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * setClass points any Intent at the activity; setup runs create, start, resume and visible, so
     * the web view and its first load already exist on return.
     */
    private static ActivityController<CustomCommonFragmentActivity> open(Intent intent) {
        intent.setClass(TDDApplication.getInstance(), CustomCommonFragmentActivity.class);
        return Robolectric.buildActivity(CustomCommonFragmentActivity.class, intent).setup();
    }

    private static WebView web(Activity activity) {
        ViewGroup webLayout = activity.findViewById(R.id.webLayout);
        // The first child of webLayout is the X5WebView wrapper, and getView gives the platform
        // WebView that the shadow is attached to.
        return (WebView) ((X5WebView) webLayout.getChildAt(0)).getView();
    }

    private static ShadowPostingWebView shadowWeb(Activity activity) {
        // The cast from Shadow.extract holds because the class-level @Config installs
        // ShadowPostingWebView for every WebView.
        return Shadow.extract(web(activity));
    }

    private static void grantPhoneState() {
        // The grant is made on the Application's shadow, so permission checks made through any of
        // the app's contexts see it.
        shadowOf(TDDApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns the whole log as text; callers compare its length, or count a marker in it, before
     * and after an action.
     */
    private static String appInfoLogs() throws Exception {
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "/__state?what=appInfoLogs").build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static int count(String text, String part) {
        // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is
        // the number of matches. For example, "a,b," split on "," gives 3 pieces, so 2 matches.
        // quote makes the marker match literally.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void pageLoadsAndBackStepsThroughHistoryThenFinishes() {
        CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        ShadowPostingWebView web = shadowWeb(activity);
        assertEquals(LOGIN, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(web.getJavascriptInterface("androidtoJs") instanceof JsBridge);
        assertTrue(web.getJavascriptInterface("commonJsBridge") instanceof JsNavigationBridge);
        // A link to another site opens in the view without the bridges; the app's own pages have them.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web(activity), "https://shop.example.com/item"));
        assertNull(web.getJavascriptInterface("androidtoJs"));
        assertNull(web.getJavascriptInterface("commonJsBridge"));
        // Loading one of the app's pages attaches the interfaces again.
        web.getWebViewClient().shouldOverrideUrlLoading(web(activity), MY);
        assertTrue(web.getJavascriptInterface("androidtoJs") instanceof JsBridge);

        // With two history entries, the first back press calls goBack; after that, the next press
        // finishes the activity.
        web.pushEntryToHistory(LOGIN);
        web.pushEntryToHistory(MY);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postDataIsPostedTheDataJsonNamesTheUrlAndANewIntentLoadsItsUrl() {
        ShadowPostingWebView posted = shadowWeb(open(new Intent().putExtra("jumpurl", MY).putExtra("postdata_key", "phone=13800138000")).get());
        assertEquals(MY, posted.postedUrl);
        assertEquals("phone=13800138000", new String(posted.postedData));
        // Post data takes the place of the plain load, so nothing goes through loadUrl.
        assertNull(posted.getLastLoadedUrl());

        // Here the page comes from the jumpurl key inside a JSON object in the data extra.
        ActivityController<CustomCommonFragmentActivity> pushed = open(new Intent().putExtra("data", "{\"jumpurl\":\"" + LOGIN + "\"}"));
        assertEquals(LOGIN, shadowWeb(pushed.get()).getLastLoadedUrl());
        // A new Intent to the running activity loads its jumpurl in the same web view.
        pushed.newIntent(new Intent().putExtra("jumpurl", MY));
        assertEquals(MY, shadowWeb(pushed.get()).getLastLoadedUrl());
    }

    @Test
    public void taobaoAndTmallLinksFallBackToTheHttpsPageWithoutTheApps() {
        CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        WebView view = web(activity);
        ShadowPostingWebView web = shadowWeb(activity);
        // taobao: needs the phone permission first
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "taobao://item.taobao.com/item.htm?id=600101"));
        assertEquals(activity.getString(R.string.can_not_get_coupon_tip_text), ShadowToast.getTextOfLatestToast());
        assertEquals(LOGIN, web.getLastLoadedUrl());
        // The coupon scheme loads even without the permission: its host and path are kept and the
        // scheme becomes https.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "coupontaobao://uland.taobao.com/coupon?id=600102"));
        assertEquals("https://uland.taobao.com/coupon?id=600102", web.getLastLoadedUrl());

        grantPhoneState();
        // Once permitted, and with no app installed to take the link, the item link falls back to
        // its https form.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "taobao://item.taobao.com/item.htm?id=600101"));
        assertEquals("https://item.taobao.com/item.htm?id=600101", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tmall://page.tm/shop?id=1"));
        // This scheme has no web fallback; it shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.not_install_tmall_apk_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileChooserReturnsThePick() {
        CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        final Uri[][] picked = {null};
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Returning true means the client takes the callback and will answer it; it then starts a
        // chooser for a result.
        assertTrue(shadowWeb(activity).getWebChromeClient().onShowFileChooser(web(activity), callback, null));

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps a GET_CONTENT Intent, carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File file = new File(activity.getCacheDir(), "avatar.png");
        // receiveResult replays the pick through onActivityResult for the chooser's request, and
        // the data Uri reaches the callback as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Collections.singletonList(Uri.fromFile(file)), Arrays.asList(picked[0]));
    }

    @Test
    public void loginPageSavesThePhoneAndSyncsItsCollection() throws Exception {
        CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        JsBridge js = (JsBridge) shadowWeb(activity).getJavascriptInterface("androidtoJs");
        final JsNavigationBridge nav = (JsNavigationBridge) shadowWeb(activity).getJavascriptInterface("commonJsBridge");
        // The log length is taken before the call, so only a new post counts.
        int logs = appInfoLogs().length();

        js.saveJson("{\"phone\":\"13800138000\"}");
        assertEquals("{\"phone\":\"13800138000\"}", js.getJson());
        js.savePhoneData("13800138000");
        // Saving the phone starts a fetch of the collection from the backend; the bridge is polled
        // until an id from the backend appears.
        TestSupport.waitFor("collection ids", () -> nav.getCollectionShoppingItems().contains("600110"));
        assertTrue(Arrays.asList(nav.getCollectionShoppingItems().split(",")).containsAll(Arrays.asList("600101", "600110")));
        // The manager holds the same ids that the bridge reports.
        assertTrue(CollectionManager.getInstance().containsId("600101"));
        TestSupport.waitFor("phone data posted", () -> appInfoLogs().length() > logs);
        assertTrue(appInfoLogs().contains("\"phone_data\":\"13800138000\""));

        // Going back to the mine screen finishes this activity.
        nav.gobackMineFragment();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeToastsClipboardStorageAndDeviceInfo() throws Exception {
        TDDApplication app = TDDApplication.getInstance();
        JsBridge js = (JsBridge) shadowWeb(open(new Intent().putExtra("jumpurl", LOGIN)).get()).getJavascriptInterface("androidtoJs");

        js.showTipFromJs("已领取");
        // Read through waitFor, which idles the main looper, because the toast may be shown from a
        // posted message.
        TestSupport.waitFor("toast", () -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
        js.showCenterTipFromJs("复制成功");
        TestSupport.waitFor("toast", () -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));

        js.copyTextByNative("￥FL600101￥");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥FL600101￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The bridge reads back the primary clip that copyTextByNative has just set.
        assertEquals("￥FL600101￥", js.getClipData());

        js.saveSelfDefineKeyValue("lastTab", "2");
        assertEquals("2", js.getSelfDefineValueByKey("lastTab"));

        // getDeviceInfoJsonStr returns JSON text whose package field must be the app's package
        // name.
        assertEquals(app.getPackageName(), new JSONObject(js.getDeviceInfoJsonStr("onDevice")).getString("package"));
        assertEquals(ChannelHelper.getChannel(app), js.getApkChannel());
        assertEquals(ChannelHelper.getChannel(app), new JSONObject(js.getCommonInfo()).getString("channel"));

        // Before the grant, the bridge reports no permission and gives an empty device id.
        assertFalse(js.hasPhonePermisson());
        assertEquals("", js.getDeviceImei());
        // The device id is set on the telephony shadow before the grant, yet it is returned only
        // after the grant.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865000000000017");
        grantPhoneState();
        assertTrue(js.hasPermission(Manifest.permission.READ_PHONE_STATE));
        assertEquals("865000000000017", js.getDeviceImei());
    }

    @Test
    public void bridgeOpensPagesAndSearchAndSetsTheStatusBar() {
        CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        JsNavigationBridge nav = (JsNavigationBridge) shadowWeb(activity).getJavascriptInterface("commonJsBridge");
        ShadowActivity shadow = shadowOf(activity);

        nav.goNewWebFragment(MY);
        // A plain new page is opened with startActivity, with the URL in jumpurl.
        assertEquals(MY, shadow.getNextStartedActivity().getStringExtra("jumpurl"));
        nav.goNewWebFragmentWithPostData(MY, "phone=13800138000");
        // The post-data variant starts for a result with REQUEST_NEW_WEBVIEW_ACTIVITY and carries
        // the body in postdata_key, the extra the activity reads when it opens.
        ShadowActivity.IntentForResult post = shadow.getNextStartedActivityForResult();
        assertEquals(CustomCommonFragmentActivity.REQUEST_NEW_WEBVIEW_ACTIVITY, post.requestCode);
        assertEquals("phone=13800138000", post.intent.getStringExtra("postdata_key"));

        nav.startSearchActivity();
        // The main looper is idled first because the search screen is started from a posted
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchHistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        nav.startSearchListActivity("连衣裙");
        shadowOf(Looper.getMainLooper()).idle();
        Intent results = shadow.getNextStartedActivity();
        assertEquals(SearchResultFragmentActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("连衣裙", results.getStringExtra("keywords"));

        View decor = activity.getWindow().getDecorView();
        nav.changeStatuBarTextColor(true);
        // true sets the light-status-bar flag; false clears only that bit.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        nav.changeStatuBarTextColor(false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        nav.goNewWebFragmentClearTop(LOGIN);
        // Clear-top finishes this activity and starts a new one with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(activity.isFinishing());
        Intent clearTop = shadow.getNextStartedActivity();
        assertEquals(LOGIN, clearTop.getStringExtra("jumpurl"));
        assertTrue((clearTop.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void bridgeFilesCollectionsAndCoupon() throws Exception {
        final CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        JsNavigationBridge nav = (JsNavigationBridge) shadowWeb(activity).getJavascriptInterface("commonJsBridge");

        nav.writeStr2File("cart.json", "{\"ids\":[600101]}");
        assertEquals("{\"ids\":[600101]}", nav.readFile2Str("cart.json"));
        // Written files land under JSWriteFileDir in the app's files directory.
        assertTrue(new File(activity.getFilesDir(), "JSWriteFileDir/cart.json").isFile());
        nav.writeStr2File("../outside.txt", "x");
        // A name that climbs with .. must not create a file one level up, directly in the files
        // directory.
        assertFalse(new File(activity.getFilesDir(), "outside.txt").exists());

        nav.collectShoppingItems("600103,600104");
        // The comma list is stored as given and reported back unchanged, and CollectionManager
        // sees the same ids.
        assertEquals("600103,600104", nav.getCollectionShoppingItems());
        assertTrue(CollectionManager.getInstance().containsId("600104"));

        grantPhoneState();
        // Type 0 with an item id asks the backend for the coupon; the page opens only after the
        // answer arrives, so the started activity is polled.
        nav.getCouponInfo(0, "600101");
        final Intent[] page = {null};
        TestSupport.waitFor("coupon page", () -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ApiUrls.baseUrl + "/mobile/views/coupon.html?itemId=600101", page[0].getStringExtra("jumpurl"));
    }

    @Test
    public void shareGoesToTheShareStandInAndABadTextToastsAFailure() throws Exception {
        JsNavigationBridge nav = (JsNavigationBridge) shadowWeb(open(new Intent().putExtra("jumpurl", LOGIN)).get()).getJavascriptInterface("commonJsBridge");
        // A valid share JSON, even with an empty imageUrl, shows no toast.
        nav.shareTextByThird("{\"shareType\":1,\"title\":\"连衣裙\",\"content\":\"券后59元\",\"titleUrl\":\"" + MY + "\",\"imageUrl\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Text that isn't JSON ends in the failure toast.
        nav.shareTextByThird("not json");
        TestSupport.waitFor("share failed", () -> "分享失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phonePermissionUploadsChannelAndDeviceInfo() throws Exception {
        CustomCommonFragmentActivity activity = open(new Intent().putExtra("jumpurl", LOGIN)).get();
        // Counts of each kind of upload before the grant, so that exactly one new upload of each
        // can be required.
        final int channels = count(appInfoLogs(), "\"type\":\"channel\"");
        final int devices = count(appInfoLogs(), "\"type\":\"device\"");
        // Stands in for the grant callback; the wait requires exactly one new channel upload and
        // one new device upload.
        activity.requestPermissionsSuccess(Collections.singletonList(Manifest.permission.READ_PHONE_STATE));
        TestSupport.waitFor("channel and device info", () -> count(appInfoLogs(), "\"type\":\"channel\"") == channels + 1
                && count(appInfoLogs(), "\"type\":\"device\"") == devices + 1);
    }
}
