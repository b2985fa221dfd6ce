/*
 * Hosts one HomePageCommonFragment that shows a web page whose URL and optional post data come
 * from the launching Intent. onCreate drops any restored back stack, reads the extras (falling
 * back to a JSON string under the "data" extra for the URL), applies the status bar text colour
 * and adds the fragment with those values as arguments. Later intents delivered to onNewIntent
 * reuse the same fragment and load the new URL in it. The back key walks the fragment's web
 * history before finishing, and the three goNewWebFragment callbacks start further copies of this
 * activity carrying the URL under the same extra keys.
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
import com.draleto.fanli.app.fragment.nativepage.HomePageCommonFragment;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCommonFragmentActivity extends BaseActivity {

    private final String tag = CustomCommonFragmentActivity.class.getSimpleName();

    /**
     * Serves as the Intent extra key, the fragment argument key and the field name read from the
     * "data" JSON fallback; the goNewWebFragment methods write the same string as a literal, so
     * changing it here means changing them too.
     */
    public static final String URL_KEY = "jumpurl";
    /**
     * Used both as Intent extra key and fragment argument key; goNewWebFragmentWithPostDataByJs
     * writes the same string as a literal.
     */
    public static final String POST_DATA_KEY = "postdata_key";
    /**
     * Key of a boolean extra; when the extra is absent the status bar flag stays false.
     */
    public static final String STATUS_BAR_TEXTCOLOR_NEEDBLACK = "statusbartextcoloneedblack";

    /**
     * Null until addHomeFragment creates it, and set back to null when the activity is rebuilt
     * from saved state so a fresh fragment is built.
     */
    private HomePageCommonFragment fragment;

    private String jumpUrl = null;
    private String postData = null;

    private boolean statusBarTextBlack = false;

    @Override
    public void requestPermissionsSuccess(List<String> list) {
        super.requestPermissionsSuccess(list);

        if (list != null && list.size() > 0) {
            for (String str : list){
                // Only READ_PHONE_STATE triggers the uploads, and the break makes them run once
                // even if the list names that permission twice.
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
        Logger.d(CustomCommonFragmentActivity.class.getSimpleName() + " onCreate() savedInstanceState = " + savedInstanceState);

        // Has to run before addHomeFragment: it pops every back stack entry and clears the field,
        // so addHomeFragment builds a new fragment instead of showing a stale reference.
        clearFragmentsOnRestore(savedInstanceState);

        setContentView(R.layout.activity_common_web_view);

        // Must come before setStatusBarTextColor and addHomeFragment, since both use the fields it
        // fills.
        readIntentExtras();
        setStatusBarTextColor(statusBarTextBlack);

        addHomeFragment();
    }

    private void clearFragmentsOnRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragment = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs the bundle; this class writes none of its own state into it.
        Logger.d(CustomCommonFragmentActivity.class.getSimpleName() + " onSaveInstanceState() outState = " + outState);
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            jumpUrl = i.getStringExtra(URL_KEY);
            postData = i.getStringExtra(POST_DATA_KEY);

            statusBarTextBlack = i.getBooleanExtra(STATUS_BAR_TEXTCOLOR_NEEDBLACK, false);

            // Fallback when the jumpurl extra is missing or blank: the "data" extra is turned into
            // a string, parsed as JSON and its jumpurl field taken. For example a data extra of
            // {"jumpurl":"x"} gives jumpUrl "x"; a JSON object without that field gives "" from
            // optString, and text that is not JSON leaves jumpUrl as the extra gave it. postData
            // is never read from "data".
            if (CommonUtils.isBlank(jumpUrl)) {
                Bundle bundle = i.getExtras();
                if (bundle != null && bundle.containsKey("data")) {
                    String data = bundle.get("data").toString();
                    try {
                        jumpUrl = new JSONObject(data).optString(URL_KEY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.d(tag + " mIntent == null");
            jumpUrl = null;
            postData = null;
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

        // fragment was assigned in onCreate by addHomeFragment, so the call reaches it; the check
        // is skipped while the inherited created flag is true.
        if (!created) {
            checkClipboardCoupon();
        }
    }

    private void checkClipboardCoupon() {
        fragment.checkClipboardCoupon();
    }

    /**
     * On the first call fragment is null, so hideFragment does nothing and a new fragment holding
     * jumpUrl and postData is added to homepagefragmentlayout; otherwise the hide and show land in
     * the same transaction and the existing fragment stays visible.
     */
    private void addHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragment(transaction);

        if (fragment == null) {
            fragment = new HomePageCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putString(URL_KEY, jumpUrl);
            bundle.putString(POST_DATA_KEY, postData);
            fragment.setArguments(bundle);
            transaction.add(R.id.homepagefragmentlayout, fragment);
        } else {
            transaction.show(fragment);
        }

        transaction.commit();
    }

    /**
     * Same add-or-show pattern as addHomeFragment but fed from a new Intent; when a fragment
     * already exists it is shown and told to load newUrl, so newPostData only reaches a fragment
     * that has to be created here.
     */
    private void showFragment(String newUrl, String newPostData) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragment(transaction);

        if (fragment == null) {
            fragment = new HomePageCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putString(URL_KEY, newUrl);
            bundle.putString(POST_DATA_KEY, newPostData);
            fragment.setArguments(bundle);
            transaction.add(R.id.homepagefragmentlayout, fragment);
        } else {
            transaction.show(fragment);
            fragment.loadWebUrl(newUrl);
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
        // While the fragment's web history can step back, back moves one page back; with no
        // history or no fragment, canGoBack is false and the activity finishes.
        if (!canGoBack()) {
            finish();
        } else {
            goBackInFragment();
        }
    }

    private boolean canGoBack() {
        if (fragment != null) {
            return fragment.canWebGoBack();
        }

        return false;
    }

    private void goBackInFragment() {
        if (fragment != null) {
            fragment.webGoBack();
        }
    }

    // JS发送的tip
    @Override
    public void showTipFromJsByFragment(final String tip, int useFor) {
        super.showTipFromJsByFragment(tip, useFor);
    }

    @Override
    public void goNewWebFragmentByJs(final String newUrl) {
        // runOnUiThread runs the block at once if already on the UI thread and otherwise posts it
        // there, so the activity start always happens on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(CustomCommonFragmentActivity.this, CustomCommonFragmentActivity.class);
                i.putExtra("jumpurl", newUrl);
                startActivity(i);
            }
        });
    }

    @Override
    public void goNewWebFragmentWithPostDataByJs(final String newUrl, final String newPostData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d("goNewWebFragmentByJs newUrl = " + newUrl);

                Intent i = new Intent(CustomCommonFragmentActivity.this, CustomCommonFragmentActivity.class);
                i.putExtra("jumpurl", newUrl);
                i.putExtra("postdata_key", newPostData);
                // Unlike goNewWebFragmentByJs, this launch asks for a result under
                // REQUEST_NEW_WEBVIEW_ACTIVITY and also passes the post data.
                startActivityForResult(i, REQUEST_NEW_WEBVIEW_ACTIVITY);
            }
        });
    }

    @Override
    public void goNewWebFragmentClearTop(final String newUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This instance finishes first; the new one is launched with
                // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above any existing instance of
                // this class in the task.
                finish();

                Logger.d("goNewWebFragmentByJs newUrl = " + newUrl);

                Intent i = new Intent(CustomCommonFragmentActivity.this, CustomCommonFragmentActivity.class);
                i.putExtra("jumpurl", newUrl);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, REQUEST_NEW_WEBVIEW_ACTIVITY);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the URL and post data are read from the new Intent; the status bar flag and the
            // "data" JSON fallback are not re-read here.
            String newUrl = intent.getStringExtra(URL_KEY);
            String newPostData = intent.getStringExtra(POST_DATA_KEY);

            Logger.d("onNewIntent newUrl = " + newUrl);

            showFragment(newUrl, newPostData);
        }
    }

}
