/*
 * Application subclass that sets global pull-to-refresh defaults when the class loads, then on
 * process start sets up the web view kernel, HTTP client, native helper, crash handler, logging,
 * analytics, channel info, push and startup data syncs. getInstance returns the instance stored at
 * the start of onCreate; the static refresh header and footer creators use it for resources.
 * Screen size is read once into two static fields. runStartupTasks ends the sequence with remote
 * syncs, and the category sync runs only on a first launch that has network.
 */
package com.draleto.fanli.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;

import com.facebook.stetho.Stetho;
import com.meituan.android.walle.WalleChannelReader;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.http.HttpHelper;
import com.draleto.fanli.app.http.RequestClient;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.remote.CategorySyncer;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.remote.HeaderMenuSyncer;
import com.draleto.fanli.app.remote.IndicatorTitleSyncer;
import com.draleto.fanli.app.remote.SearchHistorySyncer;
import com.draleto.fanli.app.tddnative.JavaNative;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.crash.CrashHandler;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.DynamicTimeFormat;

import java.io.File;

public class TDDApplication extends Application {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static TDDApplication instance;

    /**
     * Screen height in pixels. It stays 0 until readScreenSize runs in onCreate.
     */
    public static int screenHeight;

    /**
     * Screen width in pixels. It stays 0 until readScreenSize runs in onCreate.
     */
    public static int screenWidth;

    // 静态代码块设置全局Activity布局刷新监听
    static {
        //开启矢量图兼容
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Activity布局刷新监听事件
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            // Applies to every SmartRefreshLayout created afterwards: load-more fires
            // automatically and is allowed even when content doesn't fill the screen, overscroll
            // dragging is off but the bounce stays on, and content may scroll once a refresh
            // finishes.
            @Override
            public void initialize(Context context, RefreshLayout layout) {

                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });

        // 主要用于设置全局的Header构造器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                // White is the primary (background) color and black the accent for the header.
                layout.setPrimaryColorsId(android.R.color.white, android.R.color.black);

                ClassicsHeader header = new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));

                // Depends on getInstance being non-null, so it needs onCreate to have run before
                // the header is built.
                header.setAccentColor(TDDApplication.getInstance().getResources().getColor(R.color.progress_drawable_color));

                return header;
            }
        });

        //主要用于设置全局的Footer构造器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {

                ClassicsFooter footer = new ClassicsFooter(context);
                // Also reads resources through getInstance, with the same dependence on onCreate
                // having run.
                footer.setBackgroundColor(TDDApplication.getInstance().getResources().getColor(R.color.no_more_data_background_color));
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so later steps in this method, and any refresh header or footer built
        // afterwards, can use getInstance.
        instance = this;

        initX5WebView();

        RequestClient.initInstance();

        // The native library is loaded before the JavaNative calls that follow.
        System.loadLibrary("signature");

        JavaNative.init(getApplicationContext());

        Logger.debug("secSTr = " + JavaNative.encDataByRSA(""));
        Logger.debug("signStr = " + JavaNative.getRSAsinature(""));

        // The crash handler is registered only here, so an exception thrown in the steps above is
        // not routed to it.
        initCrashHandler();

        Logger.init();

        Stetho.initializeWithDefaults(this);

        initAnalytics();

        initLibraries();

        // Fills screenHeight and screenWidth once. The values reflect the orientation at startup.
        readScreenSize(getApplicationContext());

        initHttp();

        initPush();

        // Runs last, after the HTTP setup above.
        runStartupTasks();
    }

    //初始化推送sdk
    private void initPush() {
        // MobSDK is initialized before any MobPush call below.
        MobSDK.init(this);
        //绑定别名，给推送设置别名，一般是用户的唯一标识，用于给个人发推送
        MobPush.setAlias("androidios");
        //给用户设置标签
        MobPush.addTags(new String[] { "androidios", "android" });
        //获取注册id
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String registrationId) {
                // Passes the registration ID to ChannelHelper for storage.
                handleRegistrationId(registrationId);
            }

            public void handleRegistrationId(String registrationId) {
                ChannelHelper.saveRegistrationId(registrationId);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context exists, which is before
        // onCreate runs.
        MultiDex.install(this);
    }

    public static TDDApplication getInstance() {
        return instance;
    }

    public String getHomePath() {
        // Builds <external storage root>/<package name>; getUploadPath appends "upload" to it as a
        // subfolder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getInstance().getPackageName();
    }

    public String getUploadPath() {

        return getHomePath() + File.separator + "upload";
    }

    protected void initCrashHandler() {

        // A single shared handler is initialized with the application context, then registered as
        // the default for threads that have no handler of their own.
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
        //注册系统异常捕获
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    // 初始化友盟分析
    private void initAnalytics() {
        //获取渠道信息
        String channelId = WalleChannelReader.getChannel(getApplicationContext());

        Logger.info("channelId = " + channelId);

        // The channel read from the APK by Walle is passed as the analytics channel; the final
        // argument, the push secret, is null.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", channelId, UMConfigure.DEVICE_TYPE_PHONE, null);

        // 是否打印log
        UMConfigure.setLogEnabled(true);
        // 加密
        UMConfigure.setEncryptEnabled(true);

        // 普通统计场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initLibraries() {
        initBackend();
    }

    private void initBackend() {

        ChannelHelper.init(getApplicationContext());
    }

    private void initX5WebView() {
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean success) {
                //X5內核初始化完成的回調，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Logger.debug("app onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Reads the current DisplayMetrics, so the values match the orientation at the time of the
     * call; calling again overwrites both static fields.
     */
    public void readScreenSize(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        screenHeight = dm.heightPixels;

        screenWidth = dm.widthPixels;
    }

    private void initHttp() {

        HttpHelper.init();
    }

    public boolean isMIUISystem() {

        return false;

    }

    // 首次启动运行一些任务，例如网络同步数据等
    private void runStartupTasks() {
        // 首次更新搜索历史记录
        final SearchHistorySyncer historySyncer = new SearchHistorySyncer();
        // Each syncer is created and started in sequence; this method does not wait for any
        // result.
        historySyncer.syncSearchHistory();

        // 更新header menu
        final HeaderMenuSyncer syncer = new HeaderMenuSyncer();
        syncer.sync();

        // 更新商品指示器标题
        final IndicatorTitleSyncer titleSyncer = new IndicatorTitleSyncer();
        titleSyncer.syncIndicatorTitles();

        // 收藏id缓存
        CollectionManager.fetchCollectionIds(null);

        // 同步分类
        if (AppPreferences.getInstance().isFirstLaunch()) {
            // The first-launch flag is cleared only after the category sync has been started with
            // network available. A first launch without network leaves the flag set, so the sync
            // is attempted again on the next start.
            if (NetworkUtils.isNetworkAvailable(this)) {

                CategorySyncer categorySyncer = new CategorySyncer();
                categorySyncer.sync();

                AppPreferences.getInstance().setFirstLaunch(false);
            }
        }
    }
}
