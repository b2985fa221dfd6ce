/*
 * Screen hosting a single MainSearchFragment in searchcontainerlayout. onCreate clears any
 * restored back stack, sets the layout, requests permissions, sets the status bar text colour and
 * adds the fragment. goNewWebFragmentByJs hands the URL to the inherited openPage with
 * SEARCH_RESULT_REQUEST_CODE, and onResume may ask the fragment to check the clipboard for a
 * coupon.
 */
package com.draleto.fanli.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.fragment.nativepage.MainSearchFragment;

public class SearchHistoryActivity extends BaseActivity {

    /**
     * Null until showSearchFragment creates it in onCreate.
     */
    private Fragment searchFragment;

    private final String searchFragmentTag = "MainSearchFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before showSearchFragment adds the search fragment.
        clearFragmentsOnRestore(savedInstanceState);

        setContentView(R.layout.activity_history_layout);

        requestPermissions(getPermissions());

        setStatusBarTextColor(true);

        showSearchFragment();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // searchFragment was set in onCreate, so the cast and call reach it; skipped while the
        // inherited created flag is true.
        if (!created) {
            checkClipboardCoupon();
        }
    }

    private void clearFragmentsOnRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * On the first call nothing is hidden and a MainSearchFragment built from an empty Bundle is
     * added under searchFragmentTag; with an existing fragment the hide and show share one
     * transaction.
     */
    private void showSearchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragment(transaction);

        if (searchFragment == null){
            searchFragment = MainSearchFragment.newInstance(new Bundle());
            transaction.add(R.id.searchcontainerlayout, searchFragment, searchFragmentTag);
        } else {
            transaction.show(searchFragment);
        }

        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
    }

    // 其它Activity退出时会回传的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the inherited handling runs; this screen adds nothing for returned results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goNewWebFragmentByJs(final String newUrl) {
        // The URL opens through the inherited openPage with SEARCH_RESULT_REQUEST_CODE, not in a
        // new copy of this activity.
        openPage(newUrl, SEARCH_RESULT_REQUEST_CODE);
    }

    /**
     * searchFragment is declared as Fragment, so it is cast to BaseWebFragment to call
     * checkClipboardCoupon. The cast holds only while MainSearchFragment.newInstance returns a
     * BaseWebFragment.
     */
    private void checkClipboardCoupon() {
        ((BaseWebFragment)searchFragment).checkClipboardCoupon();
    }

}
