/*
 * Hosts the app's three bottom tabs (a native home page, a native quality page and a web-based
 * "mine" page) in one container and switches between them by hiding every fragment and then
 * showing or adding the selected one. selectTab is the single entry point for tab changes: it
 * filters repeated taps, updates the icons and calls showFragment. Web pages reach it through
 * redirectionFragment, which first switches the tab and then hands the URL to the fragment from a
 * pool thread that waits until the fragment is ready and posts to messageHandler. onCreate also
 * starts an update download on Wi-Fi or schedules a job for an unmetered network. A clipboard
 * listener is registered for the activity's lifetime.
 */
package com.draleto.fanli.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.FragmentMessage;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.dialog.LoadingDialog;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.fragment.WebFragment;
import com.draleto.fanli.app.fragment.nativepage.HomePageNativeFragment;
import com.draleto.fanli.app.fragment.nativepage.QualityNativeFragment;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.service.DownloadUpdateService;
import com.draleto.fanli.app.service.JobSchedulerService;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.youth.banner.pool.ThreadPoolManager;

import java.util.List;

public class CustomWebViewFragmentActivity extends BaseActivity{
    private final String TAG = CustomWebViewFragmentActivity.class.getSimpleName();

    protected CoordinatorLayout coordinatorLayout;

    protected int tabIndex = 0;

    /**
     * -1 means no tab has been selected yet. selectTab stores 0..2 here, and the resume and
     * back-navigation methods switch on this value to find the active fragment.
     */
    private int currentPosition = -1;
    private LinearLayout homeLayout;
    private LinearLayout qualityLayout;
    private LinearLayout mineLayout;
    private ImageView homeImage;
    private ImageView qualityImage;
    private ImageView mineImage;

    /**
     * Kept as fields so that unregisterClipboardListener removes the same listener instance that
     * was added.
     */
    private ClipboardManager clipboardManager = null;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = null;

    /**
     * Both dialogs are created on first use and then reused, so repeated show calls never stack
     * several dialogs.
     */
    private LoadingDialog circleDialog;
    private LoadingDialog convertLinkDialog;

    /**
     * These stay null until showFragment first adds the fragment, and resetFragmentsOnRestore
     * nulls them again. Methods that dereference them rely on the selected tab having been shown
     * first.
     */
    private HomePageNativeFragment homeFragment = null;
    private QualityNativeFragment qualityFragment = null;
    private WebFragment mineFragment = null;


    /**
     * Must run after setContentView, because the ids are looked up in the custom_web_view layout.
     */
    protected void findViews() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        homeLayout = (LinearLayout) findViewById(R.id.homelayout);
        qualityLayout = (LinearLayout) findViewById(R.id.qualitylayout);
        mineLayout = (LinearLayout) findViewById(R.id.minelayout);

        homeImage = (ImageView) findViewById(R.id.homeimage);
        qualityImage = (ImageView) findViewById(R.id.qualityimage);
        mineImage = (ImageView) findViewById(R.id.mineimage);
    }
    @Override
    public void requestPermissionsSuccess(List<String> permissions) {
        super.requestPermissionsSuccess(permissions);
        if(permissions != null && permissions.size() > 0){
            for(String permission : permissions) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)){
                    ChannelHelper.uploadChannel(getApplicationContext());
                    ChannelHelper.uploadDeviceInfo(getApplicationContext());
                    break;
                }
            }
        }
    }

    public CustomWebViewFragmentActivity() {
        super();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resetFragmentsOnRestore(savedInstanceState);

        registerClipboardListener();
        setContentView(R.layout.custom_web_view);
        findViews();
        showHomeFragment();
        setBottomClickListeners();
        // currentPosition is still -1 here, so the different-tab path runs with isAnimated false.
        // needOpen false routes through openTabWithUrl, which re-shows the home fragment that was
        // just added and highlights the home icon.
        selectTab(0, false, null, false);
        requestPermissions(getPermissions());

        startUpdateOrJob();
        initData();
    }

    /**
     * After the activity is recreated, old fragments may still be attached. The back stack is
     * cleared and the references are dropped, so showFragment creates fresh instances instead of
     * using destroyed ones.
     */
    private void resetFragmentsOnRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // 清空引用，因为旧 Fragment 已被销毁
            homeFragment = null;
            qualityFragment = null;
            mineFragment = null;
        }
    }

    @Override
    protected void setupStatusBar() {
        setTheme(R.style.AppTheme_Activity);
        super.setupStatusBar();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        //web view 返回
        boolean canGoBack = canFragmentGoBack();
        if(!canGoBack){
            showExitDialog();
        }else{
            backInFragment();
        }
    }

    long[] clickTimestamps = new long[2];
    /**
     * Shifts the two-slot history left and stores the current time. It reports a double tap when
     * the previous tap is at most 500 ms old. For example, taps at 1000 and 1300 give [1000,
     * 1300], and 1000 >= 1300 - 500 holds.
     */
    private boolean isDoubleTap(){
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length-1] = SystemClock.uptimeMillis();
        if(clickTimestamps[0] >= SystemClock.uptimeMillis() - 500){
            // Clearing the history stops a third quick tap from pairing with the second and
            // counting as another double tap.
            clickTimestamps = new long[2];
            return true;
        }
        return false;
    }
    /**
     * Calls the base back handling directly, skipping the web-history check in onBackPressed. The
     * exit dialog uses this to finish.
     */
    protected void finishByBack() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so the clipboard service no longer calls into a
        // destroyed activity.
        unregisterClipboardListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("onStop() onCreated = " + created);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume() onCreated = " + created);
        // Refreshes the visible tab each time the activity returns to the foreground.
        resumeCurrentFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTasks();
        Logger.log("onPause() onCreated = " + created);
    }


    /**
     * Set by selectTab and passed to showFragment. For the mine tab it decides whether an existing
     * page is reloaded.
     */
    private boolean isAnimated = false;
    @SuppressLint("ResourceAsColor")
    private void resetBottomIcons(){
        homeImage.setImageResource(R.drawable.home_unselected);
        qualityImage.setImageResource(R.drawable.quality_unselected);
        mineImage.setImageResource(R.drawable.mine_unselected);
    }

    /**
     * Taps on the bar use needOpen true and auto-load true. Calls routed through selectTabWithUrl
     * use false for both.
     */
    private void setBottomClickListeners(){
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0, true, null, true);
            }
        });
        qualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1, true, null, true);
            }
        });
        mineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2, true, null, true);
            }
        });
    }


    private final int initialIndex = 0;
    /**
     * Set once by the login branch of selectTab. The class never clears it, so that branch applies
     * at most once per activity instance.
     */
    private boolean hasRedirected = false;
    /**
     * Returns early for positions outside 0..2, and for a single re-tap of the current tab. That
     * is the quick-tap guard, with one exception for the mine tab while a login is required.
     */
    public void selectTab(final int position, boolean needOpen, String otherUrl, boolean isAutoLoadUrl){
        if(position > 2 || position < 0){
            isAnimated = false;
            return;
        }
        //防止快速点击导致的系列问题
        {
            // On the current tab, a double tap goes ahead and forces isAnimated, which reloads the
            // mine page. A single tap goes ahead only through the login branch.
            if(position == currentPosition){
                boolean doubleClicked = isDoubleTap();
                if(doubleClicked){
                    isAnimated = true;
                }else{
                    //判断是否需要登录
                    boolean needLogin = isLoginRequired();
                    // The mine tab with a login required is let through once, even on the same
                    // tab, and marked as animated.
                    if(position == 2 && needLogin && !hasRedirected){
                        hasRedirected = true;
                        isAnimated = true;
                    }else{
                        return;
                    }
                }
            }else{
                //判断是否需要登录
                boolean needLogin = isLoginRequired();
                if(position == 2 && needLogin && !hasRedirected){
                    hasRedirected = true;
                    isAnimated = true;
                }else{
                    isAnimated = false;
                }
            }
        }

        // Publishes the selected index through BaseWebFragment's static bottomPosition, where the
        // fragment code can read it.
        BaseWebFragment.bottomPosition.set(position);

        resetBottomIcons();
        // Updated before the fragment is shown, so later back and resume calls target the new tab.
        currentPosition = position;
        switch (position) {
            case 0:
                // needOpen true passes the computed isAnimated to showFragment. The URL path
                // through openTabWithUrl always shows the tab without the animated flag.
                if(needOpen){
                    showFragment(position, isAnimated, isAutoLoadUrl);
                }else{
                    openTabWithUrl(position, otherUrl, isAutoLoadUrl);
                }
                homeImage.setImageResource(R.drawable.home_selected);
            break;
            case 1:
                if(needOpen){
                    showFragment(position, isAnimated, isAutoLoadUrl);
                }else {
                    openTabWithUrl(position, otherUrl, isAutoLoadUrl);
                }
                qualityImage.setImageResource(R.drawable.qualit_selected);
            break;
            case 2:
                // Both token branches open the tab the same way, so a missing token does not stop
                // the mine tab from being shown here.
                String token = AppPreferences.getInstance().getToken();
                if (!CommonUtils.isEmpty(token)){
                    if(needOpen){
                        showFragment(position, isAnimated, isAutoLoadUrl);
                    }else{
                        openTabWithUrl(position, otherUrl, isAutoLoadUrl);
                    }
                }else{
                    if(needOpen){
                        showFragment(position, isAnimated, isAutoLoadUrl);
                    }else{
                        openTabWithUrl(position, otherUrl, isAutoLoadUrl);
                    }
                }
                mineImage.setImageResource(R.drawable.mine_selected);
            break;
        }
    }

    /**
     * Runs on the UI thread, because fragment and JS callers may call from other threads. The
     * range check matches selectTab's bounds.
     */
    public void clickBottomPosition(final int position) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(position < 0 || position > 2){
                    return;
                }
                selectTabWithUrl(position, null);
            }
        });
    }


    /**
     * Every position opens without forcing needOpen or auto-load, so the URL path in
     * selectTab is used.
     */
    private void selectTabWithUrl(int position, String otherUrl) {
        switch (position){
            case 0:
                selectTab(position, false, otherUrl, false);
                break;
            case 1:
                selectTab(position, false, otherUrl, false);
                break;
            case 2:
                selectTab(position, false, otherUrl, false);
                break;
        }
    }

    /**
     * On Wi-Fi, the update service starts at once. Otherwise the work is deferred to a job that
     * waits for an unmetered network.
     */
    private void startUpdateOrJob(){
        boolean isWifitConntect = NetworkUtils.isWifiConnected();
        Logger.log("isWifitConntect = " + isWifitConntect);
        if(isWifitConntect){
            Intent intent = new Intent(CustomWebViewFragmentActivity.this, DownloadUpdateService.class);
            startService(intent);
        }else{
            scheduleJobService();
        }
    }

    /**
     * Below Lollipop, JobScheduler is unavailable and nothing is scheduled. The job uses a fixed
     * id of 1, and scheduling again with the same id replaces the pending job instead of adding a
     * second one.
     */
    private void scheduleJobService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Logger.log("schedulerJob()");

        // 获取JobScheduler实例
        JobScheduler scheduler = (JobScheduler) getApplicationContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 定义JobInfo，要求不计流量的网络
        JobInfo jobInfo = new JobInfo.Builder(1,
                new ComponentName(getApplicationContext(), JobSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .build();

        // 调度任务
         scheduler.schedule(jobInfo);
    }

    /**
     * Nothing happens while currentPosition is -1. Any value 0..2 was set through
     * selectTab, which shows and creates that tab's fragment.
     */
    private void resumeCurrentFragment(){
        //重新刷新一次状态的
        switch (currentPosition){
            case 0:
                homeFragment.refreshData();
            break;
            case 1:
                qualityFragment.refreshData();
            break;
            case 2:
                mineFragment.refreshData();
            break;
        }
    }


    /**
     * The dialog is cancelable, so touching outside or pressing back just closes it and the
     * activity stays open.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.customHoloLight);
        // The positive button carries the cancel label and only closes the dialog.
        builder.setPositiveButton(getResources().getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The negative button carries the exit label and finishes through the base back handling.
        builder.setNegativeButton(getResources().getString(R.string.exit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishByBack();
            }
        });
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.exit_text));
        builder.setMessage(getResources().getString(R.string.exit_app_sure_tip));
        builder.show();
    }


    /**
     * The service and listener are created only when their fields are null. The listener only logs
     * non-empty text from the first clip item.
     */
    private void registerClipboardListener(){
        if(clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if(clipListener == null) {
            clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Returns without reading when the clipboard holds no primary clip.
                    if (!clipboardManager.hasPrimaryClip()) {
                        return;
                    }
                    if(clipboardManager.getPrimaryClip().getItemCount() > 0) {
                        ClipData.Item clipItem = clipboardManager.getPrimaryClip().getItemAt(0);
                        CharSequence clipText = clipItem.getText();
                        if(clipText != null && !CommonUtils.isEmpty(clipText.toString())){
                            Logger.log("copied text: " + clipText);
                        }
                    }
                }
            };
        }
        // The add happens on every call. onCreate is the only caller, so it is added once per
        // activity.
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    private void unregisterClipboardListener(){
        if(clipboardManager != null && clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public boolean isCreated(){
        return created;
    }


    @Override
    public void setCreate(boolean created){
        this.created = created;
    }


    @Override
    public void changeBottomButtonByFragment(final String type) {
    }


    @Override
    public void clickBottomPositionByFragment(int position) {
        clickBottomPosition(position);
    }

    @Override
    public void showTipFromJsByFragment(String msg, int duration) {
        super.showTipFromJsByFragment(msg, duration);
    }

    /**
     * The tab is shown with animated forced to false. otherUrl is not passed on, and only
     * isAutoLoadUrl reaches the fragment.
     */
    private void openTabWithUrl(int position, String otherUrl, boolean isAutoLoadUrl) {
        //show or hide fragment
        showFragment(position, false, isAutoLoadUrl);
    }


    /**
     * All three fragments share the homepagefragmentlayout container. Visibility is switched with
     * hide and show instead of replace, so the other fragments and their pages stay alive.
     */
    private void showFragment(int position, boolean animated, boolean isAutoLoadUrl) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first ensures only the chosen fragment is visible when the transaction commits.
        hideAllFragments(transaction);
        switch (position) {
            case 0: //首页
                if (homeFragment == null) {
                    homeFragment = new HomePageNativeFragment();
                    // The fragment is added on first use only. Later calls reuse the instance
                    // stored in the field.
                    transaction.add(R.id.homepagefragmentlayout, homeFragment);
                }else{
                    transaction.show(homeFragment);
                }
                break;
            case 1:// 品质
                if (qualityFragment == null) {
                    qualityFragment = new QualityNativeFragment();
                    transaction.add(R.id.homepagefragmentlayout, qualityFragment);
                }else{
                    transaction.show(qualityFragment);
                }
                // Runs after either branch, so both a new and an existing quality fragment get the
                // current auto-load choice.
                qualityFragment.setAutoLoad(isAutoLoadUrl);
                break;
            case 2://个人
                if (mineFragment == null) {
                    // WebFragment.autoLoad is static and is set before construction, so the new
                    // fragment reads the value for this opening.
                    if(isAutoLoadUrl){
                        WebFragment.autoLoad = true;
                    }else{
                        WebFragment.autoLoad = false;
                    }
                    mineFragment = new WebFragment();
                    transaction.add(R.id.homepagefragmentlayout, mineFragment);
                }else{
                    // An already-created mine page reloads only when selectTab marked the
                    // selection as animated, that is, on a double tap or the one-time login case.
                    if(animated){
                        mineFragment.reloadPage();
                    }
                    transaction.show(mineFragment);
                }
                break;
        }
        // commit is asynchronous, so the added fragment is not yet ready when this returns.
        // dispatchFragmentResult waits on isReady for that reason.
        transaction.commit();
    }

    /**
     * Only fragments that have already been created are hidden. A null field means the fragment
     * was never added.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null)
        {
            transaction.hide(homeFragment);
        }
        if (qualityFragment != null)
        {
            transaction.hide(qualityFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * The cancelable spinner is shown only when it is not already on screen.
     */
    protected void showCircleDialog() {
        if(circleDialog == null){
            circleDialog = new LoadingDialog(this);
            circleDialog.setCancelable(true);
        }
        if (!circleDialog.isShowing()) {
            circleDialog.show();
        }
    }

    protected void showConvertLinkDialog() {
        if(convertLinkDialog == null){
            convertLinkDialog = new LoadingDialog(this);
            convertLinkDialog.setCancelable(true);
        }
        // The message is set on every call, before the isShowing check, so a reused dialog shows
        // the conversion text.
        convertLinkDialog.setMessage(getResources().getText(R.string.conversion_link_tip).toString());
        if (!convertLinkDialog.isShowing()) {
            convertLinkDialog.show();
        }
    }

    /**
     * Safe to call before any show. It does nothing while the dialog was never created.
     */
    protected void dismissCircleDialog() {
        if(circleDialog != null){
            circleDialog.dismiss();
        }
    }

    protected void dismissConvertLinkDialog() {
        if(convertLinkDialog != null){
            convertLinkDialog.dismiss();
        }
    }


    @Override
    public void showLoadingDataByFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConvertLinkDialog();
            }
        });
    }

    @Override
    public void showCircleDialogByJSByFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCircleDialog();
            }
        });

    }

    @Override
    public void dismissCircleDialogByJSByFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCircleDialog();
            }
        });
    }

    @Override
    public void dismissConvertLinkDialogByJsByFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissConvertLinkDialog();
            }
        });
    }
    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * activity. Pool threads in dispatchFragmentResult post here so the fragment calls run on that
     * thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ( msg.what == 0) {
                FragmentMessage fragmentMessage = (FragmentMessage)msg.obj;
                String newUrl = fragmentMessage.getUrl();
                // Type 1 formats the URL into a keyword search on the quality page. Type 2 loads
                // it in the mine page. Type 0 (home) and other values are ignored.
                switch (fragmentMessage.getType()){
                    case 1:
                        String invokeUrl = qualityFragment.formatKeyword(newUrl);
                        qualityFragment.searchKeyword(invokeUrl);
                        break;
                    case 2:
                        mineFragment.loadWebUrl(newUrl);
                        break;
                }
            }
        }
    };

    @Override
    public void redirectionFragment(int fragmentType, String newUrl) {
        long cur = Thread.currentThread().getId();
        dispatchRedirection(fragmentType, newUrl);
        Logger.log("currentThreadId = " + cur);
        switch (fragmentType){
            case 0:
                dispatchFragmentResult(homeFragment, fragmentType,newUrl);
                break;
            case 1:
                dispatchFragmentResult(qualityFragment, fragmentType,newUrl);
                break;
            case 2:
                dispatchFragmentResult(mineFragment, fragmentType, newUrl);
                break;
        }
    }

    /**
     * Returns false when no tab is selected, so onBackPressed then falls back to the exit dialog.
     */
    private boolean canFragmentGoBack(){
        if(currentPosition < 0 || currentPosition > 2){
            return false;
        }

        switch (currentPosition){
            case 0:
                return homeFragment.canWebGoBack();
            case 1:
                return qualityFragment.canWebGoBack();
            case 2:
                return mineFragment.canWebGoBack();
        }
        return false;
    }


    /**
     * Uses the same bounds as canFragmentGoBack. It is only reached after that method returned
     * true for the current tab.
     */
    private void backInFragment(){
        if(currentPosition < 0 || currentPosition > 2){
            return;
        }

        switch (currentPosition){
            case 0:
                homeFragment.webGoBack();
            break;
            case 1:
                qualityFragment.webGoBack();
            break;
            case 2:
                mineFragment.webGoBack();
            break;
        }
    }

    /**
     * Adds the home fragment with no animation and no auto-load, before selectTab highlights tab
     * 0.
     */
    private void showHomeFragment(){
        showFragment(0, false, false);
    }

    /**
     * A pool thread polls the fragment's isReady every 500 ms and then posts a what-0 message
     * carrying the type and URL. For example, a fragment that becomes ready after 1.2 s fails the
     * checks at 0, 500 and 1000 ms and is served at about 1500 ms.
     */
    private void dispatchFragmentResult(final BaseWebFragment fragment, final int fragmentType, final String newUrl){
        ThreadPoolManager.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 等待 Fragment 就绪后再投递消息
                while(!fragment.isReady()){
                    try {
                        // An interrupt is only printed, and the loop keeps polling until the
                        // fragment is ready.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // obtainMessage ties the message to messageHandler, so sendToTarget delivers it to
                // handleMessage.
                Message message = messageHandler.obtainMessage();
                message.what = 0;
                FragmentMessage fragmentMessage = new FragmentMessage();
                fragmentMessage.setType(fragmentType);
                fragmentMessage.setUrl(newUrl);
                message.obj = fragmentMessage;
                message.sendToTarget();
            }
        });
    }

    /**
     * Reuses the bottom-bar path: needOpen false, so the tab is shown without reload.
     */
    private void dispatchRedirection(int fragmentType, String newUrl){
        selectTabWithUrl(fragmentType, newUrl);
    }

    @Override
    public void goNewWebFragmentByJs(final String newUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log("goNewWebFragmentByJs newUrl = " + newUrl);
                Intent intent = new Intent(CustomWebViewFragmentActivity.this, CustomCommonFragmentActivity.class);
                intent.putExtra("jumpurl", newUrl);
                CustomWebViewFragmentActivity.this.startActivity(intent);
            }
        });
    }

}
