/*
 * Shows one result fragment built from the launching intent's keyword and post-data extras.
 * onCreate drops fragments left from an earlier instance, reads the extras, then adds the
 * fragment, so the fields are filled before the fragment's arguments are built. A later intent
 * reaches showFragment through onNewIntent, which either creates the fragment or reloads the
 * existing one with the new keyword; back always finishes the activity.
 */
package com.draleto.fanli.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.fragment.newui.NewQualityNativeFragment;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.util.log.Logger;

import java.util.List;

public class SearchResultFragmentActivity extends BaseActivity{
	
	private final String TAG = SearchResultFragmentActivity.class.getSimpleName();
	/**
	 * The one fragment this activity shows; null until addFragment or showFragment creates it, and
	 * set back to null when the activity is recreated.
	 */
	private NewQualityNativeFragment resultFragment;
	private String keywords = null;
	private String postData = null;
	public static final String POST_DATA_KEY = "postdata_key";
	public static final String KEY_WRODS = "keywords";
	public static final String URL_KEY = "jumpurl";
	public static final String STATUS_BAR_TEXTCOLOR_NEEDBLACK = "statusbartextcoloneedblack";
	private boolean statusBarTextBlack = false;

	@Override
	public void requestPermissionsSuccess(List<String> permissionsList) {
		super.requestPermissionsSuccess(permissionsList);
		// A null or empty list uploads nothing; the break keeps the two uploads to one run even if
		// the permission is listed twice.
		if (permissionsList != null && permissionsList.size() > 0) {
			for (String item : permissionsList) {
				if (Manifest.permission.READ_PHONE_STATE.equals(item)) {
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
		Logger.d(SearchResultFragmentActivity.class.getSimpleName() + " onCreate() savedInstanceState = " + savedInstanceState);
		// Runs before addFragment so that, on recreation, the back stack is popped and
		// resultFragment is null, making addFragment build a new fragment.
		this.clearStaleFragments(savedInstanceState);
		setContentView(R.layout.activity_search_result_list_view);
		readIntentExtras();
		addFragment();
		setStatusBarTextColor(statusBarTextBlack);
	}

	private void clearStaleFragments(Bundle savedInstanceState) {
		// Non-null only when the activity is recreated; passing null with POP_BACK_STACK_INCLUSIVE
		// pops every back-stack entry.
		if (savedInstanceState != null) {
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			resultFragment = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.d(SearchResultFragmentActivity.class.getSimpleName() + " onSaveInstanceState() outState = " + outState);
		// 不调用父类方法，不保存Fragment状态
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			keywords = intent.getStringExtra(KEY_WRODS);
			postData = intent.getStringExtra(POST_DATA_KEY);
			statusBarTextBlack = intent.getBooleanExtra(STATUS_BAR_TEXTCOLOR_NEEDBLACK, false);
		} else {
			keywords = null;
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
		if(!created) {
			resumeResultFragment();
		}
	}

	private void resumeResultFragment() {
		resultFragment.resumePage();
	}

	private void addFragment() {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		hideFragment(fm);
		// Null on first create and after recreation, so a new fragment gets keywords and postData
		// as arguments; otherwise the kept fragment is shown again with its old arguments.
		if (resultFragment == null) {
			resultFragment = new NewQualityNativeFragment();
			Bundle bun = new Bundle();
			bun.putString("keywords", keywords);
			bun.putString(POST_DATA_KEY, postData);
			resultFragment.setArguments(bun);
			fm.add(R.id.homepagefragmentlayout, resultFragment);
		} else {
			fm.show(resultFragment);
		}
		fm.commit();
	}

	private void showFragment(String kw, String postData) {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		hideFragment(fm);
		// postData reaches the fragment only when it is created here; an existing fragment is
		// shown and reloaded with kw alone.
		if (resultFragment == null) {
			resultFragment = new NewQualityNativeFragment();
			Bundle bun = new Bundle();
			bun.putString("keywords", kw);
			bun.putString(POST_DATA_KEY, postData);
			resultFragment.setArguments(bun);
			fm.add(R.id.homepagefragmentlayout, resultFragment);
		} else {
			fm.show(resultFragment);
			resultFragment.loadWebUrl(kw);
		}
		fm.commit();
	}

	private void hideFragment(FragmentTransaction fm) {
		if (resultFragment != null) {
			fm.hide(resultFragment);
		}
	}

	@Override
	public void onBackPressed() {
		// Skips super, so back never pops fragments and always closes this screen.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// The literal keys equal KEY_WRODS and POST_DATA_KEY; getIntent() is not replaced
			// here, so readIntentExtras would still see the launch intent.
			showFragment(intent.getStringExtra("keywords"), intent.getStringExtra("postdata_key"));
		}
	}
}
