/*
 * Hosts a full-screen X5 WebView inside a Fragment, loads a URL (by POST when a body is given) or
 * HTML, and hands shopping links to the Taobao or Tmall apps when they are installed. onCreate
 * reads the URL and POST body from the arguments. onCreateView inflates the layout, builds the
 * WebView and sets up its clients, settings, bridges and cookies, then loads the page and sizes
 * the views. The chrome client drives the progress bar and the host loading dialog. The view
 * client intercepts URL schemes and calls setJsBridges before each in-app load, so the two
 * JavaScript interfaces exist only on the app's own host. On destroy the WebView is torn down
 * after a delay.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.stetho.common.LogUtil;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.ShareBean;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.jsbridge.JsBridge;
import com.draleto.fanli.app.jsbridge.JsNavigationBridge;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.permission.PermissionUtil;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.X5WebView;

/**
 * 通用的原生网页
 *
 */
public class HomePageCommonFragment extends BaseWebFragment {

    protected int pageState = 0;

    // 控件
    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.webLayout)
    protected FrameLayout webLayout;

    /**
     * Height in pixels from the dimension resource; it is set in configureViews and stays 0 until
     * then.
     */
    protected float progressBarHeight;
    protected int progressColor;
    /**
     * web加载页数据时需要的一些参数
     */
    protected String htmlData;
    protected String mimeType;
    protected String encoding;

    /**
     * Target URL and optional POST body read from the arguments. Both stay null when their keys
     * are absent, and a blank jumpUrl means no page is loaded from them.
     */
    private String jumpUrl = null, postData = null;

    /**
     * 读取启动参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before onCreateView, because setupWebView uses jumpUrl and
        // postData to load the first page.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充布局
        View view = inflater.inflate(R.layout.fragment_home_page_common_layout, container, false);
        // Binding has to come first, because createWebView and the configuration methods
        // dereference the bound views.
        ButterKnife.bind(this, view);
        // 创建WebView
        createWebView();
        // Order matters: setupWebView needs the WebView that createWebView just built. It also
        // runs before configureViews, so its own progress bar sizing sees progressBarHeight still
        // at 0, and configureViews applies the resource height afterwards.
        setupWebView(getActivity());
        // 一些控件的配置
        configureViews(getActivity());

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void bindActivityListener() {
        super.bindActivityListener();
    }

    /**
     * 读取跳转地址和post数据
     */
    private void readArguments() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle; a missing key just yields null.
        Bundle bundle = getArguments();
        jumpUrl = bundle.getString("jumpurl");
        postData = bundle.getString("postdata_key");
    }

    /**
     * 创建内嵌的WebView
     */
    protected void createWebView() {
        // 先禁止滑动操作
        swipeRefreshLayout.setEnabled(false);
        // 创建内嵌的WebView
        webView = new X5WebView(getActivity(), null);
        // The WebView is created in code and placed in the webLayout container instead of being
        // declared in the layout.
        webLayout.addView(webView);
    }

    /**
     * 控件的配置操作
     */
    protected void configureViews(Context context) {
        progressBarHeight = getResources().getDimension(R.dimen.defaultProgressBarHeight);
        progressColor = getResources().getColor(R.color.finestOrange);
        // 进度条初始化
        progressBar.setMinimumHeight((int) progressBarHeight);
        CoordinatorLayout.LayoutParams mparams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) progressBarHeight);
        mparams.setMargins(0, 0, 0, 0);
        progressBar.setLayoutParams(mparams);

        // 设置webView的最小高度
        float deviceHeight = DeviceUtil.getScreenHeight(context);
        // The container's minimum height is the full screen height, so it does not collapse below
        // one screen while the page is still empty.
        webLayout.setMinimumHeight((int) deviceHeight);
    }


    /**
     * 配置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(final Context context) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // Both this threshold and onPageFinished dismiss the host loading dialog,
                // whichever comes first. For example, a report of 85 hides the dialog and draws
                // the bar at 85.
                if (progress >= 80) {
                    // 隐藏对话框
                    dismissHostCircleDialog();
                }
                // 设置进度条的变化
                if (progress == 100) {
                    // A finished load draws the bar at 0 instead of full, so the bar looks empty
                    // between pages.
                    progress = 0;
                }
                progressBar.setProgress(progress);
            }

            /**
             * 确认对话框，交给默认处理
             */
            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            /**
             * alert对话框，交给默认处理
             */
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            /**
             *
             * 打开本地文件管理器
             */
            @Override
            public void openFileChooser(
                    ValueCallback<Uri> valueCallback,
                    String acceptType, String capture) {
                if (activityListener != null) {
                    activityListener.openNativeFileManager(null, valueCallback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (activityListener != null) {
                    activityListener.openNativeFileManager(filePathCallback, null);
                }
                // Returning true claims the request even when activityListener is null; in that
                // case this code never invokes filePathCallback.
                return true;
            }

            /*
             * 自定义的视频View，不做处理
             */
            @Override
            public void onShowCustomView(View customView, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            /**
             * 隐藏自定义的视频view，不做处理
             */
            @Override
            public void onHideCustomView() {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // 拦截淘宝、天猫相关的链接，尽量交给对应的客户端打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Coupon links: the app used depends on what is installed and resolvable. With
                // neither app, the link goes through toHttpsUrl and loads here, with bridges set
                // for its host. This branch checks installation before the READ_PHONE_STATE
                // permission, so a missing permission only matters, silently, when an app is
                // available.
                if (url.startsWith("coupontaobao")) {
                    dismissHostConvertLinkDialog();
                    boolean isTaobaoInstalled = false, isTmallInstalled = false;
                    // An app counts as usable only if its package is installed and the named
                    // activity resolves, so getLaunchIntentForPackage below is expected to return
                    // an intent.
                    if (isAppInstalled("com.taobao.taobao") && isActivityResolvable("com.taobao.taobao", "com.taobao.browser.BrowserActivity")) {
                        isTaobaoInstalled = true;
                    }
                    if (isAppInstalled("com.tmall.wireless") && isActivityResolvable("com.tmall.wireless", "com.tmall.wireless.webview.TMCommonWebViewActivity")) {
                        isTmallInstalled = true;
                    }

                    if (!isTaobaoInstalled && !isTmallInstalled) {
                        setJsBridges(view, toHttpsUrl(url));
                        view.loadUrl(toHttpsUrl(url));
                        return true;
                    }
                    if (!hasPhoneStatePermission()) {
                        return true;
                    }
                    // Taobao is preferred when both apps are usable.
                    if (isTaobaoInstalled) {
                        showGotoTaobaoTip();
                        PackageManager pm = context.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.taobao.taobao");
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                        String realUrl = url.substring("coupon".length());
                        LogUtil.d("realUrl = " + realUrl);
                        intent.setData(Uri.parse(realUrl));
                        startActivity(intent);
                    } else if (isTmallInstalled) {
                        // The Tmall path rewrites the URL with toTmallWebViewUrl instead of
                        // stripping the prefix.
                        String realUrl = toTmallWebViewUrl(url);
                        showGotoTmallTip();
                        PackageManager pm = context.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.tmall.wireless");
                        intent.setAction("com.tmall.wireless.action.navigator.INTERNAL_NAVIGATION");
                        intent.addCategory("com.tmall.wireless.category.navigator.INTERNAL_NAVIGATION");
                        intent.setClassName("com.tmall.wireless", "com.tmall.wireless.webview.TMCommonWebViewActivity");
                        intent.setData(Uri.parse(realUrl));
                        startActivity(intent);
                    }
                    // Returning true on every path here keeps the WebView from loading the
                    // custom-scheme URL itself.
                    return true;
                } else if (url.startsWith("taobao")) {
                    dismissHostConvertLinkDialog();
                    boolean isTaobaoInstalled = false, isTmallInstalled = false;
                    if (isAppInstalled("com.taobao.taobao") && isActivityResolvable("com.taobao.taobao", "com.taobao.browser.BrowserActivity")) {
                        isTaobaoInstalled = true;
                    }
                    if (isAppInstalled("com.tmall.wireless") && isActivityResolvable("com.tmall.wireless", "com.tmall.wireless.webview.TMCommonWebViewActivity")) {
                        isTmallInstalled = true;
                    }
                    if (!hasPhoneStatePermission()) {
                        ToastUtil.show(getResources().getText(R.string.can_not_get_coupon_tip_text).toString());
                        return true;
                    }

                    if (!isTaobaoInstalled && !isTmallInstalled) {
                        setJsBridges(view, toHttpsUrl(url));
                        view.loadUrl(toHttpsUrl(url));
                        return true;
                    }
                    if (isTaobaoInstalled) {
                        showGotoTaobaoTip();
                        PackageManager pm = context.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.taobao.taobao");
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                        // Unlike the coupon branch, the URL is passed to Taobao unchanged.
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else if (isTmallInstalled) {
                        String realUrl = toTmallWebViewUrl(url);
                        showGotoTmallTip();
                        PackageManager pm = context.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.tmall.wireless");
                        intent.setAction("com.tmall.wireless.action.navigator.INTERNAL_NAVIGATION");
                        intent.addCategory("com.tmall.wireless.category.navigator.INTERNAL_NAVIGATION");
                        intent.setClassName("com.tmall.wireless", "com.tmall.wireless.webview.TMCommonWebViewActivity");
                        intent.setData(Uri.parse(realUrl));
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("tmall")) {
                    dismissHostConvertLinkDialog();
                    if (!isAppInstalled("com.tmall.wireless")) {
                        // 未安装天猫客户端
                        ToastUtil.show(getResources().getText(R.string.not_install_tmall_apk_tip).toString());
                        return true;
                    }
                    if (!isActivityResolvable("com.tmall.wireless", "com.tmall.wireless.webview.TMCommonWebViewActivity")) {
                        // When Tmall is installed but the activity does not resolve, default
                        // handling applies and setJsBridges is not called for this URL.
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        if (!hasPhoneStatePermission()) {
                            return true;
                        }
                        showGotoTmallTip();
                        PackageManager pm = context.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.tmall.wireless");
                        intent.setAction("com.tmall.wireless.action.navigator.INTERNAL_NAVIGATION");
                        intent.addCategory("com.tmall.wireless.category.navigator.INTERNAL_NAVIGATION");
                        intent.setClassName("com.tmall.wireless", "com.tmall.wireless.webview.TMCommonWebViewActivity");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } else {
                    // Any other URL has the bridges added or removed for its host before the
                    // WebView loads it normally, so a page from another host does not get the
                    // interfaces.
                    setJsBridges(view, url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("onPageFinished url = " + url);
                // 同步cookies
                syncCookies();
                // Pairs with showHostCircleDialog in onPageStarted; syncCookies runs on every
                // finished page before the dialog is dismissed.
                dismissHostCircleDialog();
                Logger.log("onPageFinished onCreated = " + isWebViewCreated());
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("onPageStarted url = " + url);
                showHostCircleDialog();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Logger.log("doUpdateVisitedHistory url = " + url);
                String superSearchUrl = buildSuperSearchUrl();
                // buildSuperSearchUrl must contain '=', since an index of -1 would make the
                // substring call below throw. The part before '=' matches any search URL, whatever
                // its query value.
                int index = superSearchUrl.indexOf("=");
                // 将当前url与几个固定页面的地址比较，结果未被使用
                if (!CommonUtils.isBlank(url)
                        && !url.equals(serverUrl)
                        && !url.startsWith(superSearchUrl.substring(0, index))
                        && !url.equals(myPageUrl)
                        && !url.equals(loginPageUrl)
                        ) {
                }
            }
        });
        // webSettings的配置
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript has to be on for the two interfaces added below to be reachable from pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The app cache has no size cap. Cache, database and geolocation data go into directories
        // private to the app.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 关闭滚动条的渐隐效果
        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        // The extension may be null; the scrollbar setting is then skipped.
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认的缩放密度

        webSettings.setBlockNetworkImage(false);

        // 设置和JavaScript接口交互的接口
        webView.addJavascriptInterface(new JsBridge(this), "androidtoJs");
        webView.addJavascriptInterface(new JsNavigationBridge(this), "commonJsBridge");

        // 接受cookies并同步
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        syncCookies();
        // createInstance has to run before getInstance, which otherwise throws.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        // htmlData is never assigned in this class. When it has been set it is loaded here, and a
        // non-blank jumpUrl loaded next replaces it.
        if (htmlData != null) {
            webView.loadData(htmlData, mimeType, encoding);
        }
        // 加载跳转地址，有post数据时以post方式加载
        if (!CommonUtils.isBlank(jumpUrl)) {
            // The bridges are decided for jumpUrl's host before the first load.
            setJsBridges(webView, jumpUrl);
            if (!CommonUtils.isBlank(postData)) {
                // A non-blank postData switches the load to a POST; getBytes() encodes with the
                // platform default charset.
                webView.postUrl(jumpUrl, postData.getBytes());
            } else {
                webView.loadUrl(jumpUrl);
            }
        }

        // 进度条初始化
        progressBar.setVisibility(View.VISIBLE);
        // The drawable is tinted with SRC_IN, so only the bar's own pixels take the theme colour.
        int themeColor = getResources().getColor(R.color.finestOrange);
        progressBar.getProgressDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        progressBar.setMinimumHeight((int) progressBarHeight);
        CoordinatorLayout.LayoutParams mparams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) progressBarHeight);
        mparams.setMargins(0, 0, 0, 0);
        progressBar.setLayoutParams(mparams);
    }

    /**
     * 延迟销毁WebView控件
     */
    private void destroyWebViewLater() {
        // The Handler binds to the calling thread's Looper, here the main thread, since onDestroy
        // calls this method.
        Handler handler = new Handler();
        // The delay is the zoom controls timeout plus one second, so the built-in zoom controls
        // enabled in setupWebView are gone before destroy. The null check covers a WebView that
        // was never created.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.destroy();
                }
            }
        }, ViewConfiguration.getZoomControlsTimeout() + 1000);
    }

    // 检查是否已获得READ_PHONE_STATE权限
    private boolean hasPhoneStatePermission() {
        // Checks against the application context and is true only when READ_PHONE_STATE is
        // granted; without it the Taobao and Tmall handoffs above are skipped.
        if (!PermissionUtil.checkPermission(TDDApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            return false;
        }
        return true;
    }

    private boolean isWebViewCreated() {
        boolean isCreated = false;
        // Without an activityListener this reports false.
        if (activityListener != null) {
            isCreated = activityListener.isCreated();
        }
        return isCreated;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed later by destroyWebViewLater, not inline here.
        destroyWebViewLater();
    }

    @Override
    public void backkeyInSavingTips() {
        // Posts MsgBack to messageHandler, so the back action runs from that handler's queue
        // instead of inside this call.
        Message msg = messageHandler.obtainMessage();
        msg.what = MsgBack;
        msg.sendToTarget();
    }

    @Override
    protected void handleShareBean(ShareBean shareBean) {
        // With no activityListener the share request is dropped.
        if (activityListener != null) {
            activityListener.shareByThird(shareBean);
        }
    }

    /**
     * The JavaScript bridges are for the app's own pages (the host of ApiUrls.baseUrl): a page of
     * another site, loaded next, gets none of them.
     */
    private void setJsBridges(WebView view, String url) {
        // For example, a URL whose host equals the host of ApiUrls.baseUrl, ignoring case, gets
        // both interfaces attached again. A URL with another host, or with none (getHost() returns
        // null), has both removed.
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(ApiUrls.baseUrl).getHost())) {
            view.addJavascriptInterface(new JsBridge(this), "androidtoJs");
            view.addJavascriptInterface(new JsNavigationBridge(this), "commonJsBridge");
        } else {
            view.removeJavascriptInterface("androidtoJs");
            view.removeJavascriptInterface("commonJsBridge");
        }
    }
}
