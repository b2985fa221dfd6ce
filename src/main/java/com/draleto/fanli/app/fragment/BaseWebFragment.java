/*
 * Base fragment for pages shown in an X5WebView. It turns calls from page JavaScript
 * (JsUiListener, WebNavigationListener) into work for the host activity through activityListener,
 * which is bound in onActivityCreated. Share, coupon and search calls are wrapped in Messages and
 * sent to messageHandler, so their handling runs on that handler's looper rather than on the
 * caller's thread. A local broadcast receiver lives from onCreate to onDestroy and calls
 * onNetworkAvailable five seconds after each broadcast. Further helpers rewrite shop-app urls,
 * skip clipboard text that was already handled, keep the base-url cookie in preferences, and
 * confine page file reads and writes to one app-private directory.
 */
package com.draleto.fanli.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.tencent.smtt.sdk.CookieManager;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.activity.SearchResultFragmentActivity;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.bean.NameType;
import com.draleto.fanli.app.bean.ShareBean;
import com.draleto.fanli.app.http.HttpParamEncoder;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.listener.FragmentJsListener;
import com.draleto.fanli.app.listener.JsUiListener;
import com.draleto.fanli.app.listener.WebNavigationListener;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.ClipboardUtils;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.FileUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.Md5Utils;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.permission.PermissionUtil;
import com.draleto.fanli.app.util.url.UrlUtil;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.X5WebView;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment extends Fragment implements JsUiListener, WebNavigationListener {
	/**
	 * buildSearchUrl appends an encoded keyword to this prefix, and formatKeyword strips it off
	 * again.
	 */
	public static final String superSearchUrl = ApiUrls.baseUrl + "/rs/superSearch?v=v2&q=";
	/**
	 * Static, so every instance shares one value: the last position passed to clickBottomPosition,
	 * or -1 before any call.
	 */
	public static volatile AtomicInteger bottomPosition = new AtomicInteger(-1);
	private final String emptyText = "";
	protected X5WebView webView;
	protected FragmentJsListener activityListener;
	/**
	 * Paths relative to ApiUrls.baseUrl; myPageUrl and loginPageUrl below are baseUrl followed by
	 * a path.
	 */
	protected final String indexPagePath = "/mobile/views/index.html";
	protected final String superSearchPagePath = "/rs/superSearch.html?";
	protected final String myPagePath = "/mobile/views/my.html";
	protected final String loginPagePath = "/mobile/views/login2.html";
	protected final String serverUrl = ApiUrls.allViewsUrl;
	protected final String myPageUrl = ApiUrls.baseUrl + myPagePath;
	protected final String loginPageUrl = ApiUrls.baseUrl + loginPagePath;
	/**
	 * Package, activity and intent-action names of external shopping apps, in the form
	 * isAppInstalled and isActivityResolvable take.
	 */
	public final String taobaoPackage = "com.taobao.taobao";
	public final String taobaoBrowserActivity = "com.taobao.browser.BrowserActivity";
	public final String tmallPackage = "com.tmall.wireless";
	public final String tmallWebViewActivity = "com.tmall.wireless.webview.TMCommonWebViewActivity";
	public final String tmallNavigationAction = "com.tmall.wireless.action.navigator.INTERNAL_NAVIGATION";
	public final String tmallCategoryNavigationAction = "com.tmall.wireless.category.navigator.INTERNAL_NAVIGATION";
	/**
	 * toTmallWebViewUrl and toHttpsUrl test these scheme prefixes with startsWith, so
	 * "coupontaobao" never matches the shorter "taobao" test.
	 */
	public final String taobaoScheme = "taobao";
	public final String tmallScheme = "tmall";
	public final String couponTaobaoScheme = "coupontaobao";
	public final String couponScheme = "coupon";
	public final String tmallWebViewPrefix = "tmall://page.tm/webview?url=";
	protected volatile AtomicBoolean loadingFlag = new AtomicBoolean(false);
	/**
	 * Set once the view is built; a host waits for it (isReady) before handing the page a url.
	 */
	protected final AtomicBoolean viewCreated = new AtomicBoolean(false);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.debug(getClass().getSimpleName() + " setUserVisibleHint（） " + isVisibleToUser);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Logger.debug(getClass().getSimpleName() + " onAttach（） ");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated.set(true);
		Logger.debug(getClass().getSimpleName() + " onViewCreated()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(getClass().getSimpleName() + " onCreate() savedInstanceState = " + savedInstanceState);
		if (savedInstanceState != null) {
			// Restore the hidden/shown state saved in onSaveInstanceState
			boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
			// Without this transaction a restored fragment would take the manager's default
			// visibility instead of the hidden state it had when saved; commit() is asynchronous,
			// so the change applies after onCreate returns.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (isSupportHidden) {
				ft.hide(this);
			} else {
				ft.show(this);
			}
			ft.commit();
		}
		// Paired with unregisterNetworkReceiver() in onDestroy(); both must stay so that the receiver
		// never outlives the fragment.
		registerNetworkReceiver();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read back in onCreate(Bundle).
		outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
		Logger.debug(getClass().getSimpleName() + " onSaveInstanceState() outState = " + outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.debug(getClass().getSimpleName() + " onActivityCreated()");
		// The activity is attached by now, so the cast in bindActivityListener can succeed;
		// JavaScript callbacks that arrive earlier find activityListener null and do nothing.
		bindActivityListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(getClass().getSimpleName() + " onStart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(getClass().getSimpleName() + " onResume()");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(getClass().getSimpleName() + " onPause()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(getClass().getSimpleName() + " onStop()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.debug(getClass().getSimpleName() + " onDestroyView()");
	}

	@Override
	public void onDestroy() {
		// Cancels the observer a subclass stored in subscription, so its callbacks stop once the
		// fragment is destroyed.
		disposeSubscription();
		unregisterNetworkReceiver();
		Logger.debug(getClass().getSimpleName() + " onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug(getClass().getSimpleName() + " onDetach()");
	}

	/**
	 * Throws ClassCastException if the host does not implement FragmentJsListener; with no
	 * activity the field keeps its previous value.
	 */
	protected void bindActivityListener() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activityListener = (FragmentJsListener) activity;
		}
	}

	@Override
	public void clickBottomPosition(int position) {
		// Written to the static field first, so other instances see the new position even when no
		// host listener is bound.
		bottomPosition.set(position);
		if (activityListener != null) {
			activityListener.clickBottomPositionByFragment(position);
		}
	}

	/**
	 * Like the other forwarding calls below, the request is dropped without notice while
	 * activityListener is null.
	 */
	@Override
	public void showTip(final String tip, final int duration) {
		if (activityListener != null) {
			activityListener.showTipFromJsByFragment(tip, duration);
		}
	}

	@Override
	public void showLoadingDialog() {
		showLoadingData();
	}

	@Override
	public void showCircleDialog() {
		showHostCircleDialog();
	}

	@Override
	public void dismissCircleDialog() {
		dismissHostCircleDialog();
	}

	@Override
	public void dismissConvertLinkDialog() {
		dismissHostConvertLinkDialog();
	}

	@Override
	public void showClipDialog(String title, String jumpUrl) {
	}

	/**
	 * Nothing is fetched when the clipboard is blank or getUnhandledClipboardText() suppresses it.
	 */
	public void checkClipboardCoupon() {
		// Only a non-blank result of getUnhandledClipboardText reaches fetchCoupon, with true as
		// its first argument.
		UserIdentity userIdentity = new UserIdentity();
		String clipboardText = getUnhandledClipboardText();
		if (!CommonUtils.isBlank(clipboardText)) {
			userIdentity.fetchCoupon(true, clipboardText);
		}
	}

	/**
	 * Syncs the base-url cookie both ways: if the web engine's store has one, it is written back
	 * and saved to preferences; if the store is blank, the last saved copy is put back. Example:
	 * an empty store with a saved cookie gets the saved cookie restored.
	 */
	protected void syncCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		String url = ApiUrls.baseUrl;
		String cookie = cookieManager.getCookie(url);
		if (!CommonUtils.isBlank(cookie)) {
			cookieManager.setCookie(ApiUrls.baseUrl, cookie);
			AppPreferences.getInstance().setSelfDefine(ApiUrls.baseUrl, cookie);
		} else {
			String selfDefine = AppPreferences.getInstance().getSelfDefine(ApiUrls.baseUrl);
			if (!CommonUtils.isBlank(selfDefine)) {
				cookieManager.setCookie(ApiUrls.baseUrl, selfDefine);
			}
		}
	}

	protected void showGotoTaobaoTip() {
		// The count is read before it is increased, so the first call sees 0 and shows the long
		// first-time tip, and every later call shows the short one. showGotoTmallTip uses the same
		// counter, so after one call here its first tip is already the short form.
		int havedGotoTaobaoTipTimes = AppPreferences.getInstance().getHavedGotoTaobaoTipTimes();
		AppPreferences.getInstance().setHavedGotoTaobaoTipTimes(havedGotoTaobaoTipTimes + 1);
		if (havedGotoTaobaoTipTimes == 0) {
			CharSequence tip = getResources().getText(R.string.goto_taobao_first_tip);
			ToastUtil.showLong(tip.toString());
		} else {
			CharSequence tip = getResources().getText(R.string.goto_taobao_tip);
			ToastUtil.showShort(tip.toString());
		}
	}

	public boolean isAppInstalled(String packageName) {
		// Null or empty names are rejected before the package lookup.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled but kept their
			// data; a lookup miss throws NameNotFoundException, which maps to false.
			TDDApplication.getInstance().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isActivityResolvable(String packageName, String activityName) {
		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		PackageManager pm = TDDApplication.getInstance().getPackageManager();
		// resolveActivity returns null when no installed component matches the explicit package
		// and class pair.
		ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
		return resolveInfo != null;
	}

	protected void showHostCircleDialog() {
		if (activityListener != null) {
			activityListener.showCircleDialogByJSByFragment();
		}
	}

	protected void showLoadingData() {
		if (activityListener != null) {
			activityListener.showLoadingDataByFragment();
		}
	}

	protected void dismissHostCircleDialog() {
		if (activityListener != null) {
			activityListener.dismissCircleDialogByJSByFragment();
		}
	}

	protected void dismissHostConvertLinkDialog() {
		if (activityListener != null) {
			activityListener.dismissConvertLinkDialogByJsByFragment();
		}
	}

	/**
	 * Unlike canWebGoBack and webGoBack, this does not check webView for null, so a subclass must
	 * have assigned webView first.
	 */
	public void loadWebUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canWebGoBack() {
		if (webView != null) {
			return webView.canGoBack();
		}
		return false;
	}

	public void webGoBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	public boolean isReady() {
		// This class sets the flag only in onViewCreated and never clears it.
		return viewCreated.get();
	}

	public void hideLoadingDialog() {
		// Dismisses the convert-link dialog, the same one handleCouponResult closes after a coupon
		// request.
		dismissHostConvertLinkDialog();
	}

	/**
	 * Hands the url to the host's tab of that index: 1 searches its keyword, 2 loads the page.
	 */
	public void openUrl(int tabIndex, String url) {
		// The host must be a BaseActivity, or the cast throws; when detached the url is dropped.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.redirectionFragment(tabIndex, url);
		}
	}

	/**
	 * An answer is only asked for while the fragment is attached to a host that shows it.
	 */
	protected boolean canRequestData() {
		return isAdded();
	}

	protected String buildSearchUrl(String keyword) {
		// The inverse is formatKeyword, which decodes the part after superSearchUrl as UTF-8.
		return superSearchUrl + HttpParamEncoder.encode(keyword);
	}

	/**
	 * The keyword of a url made by buildSearchUrl; any other text is returned as it is.
	 */
	public String formatKeyword(String text) {
		// Null and text without the prefix come back unchanged. UTF-8 support is required of every
		// JVM, so the catch only logs, and the undecoded text is returned.
		if (text != null && text.startsWith(superSearchUrl)) {
			try {
				return URLDecoder.decode(text.substring(superSearchUrl.length()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return text;
	}

	/**
	 * Pages with a search box search the keyword; others ignore it.
	 */
	public void searchKeyword(String keyword) {
	}

	/**
	 * Called when the host resumes with this page showing; pages with nothing to renew ignore it.
	 */
	public void refreshData() {
	}

	protected void showGotoTmallTip() {
		// Same counter and first-time logic as showGotoTaobaoTip, with the tmall tip strings.
		int havedGotoTaobaoTipTimes = AppPreferences.getInstance().getHavedGotoTaobaoTipTimes();
		AppPreferences.getInstance().setHavedGotoTaobaoTipTimes(havedGotoTaobaoTipTimes + 1);
		if (havedGotoTaobaoTipTimes == 0) {
			CharSequence tip = getResources().getText(R.string.goto_tmall_first_tip);
			ToastUtil.showLong(tip.toString());
		} else {
			CharSequence tip = getResources().getText(R.string.goto_tmall_tip);
			ToastUtil.showShort(tip.toString());
		}
	}

	public String toTmallWebViewUrl(String url) {
		if (url != null && url.startsWith(taobaoScheme)) {
			// replaceAll takes a regex and replaces every match, not just the leading one; the
			// pattern has no special characters.
			url = url.replaceAll(taobaoScheme + "://", "https://");
			url = tmallWebViewPrefix + url;
		} else if (url != null && url.startsWith(couponTaobaoScheme)) {
			url = url.replaceAll(couponTaobaoScheme + "://", "https://");
			url = tmallWebViewPrefix + url;
		}
		return url;
	}

	/**
	 * Static form of the same scheme rewrite, without the tmall prefix.
	 */
	public static String toHttpsUrl(String url) {
		if (url != null && url.startsWith("taobao")) {
			url = url.replaceAll("taobao://", "https://");
		} else if (url != null && url.startsWith("coupontaobao")) {
			url = url.replaceAll("coupontaobao://", "https://");
		}
		return url;
	}

	protected String buildSuperSearchUrl() {
		// The imei is cached in preferences; the device is read only when the cache is blank and
		// READ_PHONE_STATE is granted, and the result is then cached. getImei below repeats this
		// lookup.
		String readPhoneImei = AppPreferences.getInstance().getReadPhoneImei();
		if (CommonUtils.isBlank(readPhoneImei) && PermissionUtil.hasPermission(TDDApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
			readPhoneImei = DeviceUtil.getImei(TDDApplication.getInstance());
			AppPreferences.getInstance().setReadPhoneImei(readPhoneImei);
		}
		// The search keyword is fixed here; only the imei varies between calls.
		return ApiUrls.baseUrl + superSearchPagePath + "q=日用品" + "&imei=" + readPhoneImei;
	}

	protected void registerEventBus() {
		// EventBus throws if a subscriber is registered twice, so registration is checked first.
		// EventBus also rejects a subscriber without @Subscribe methods, so a subclass that calls
		// this must declare them.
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
	 * Returns the clipboard text, or "" when its md5 matches the stored record
	 * ("md5_count") and it has already been handled more than once.
	 */
	public String getUnhandledClipboardText() {
		// Example: a stored record "abc_2" with clipboard md5 "abc" gives "", while "abc_1" or any
		// other md5 returns the text. A record whose "_" is missing or first sets indexOf to 0 or
		// -1, so the check is skipped.
		String readClipboard = ClipboardUtils.getClipboardText();
		// Blank clipboard text is returned as it is, and checkClipboardCoupon then ignores it.
		if (CommonUtils.isBlank(readClipboard)) {
		} else {
			String uploadRecord = AppPreferences.getInstance().getClipboardRecord();
			if (!CommonUtils.isBlank(uploadRecord)) {
				int indexOf = uploadRecord.indexOf("_");
				if (indexOf > 0) {
					String currentClipContentMd5 = Md5Utils.getStringMd5(readClipboard);
					if (!CommonUtils.isBlank(currentClipContentMd5)) {
						String md5Str = uploadRecord.substring(0, indexOf);
						String countStr = uploadRecord.substring(indexOf + 1);
						if (md5Str.equals(currentClipContentMd5)) {
							Logger.debug("countStr = " + countStr);
							// A count that is not numeric makes parseInt throw
							// NumberFormatException, which this method does not catch.
							int times = Integer.parseInt(countStr);
							if (times > 1) {
								return "";
							}
						}
					}
				}
			}
		}
		return readClipboard;
	}

	@Override
	public void goNewWebFragment(String relativeUrl) {
		if (activityListener != null) {
			activityListener.goNewWebFragmentByJs(relativeUrl);
		}
	}

	@Override
	public void goNewWebFragmentWithPostData(String url, String postData) {
		if (activityListener != null) {
			activityListener.goNewWebFragmentWithPostDataByJs(url, postData);
		}
	}

	@Override
	public void goNewWebFragmentClearTop(String relativeUrl) {
		if (activityListener != null) {
			activityListener.goNewWebFragmentClearTop(relativeUrl);
		}
	}

	@Override
	public void gobackMineFragment() {
		// Finishes the host activity; does nothing when detached.
		Activity activity = getActivity();
		if (getActivity() != null) {
			activity.finish();
		}
	}

	@Override
	public void shareTextByThird(String jsonStr) {
		// The JSON is parsed on the calling thread, while handleShareBean runs later on
		// messageHandler's looper.
		Message msg = messageHandler.obtainMessage();
		msg.what = MsgShare;
		msg.obj = parseShareBean(jsonStr);
		msg.sendToTarget();
	}

	/**
	 * Hook for subclasses; the base class ignores the share data.
	 */
	protected void handleShareBean(ShareBean shareBean) {
	};

	private ShareBean parseShareBean(String jsonStr) {
		return JsonUtils.fromJson(jsonStr, new TypeReference<ShareBean>() {
		});
	}

	/**
	 * Either an imei or a phone is enough; only when both are blank does the user get a toast and
	 * false.
	 */
	protected boolean checkLoginState() {
		String imei = UserIdentity.getImei();
		String phone = UserIdentity.getPhone();
		if (CommonUtils.isBlank(imei) && CommonUtils.isBlank(phone)) {
			ToastUtil.show(getResources().getString(R.string.denied_read_phone_and_not_login_tip_text));
			return false;
		}
		return true;
	}

	@Override
	public void requestPhonePermission() {
	}

	@Override
	public void onCouponInfo(int type, String jumpUrl) {
		// Packs the url and type into a NameType for handleJsAction, which runs on
		// messageHandler's looper.
		Message msg = messageHandler.obtainMessage();
		msg.what = MsgCoupon;
		NameType obj = new NameType();
		obj.setName(jumpUrl);
		obj.setType(type);
		msg.obj = obj;
		msg.sendToTarget();
	}

	@Override
	public void backkeyInSavingTips() {

	}

	/**
	 * A blank name ends here. Type 0 asks the server for a coupon for item name, with blank imei
	 * or phone sent as ""; type 1 opens the app at name directly; any other type is ignored.
	 */
	private void handleJsAction(NameType obj) {
		if (obj == null || CommonUtils.isBlank(obj.getName())) {
			return;
		}
		String name = obj.getName();
		int type = obj.getType();
		if (type == 0) {
			// Paired with dismissHostConvertLinkDialog in handleCouponResult, which runs on both
			// success and error.
			showLoadingData();
			// The header map is sent empty.
			HashMap<String, String> headers = new HashMap<String, String>(1);
			HashMap<String, String> params = new HashMap<String, String>();
			String imei = getImei();
			String phoneNumber = getPhoneNumber();
			params.put("itemId", name);
			params.put("imei", CommonUtils.isBlank(imei) ? "" : imei);
			params.put("phone", CommonUtils.isBlank(phoneNumber) ? "" : phoneNumber);
			UserApi.share(headers, params, new DisposableObserver() {

				@Override
				public void onNext(Object responseBody) {
					parseCouponResponse((ResponseBody) responseBody);
				}

				public void parseCouponResponse(ResponseBody responseBody) {
					String couponJsonStr = null;
					try {
						// Bytes are decoded with the platform default charset; a read failure
						// leaves the string null, so handleCouponResult gets null and only
						// dismisses the dialog.
						couponJsonStr = new String(responseBody.bytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
					HomePageCouponBean couponBean = null;
					if (!CommonUtils.isBlank(couponJsonStr)) {
						couponBean = JsonUtils.fromJson(couponJsonStr, new TypeReference<HomePageCouponBean>() {
						});
					}
					handleCouponResult(couponBean);
				}

				@Override
				public void onError(Throwable e) {
					// After the toast, passing null takes the same path as an empty answer, so the
					// dialog still closes.
					ToastUtil.show("链接转换失败!");
					handleCouponResult(null);
				}

				@Override
				public void onComplete() {
				}
			});
		} else if (type == 1) {
			openTaobaoApp(name, type);
		}
	}

	/**
	 * Opens the coupon click url only when the answer has a non-blank code and non-null data; only
	 * userType is copied into the CouponBean.DataBean passed along.
	 */
	private void handleCouponResult(HomePageCouponBean couponBean) {
		dismissHostConvertLinkDialog();
		if (couponBean == null) {
		} else if (!CommonUtils.isBlank(couponBean.getCode())) {
			HomePageCouponBean.DataBean data = couponBean.getData();
			if (data != null) {
				// DataBean is an inner class, so it needs an enclosing CouponBean instance.
				CouponBean.DataBean exactCouponBean = new CouponBean().new DataBean();
				exactCouponBean.setUserType(data.getUserType());

				BaseActivity activity = (BaseActivity) getActivity();
				if (activity != null) {
					activity.goTaoBaoApp(data.getCouponClickUrl(), exactCouponBean);
				}
			}
		}
	}

	private void openTaobaoApp(String name, int type) {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			// The type goes as a string, for example "1" from handleJsAction.
			activity.goTaoBaoApp(name, String.valueOf(type));
		}
	}

	private String getImei() {
		String readPhoneImei = AppPreferences.getInstance().getReadPhoneImei();
		if (CommonUtils.isBlank(readPhoneImei) && PermissionUtil.hasPermission(TDDApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
			readPhoneImei = DeviceUtil.getImei(TDDApplication.getInstance());
			AppPreferences.getInstance().setReadPhoneImei(readPhoneImei);
		}
		return readPhoneImei;
	}

	/**
	 * The phone is kept as a JSON object under "phone"; a missing key gives optString's "", and
	 * malformed JSON also gives "".
	 */
	protected String getPhoneNumber() {
		String phoneJson = AppPreferences.getInstance().getPhoneJson();
		if (!CommonUtils.isBlank(phoneJson)) {
			try {
				JSONObject jsonObject = new JSONObject(phoneJson);
				return jsonObject.optString("phone");
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	@Override
	public void writeFile(String filename, String filecontent) {
		// Writes only inside the JSWriteFileDir folder under the app's files dir; names that
		// resolve outside it, such as "../x", are refused before anything is created.
		String fileDirFullPath = TDDApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "JSWriteFileDir" + File.separator;
		File file = new File(fileDirFullPath, filename);
		if (!isInsideDir(new File(fileDirFullPath), file)) {
			return;
		}
		if (!file.exists()) {
			FileUtils.getOrCreateFile(fileDirFullPath, filename);
		}
		FileUtils.writeFile(file.getAbsolutePath(), filecontent);
	}

	@Override
	public String readFile2Str(String filename) {
		// Returns "" for a name outside the folder, a missing file or an empty file.
		String fileDirFullPath = TDDApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "JSWriteFileDir" + File.separator;
		File file = new File(fileDirFullPath, filename);
		if (isInsideDir(new File(fileDirFullPath), file) && file.exists() && file.length() > 0) {
			return FileUtils.readFile(file);
		} else {
			return "";
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The appended
	 * separator keeps a sibling such as "JSWriteFileDirX" from matching and excludes the folder
	 * itself. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Message what-codes read by messageHandler; they must stay distinct, and each case casts
	 * msg.obj to the type its sender stored.
	 */
	protected final int MsgBack = 0;
	protected final int MsgShare = 1;
	protected final int MsgCoupon = 2;
	protected final int msgSearchHistory = 3;
	protected final int msgSearchResult = 4;
	protected final int MsgShowView = 5;


	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, since
	 * this is a field initializer.
	 */
	protected Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgBack:
				// Back first moves through the page's own history, and finishes the host only when
				// there is none left.
				if (canWebGoBack()) {
					webGoBack();
				} else {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
				break;
			case MsgShare:
				handleShareBean((ShareBean) msg.obj);
				break;
			case MsgCoupon:
				handleJsAction((NameType) msg.obj);
				break;
			case msgSearchHistory:
				openSearchHistory();
				break;
			case msgSearchResult:
				openSearchResult((String) msg.obj);
				break;
			case MsgShowView:
				onViewMessage((View) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hook for subclasses that post MsgShowView; the base class ignores the view.
	 */
	protected void onViewMessage(View view) {
	};

	/**
	 * Observer a subclass may store for its request; onDestroy disposes it.
	 */
	protected DisposableObserver subscription;

	protected void disposeSubscription() {
		// The isDisposed check skips observers that are already disposed.
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

	@Override
	public void onStatusBarChange(final boolean flag) {
		if (activityListener != null) {
			activityListener.changeStatuBarTextColor(flag);
		}
	}

	@Override
	public void startSearchActivity() {
		// Posted rather than run directly, so the activity starts from messageHandler's looper.
		Message msg = messageHandler.obtainMessage();
		msg.what = msgSearchHistory;
		msg.sendToTarget();
	}

	@Override
	public void startSearchListActivity(String keywords) {
		Message msg = messageHandler.obtainMessage();
		msg.what = msgSearchResult;
		msg.obj = keywords;
		msg.sendToTarget();
	}

	private void openSearchHistory() {
		Intent intent = new Intent(TDDApplication.getInstance(), SearchHistoryActivity.class);
		startActivity(intent);
	}

	private void openSearchResult(String keywords) {
		Intent intent = new Intent(TDDApplication.getInstance(), SearchResultFragmentActivity.class);
		intent.putExtra("keywords", keywords);
		// The extra keys here and in the open methods below are the names the started activities
		// are given.
		intent.putExtra("statusbartextcoloneedblack", true);
		startActivity(intent);
	}

	protected void openCustomPage(String jumpUrl) {
		String firstSymbol = "?";
		if (UrlUtil.hasQuery(jumpUrl)) {
			firstSymbol = "&";
		}
		jumpUrl = jumpUrl + firstSymbol + "imei=" + UserIdentity.getImei() + "&phone=" + HttpParamEncoder.encode(UserIdentity.getPhone()) + "&channel="
				+ ChannelHelper.getChannel(TDDApplication.getInstance());
		Intent intent = new Intent(TDDApplication.getInstance(), CustomCommonFragmentActivity.class);
		intent.putExtra("jumpurl", jumpUrl);
		intent.putExtra("statusbartextcoloneedblack", false);
		startActivity(intent);
	}

	/**
	 * Same query building as openCustomPage, but opens the search-result activity and asks for
	 * dark status-bar text.
	 */
	protected void openSearchResultPage(String jumpUrl) {
		String firstSymbol = "?";
		if (UrlUtil.hasQuery(jumpUrl)) {
			firstSymbol = "&";
		}
		jumpUrl = jumpUrl + firstSymbol + "imei=" + UserIdentity.getImei() + "&phone=" + HttpParamEncoder.encode(UserIdentity.getPhone()) + "&channel="
				+ ChannelHelper.getChannel(TDDApplication.getInstance());
		Intent intent = new Intent(TDDApplication.getInstance(), SearchResultFragmentActivity.class);
		intent.putExtra("jumpurl", jumpUrl);
		intent.putExtra("statusbartextcoloneedblack", true);
		startActivity(intent);
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager delivers on the main looper, so this Handler posts there. Each
			// broadcast schedules its own call after 5000 ms, and nothing merges them: three
			// broadcasts in five seconds give three calls.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onNetworkAvailable();
				}
			}, 5000);
		}
	};

	/**
	 * Hook for subclasses; the base class only logs.
	 */
	protected void onNetworkAvailable() {
		Logger.debug(" networkAvailableNotify BaseFragment onReceive()");
	};

	private void registerNetworkReceiver() {
		// A sender must broadcast this exact action, the package name plus ".netaction", through
		// LocalBroadcastManager to reach the receiver.
		String action = TDDApplication.getInstance().getPackageName() + ".netaction";
		IntentFilter intentFilter = new IntentFilter(action);
		LocalBroadcastManager.getInstance(TDDApplication.getInstance()).registerReceiver(networkReceiver, intentFilter);
	}

	private void unregisterNetworkReceiver() {
		LocalBroadcastManager.getInstance(TDDApplication.getInstance()).unregisterReceiver(networkReceiver);
	}

}
