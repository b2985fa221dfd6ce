/*
 * Hosts one IndicatorNativeFragment, handing it an index and a title read from the launching
 * Intent. onCreate drops any restored back stack, reads the extras, adds the fragment to
 * homepagefragmentlayout with those values as arguments and then applies the status bar text
 * colour. When READ_PHONE_STATE is among the granted permissions it uploads channel and device
 * data, and the back key always finishes the activity.
 */
package com.draleto.fanli.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.fragment.newui.IndicatorNativeFragment;
import com.draleto.fanli.app.util.log.Logger;

import java.util.List;

public class IndicatorFragmentActivity extends BaseActivity {

    private final String tag = IndicatorFragmentActivity.class.getSimpleName();

    /**
     * Key of a boolean extra; a missing extra leaves the status bar flag false.
     */
    public static final String STATUS_BAR_TEXTCOLOR_NEEDBLACK = "statusbartextcoloneedblack";

    /**
     * INDEX_KEY and TITLE_KEY name both the Intent extras and the fragment arguments, so the
     * fragment reads them under the same keys.
     */
    public static final String INDEX_KEY = "INDEX_KEY";
    public static final String TITLE_KEY = "TITLE_KEY";

    private IndicatorNativeFragment fragment;

    /**
     * -1 stands for no index given: it is the default when the extra is missing or getIntent
     * returns null.
     */
    private int index = -1;
    private String title = null;

    private boolean statusBarTextBlack = false;

    @Override
    public void requestPermissionsSuccess(List<String> list) {
        super.requestPermissionsSuccess(list);

        if (list != null && list.size() > 0) {
            for (String str : list){
                // The break makes the two uploads run once even if READ_PHONE_STATE appears twice
                // in the list.
                if (Manifest.permission.READ_PHONE_STATE.equals(str)){ // 拿到了该权限
                    ChannelHelper.uploadChannel(getApplicationContext());
                    ChannelHelper.uploadDeviceInfo(getApplicationContext());
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(IndicatorFragmentActivity.class.getSimpleName() + " onCreate() savedInstanceState = " + savedInstanceState);

        // Pops every back stack entry and clears the field on recreation, so addFragment builds a
        // new fragment rather than showing an old reference.
        clearFragmentsOnRestore(savedInstanceState);

        setContentView(R.layout.activity_search_result_list_view);

        // Must precede addFragment, which copies index and title into the fragment's arguments.
        readIntentExtras();

        addFragment();

        setStatusBarTextColor(statusBarTextBlack);
    }

    private void clearFragmentsOnRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragment = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d(IndicatorFragmentActivity.class.getSimpleName() + " onSaveInstanceState() outState = " + outState);
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            index = i.getIntExtra(INDEX_KEY, -1);
            title = i.getStringExtra(TITLE_KEY);

            // When the Intent is null the else branch leaves this flag at its initial false.
            statusBarTextBlack = i.getBooleanExtra(STATUS_BAR_TEXTCOLOR_NEEDBLACK, false);
        } else {
            index = -1;
            title = null;
        }
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // fragment was set by addFragment during onCreate, so it is reachable here; the call is
        // skipped while the inherited created flag is true.
        if (!created) {
            checkClipboardCoupon();
        }
    }

    private void checkClipboardCoupon() {
        fragment.checkClipboardCoupon();
    }

    /**
     * On first use hideFragment does nothing and a new fragment is added; a later call would hide
     * and show the same fragment in one transaction.
     */
    private void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragment(transaction);

        if (fragment == null) {
            fragment = new IndicatorNativeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(INDEX_KEY, index);
            bundle.putString(TITLE_KEY, title);
            fragment.setArguments(bundle);
            transaction.add(R.id.homepagefragmentlayout, fragment);
        } else {
            transaction.show(fragment);
        }

        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away, without asking the fragment about any back navigation.
        finish();
    }

}
