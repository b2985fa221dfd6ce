/*
 * Main screen with three bottom tabs (home, classify, mine), each a native fragment kept in
 * fragmentcontainer and switched by hide and show rather than replace. onCreate binds views
 * through ButterKnife, registers the network callback and a clipboard listener, takes back
 * restored tab fragments by tag and opens tab 0, then requests permissions, popup info and push
 * setup and starts the update download service on Wi-Fi or an unmetered-network job otherwise.
 * currentTab records the shown tab so onResume can ask that tab's fragment to check the clipboard
 * for a coupon. onDestroy undoes the clipboard, push and network registrations before calling
 * super.
 */
package com.draleto.fanli.app.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.fragment.newui.ClassifyNativeFragment;
import com.draleto.fanli.app.fragment.newui.HomePageNativeFragment;
import com.draleto.fanli.app.fragment.newui.MineNativeFragment;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.service.DownloadUpdateService;
import com.draleto.fanli.app.service.JobSchedulerService;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.log.Logger;

public class MainFragmentActivity extends BaseActivity {

    /**
     * These six view fields are filled by MainFragmentActivity_ViewBinding during ButterKnife.bind
     * and set back to null by its unbind.
     */
    @BindView(R.id.homelayout)
    LinearLayout homeLayout;
    @BindView(R.id.homeimageview)
    ImageView homeImageView;

    @BindView(R.id.classifylayout)
    LinearLayout classifyLayout;
    @BindView(R.id.classifyimageview)
    ImageView classifyImageView;

    @BindView(R.id.minelayout)
    LinearLayout mineLayout;
    @BindView(R.id.mineimageview)
    ImageView mineImageView;

    /**
     * Each fragment stays null until its tab is first shown or it is found by tag after
     * recreation; once set it is only hidden and shown, never replaced.
     */
    private HomePageNativeFragment homeFragment;
    private ClassifyNativeFragment classifyFragment;
    private MineNativeFragment mineFragment;

    /**
     * These tags are given to add() in showTab, and onCreate looks fragments up with the same
     * strings.
     */
    private final String homeFragmentTag = "HomePageNativeFragment";
    private final String classifyFragmentTag = "ClassifyNativeFragment";
    private final String mineFragmentTag = "MineNativeFragment";

    /**
     * Both are created once, lazily, and kept so that unregisterClipListener removes the very
     * listener that was added.
     */
    private ClipboardManager clipboardManager = null;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = null;

    /**
     * Stays -1 until showTab runs; resumeTab ignores any value outside 0 to 2.
     */
    private int currentTab = -1; // 当前tab，切换tab时必须修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_main_layout);
        // Must follow setContentView, because the bindings look views up in the inflated layout.
        ButterKnife.bind(this);

        registerNetworkCallback();

        registerClipListener();

        // After a recreation the tab fragments that were restored are taken up again by their
        // tags, so showTab hides them instead of adding new ones over them.
        homeFragment = (HomePageNativeFragment) getSupportFragmentManager().findFragmentByTag(homeFragmentTag);
        classifyFragment = (ClassifyNativeFragment) getSupportFragmentManager().findFragmentByTag(classifyFragmentTag);
        mineFragment = (MineNativeFragment) getSupportFragmentManager().findFragmentByTag(mineFragmentTag);

        // Calls showTab directly rather than selectTab, so the tab icons are not reset here and
        // the status bar colour is set on the next line.
        showTab(0);

        setStatusBarTextColor(false);

        requestPermissions(getPermissions());

        requestPopupInfo();

        initPush();

        // 如果是WIFI环境下，则开启应用更新服务，否则开启JobSchedulerService服务
        startUpdateOrSchedule();
    }

    @Override
    protected void setupStatusBar() {
        // The theme is set before the inherited status bar setup runs.
        setTheme(R.style.MainAppTheme_Activity);
        super.setupStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTab();
    }

    /**
     * currentTab is set first, every existing tab fragment is hidden, and the chosen one is added
     * or shown in the same transaction. For example showTab(1) with only home added hides home and
     * adds a new ClassifyNativeFragment under its tag; an index outside 0 to 2 commits a
     * transaction that only hides.
     */
    private void showTab(int index) {
        currentTab = index;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragments(transaction);

        switch (index){
            case 0: // HomePageNativeFragment
                if (homeFragment == null){
                    homeFragment = new HomePageNativeFragment();
                    transaction.add(R.id.fragmentcontainer, homeFragment, homeFragmentTag);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1: // ClassifyNativeFragment
                if (classifyFragment == null){
                    classifyFragment = new ClassifyNativeFragment();
                    transaction.add(R.id.fragmentcontainer, classifyFragment, classifyFragmentTag);
                } else {
                    transaction.show(classifyFragment);
                }
                break;
            case 2:
                if (mineFragment == null){
                    mineFragment = new MineNativeFragment();
                    transaction.add(R.id.fragmentcontainer, mineFragment, mineFragmentTag);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }

        transaction.commit();
    }

    /**
     * Hides each tab fragment that exists, so the caller's add or show leaves one visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null){
            transaction.hide(homeFragment);
        }

        if (classifyFragment != null){
            transaction.hide(classifyFragment);
        }

        if (mineFragment != null){
            transaction.hide(mineFragment);
        }
    }

    @OnClick({R.id.homelayout, R.id.classifylayout, R.id.minelayout})
    protected void onClickButton(View v) {
        switch (v.getId()){
            case R.id.homelayout:
                selectTab(0);
                break;
            case R.id.classifylayout:
                selectTab(1);
                break;
            case R.id.minelayout:
                selectTab(2);
                break;
        }
    }

    /**
     * Resets all icons, switches the fragment, then sets the chosen tab's icon and the status bar
     * text colour; only tab 1 passes true to setStatusBarTextColor.
     */
    private void selectTab(int index){
        resetTabIcons();

        showTab(index);

        switch (index){
            case 0: // homeImageView
                // The selected icons are home_icon_selected, classify_icon and mine_icon.
                // resetTabIcons puts back home_icon and the _unselected drawables.
                homeImageView.setImageResource(R.drawable.home_icon_selected);
                setStatusBarTextColor(false);
                break;
            case 1:
                setStatusBarTextColor(true);
                classifyImageView.setImageResource(R.drawable.classify_icon);
                break;
            case 2:
                setStatusBarTextColor(false);
                mineImageView.setImageResource(R.drawable.mine_icon);
                break;
        }
    }

    // 先取消所有tab选中的图标
    private void resetTabIcons() {
        homeImageView.setImageResource(R.drawable.home_icon);
        classifyImageView.setImageResource(R.drawable.classify_icon_unselected);
        mineImageView.setImageResource(R.drawable.mine_icon_unselected);
    }

    // 其它Activity退出时会回传的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for MINEFRAGMENT_REQUEST_CODE reload the mine tab, whatever the resultCode,
        // and only once that fragment exists.
        if (requestCode == MINEFRAGMENT_REQUEST_CODE
                && mineFragment != null) {
            mineFragment.reloadData();
        }
    }

    @Override
    protected void onDestroy() {

        // The clipboard, push and network registrations are undone before super.onDestroy runs.
        unregisterClipListener();

        unregisterPush();

        unregisterNetworkCallback();

        super.onDestroy();
    }

    @Override
    protected void markPushReceived(boolean appForeground, String msg) {
        super.markPushReceived(appForeground, msg);

        // After the inherited handling, the home tab refreshes its data if it has been created.
        if (homeFragment != null) {
            homeFragment.refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows an exit confirmation instead of leaving straight away.
        showExitDialog();
    }

    private void showExitDialog() {
        // The positive button, labelled with cancel_text, does nothing; the negative one, labelled
        // exit_text, calls exitApp; setCancelable(true) lets the dialog be dismissed without
        // choosing.
        new AlertDialog.Builder(MainFragmentActivity.this, R.style.customHoloLight)
                .setPositiveButton(getResources().getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // do nothing
                    }
                }).setNegativeButton(getResources().getString(R.string.exit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitApp();
            }
        }).setCancelable(true).setTitle(getResources().getString(R.string.exit_text)).setMessage(getResources().getString(R.string.exit_app_sure_tip)).show();
    }

    protected void exitApp() {
        // Calls the inherited back handling directly, going around this class's onBackPressed
        // override that would show the dialog again.
        super.onBackPressed();
    }

    // 如果是WIFI环境下，则开启应用更新服务，否则开启JobSchedulerService服务
    private void startUpdateOrSchedule() {
        boolean isWifitConntect = NetworkUtils.isWifiConnected();
        Logger.d("isWifitConntect = " + isWifitConntect);
        if (isWifitConntect) {
            Intent intent = new Intent(MainFragmentActivity.this, DownloadUpdateService.class);
            startService(intent);
        } else {
            scheduleJob();
        }
    }

    private void scheduleJob() {
        // JobScheduler exists only from API 21, so on older devices without Wi-Fi neither the
        // update service nor a job is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Logger.d("schedulerJob()");
        JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 with an unmetered-network requirement; scheduling again with the same id
        // replaces the pending job rather than adding another.
        JobInfo jobInfo = new JobInfo.Builder(1, new ComponentName(getApplicationContext(), JobSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED).build();
        jobScheduler.schedule(jobInfo);
    }

    private void registerClipListener() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        }

        if (clipListener == null) {
            clipListener = new ClipboardManager.OnPrimaryClipChangedListener(){

                @Override
                public void onPrimaryClipChanged() {
                    // Checks that a clip exists and has items before reading item 0; getText can
                    // still be null for a non-text item, hence the check below.
                    if(clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount()>0) {

                        CharSequence addedText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        if (null != addedText && !CommonUtils.isBlank(addedText.toString())) {
                            // clipboard contents may be sensitive, so only the length is logged
                            Logger.d("copied text, length = " + addedText.length());
                        }
                    }
                }
            };
        }

        // Adds the listener on every call; onCreate calls this once, matching the single removal
        // in onDestroy.
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    private void unregisterClipListener() {
        // Removal happens only when both objects exist, so onDestroy can run even if registration
        // never did.
        if (clipboardManager != null && clipListener != null){
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
    }

    private void resumeTab() {
        // The fragment for currentTab was created in the same showTab call that set currentTab, so
        // it is non-null here; -1 matches no case and does nothing.
        switch (currentTab){
            case 0:
                homeFragment.checkClipboardCoupon();
                break;
            case 1:
                classifyFragment.checkClipboardCoupon();
                break;
            case 2:
                mineFragment.checkClipboardCoupon();
                break;
        }
    }

    @Override
    protected void registerNetworkCallback() {
        super.registerNetworkCallback();
    }

    @Override
    protected void onNotificationClicked() {
        super.onNotificationClicked();

        if (homeFragment != null) {
        }
    }

}
