/*
 * Starts MainFragmentActivity through controllers kept in a list, so every start in a test is
 * destroyed afterwards. The tests check jobs the screen runs by itself: collecting and the coupon
 * link from home-feed rows, clipboard passwords, the reward popup, the start-up permission request
 * and its refusal tips, push messages, and a regained network. Gestures go through the sticky
 * layout at the row's offset, and dialogs are found among all dialogs Robolectric has shown. An
 * RxJava subscribe hook counts the app's DisposableObserver requests and their answers, so a test
 * can prove none was sent or wait until all were answered. Each start replaces the activity field,
 * and resume() acts on the latest controller.
 */
package com.draleto.fanli.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.dialog.RegisterTipDialog;
import com.draleto.fanli.app.dialog.ShowCouponDialog;
import com.draleto.fanli.app.fragment.HomeFeedFragment;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerItemStore;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.remote.SearchHistorySyncer;
import com.draleto.fanli.app.util.AppPreferences;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/**
 * The main screen's own jobs: collecting and the coupon link from the home feed, the
 * clipboard coupon, the reward popup, the start-up permissions, push and a regained network.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * The same phone is used for the login JSON and for the serverIds query, so the test reads the
     * server state of the user it logged in.
     */
    private static final String PHONE = "13900139000";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Every controller built, including repeat starts in one test, so stop() can destroy them all.
     */
    private final List<ActivityController<MainFragmentActivity>> controllers = new ArrayList<>();
    private MainFragmentActivity activity;

    /** Requests made through the app's observers since the hook was set, and those answered. */
    private final AtomicInteger sent = new AtomicInteger();
    /**
     * Incremented only after the app's own onError or onComplete returns, so answered equal to
     * sent means every handler has run.
     */
    private final AtomicInteger answered = new AtomicInteger();

    /** The coupon lookups' answers, as they are posted. */
    public static class CouponWatch {
        /**
         * A copy-on-write list, because answers are added on the request's thread while the test
         * reads on its own thread.
         */
        final List<String> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onCoupon(CouponBean coupon) {
            // Stores each posted coupon's code in arrival order, for example [0000, E401].
            codes.add(coupon.getCode());
        }
    }

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @After
    public void stop() {
        // Each activity is paused, stopped and destroyed in the order it was started.
        for (ActivityController<MainFragmentActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tapCollectsAndUncollectsAndLoggedOutOnlyWarns() throws Exception {
        TDDApplication app = TDDApplication.getInstance();
        // A stored phone JSON counts as logged in, so a tap collects.
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"" + PHONE + "\"}");
        final RecyclerView list = homeFeed();

        tap(list, 0);
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The id is checked both in the local manager and in the server's raw answer.
        assertTrue(CollectionManager.getInstance().containsId("600101"));
        assertTrue(serverIds().contains("600101"));
        // The row's icon changes after the answer arrives, so the test waits for it.
        TestSupport.waitFor("mark", () -> collectIcon(list, 0) == R.drawable.uncollect_icon);

        tap(list, 0);
        TestSupport.waitFor("removed", () -> "移除收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CollectionManager.getInstance().containsId("600101"));
        assertFalse(serverIds().contains("600101"));
        TestSupport.waitFor("mark", () -> collectIcon(list, 0) == R.drawable.collect_icon);

        // An empty JSON counts as logged out. Counting starts here, so sent covers only this tap.
        AppPreferences.getInstance().setPhoneJson("");
        countRequests();
        tap(list, 0);
        idle();
        assertEquals("未登录，请登录之后操作！", ShadowToast.getTextOfLatestToast());
        // No request sent and nothing stored proves that a logged-out tap only warns.
        assertEquals(0, sent.get());
        assertTrue(CollectionItemStore.loadAllCollectionItems(app).isEmpty());
    }

    @Test
    public void longPressOpensTheCouponLinkOnlyWithThePhonePermission() throws Exception {
        RecyclerView list = homeFeed();
        final String warning = activity.getString(R.string.can_not_get_coupon_tip_text);
        longPress(list, 0);
        TestSupport.waitFor("warning", () -> warning.equals(ShadowToast.getTextOfLatestToast()));
        // Without the phone permission no page starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Neither shopping app is installed: /rs/share's link opens in the app's own page.
        shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        longPress(list, 0);
        // The item id in the URL is the first row's.
        assertPageOpened(ApiUrls.baseUrl + "/mobile/views/coupon.html?itemId=600101");
    }

    @Test
    public void clipboardTextIsLookedUpOnceAndItsCouponShown() throws Exception {
        // With an IMEI the resumes are counted per clipboard text.
        shadowOf(TDDApplication.getInstance()).grantPermissions(PHONE_STATE);
        shadowOf((TelephonyManager) TDDApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        // Registered before start, so the answer to the first lookup is also recorded.
        CouponWatch watch = new CouponWatch();
        EventBus.getDefault().register(watch);
        try {
            // The clipboard is set before start, so the first resume finds the password.
            clip("快来抢 ￥FL600102￥");
            start();
            final ShowCouponDialog dialog = (ShowCouponDialog) waitForDialog(ShowCouponDialog.class, 1);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.couponlativelayout).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.nocouponlativelayout).getVisibility());
            assertEquals("女装连衣裙法式复古收腰裙 包邮", text(dialog, R.id.shoppingdectext));
            assertEquals("券¥30", text(dialog, R.id.coupontext));
            assertEquals("返¥7.42", text(dialog, R.id.rebatetext));
            // The open button closes the dialog and opens the coupon page for the item in the
            // password.
            dialog.findViewById(R.id.openbutton).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertPageOpened(ApiUrls.baseUrl + "/mobile/views/coupon.html?itemId=600102");

            // Seen a second time: not sent again. A password naming no item: the no-coupon layout.
            resume();
            clip("￥FL999999￥");
            // A new password gets a fresh lookup; the same dialog switches to the no-coupon
            // layout.
            resume();
            // The answer reaches the watch on the request's thread, the dialog on the main one.
            TestSupport.waitFor("E401 shown", () -> watch.codes.contains("E401")
                    && dialog.findViewById(R.id.nocouponlativelayout).getVisibility() == View.VISIBLE);
            // Only two answers, success and then E401, so the repeated text sent nothing.
            assertEquals("[0000, E401]", watch.codes.toString());
            assertTrue(dialog.isShowing());
            assertEquals(View.GONE, dialog.findViewById(R.id.couponlativelayout).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.nocouponlativelayout).getVisibility());
            dialog.findViewById(R.id.knowbutton).performClick();
            assertFalse(dialog.isShowing());

            // Any other text: nothing shows.
            clip("今天天气不错");
            resume();
            TestSupport.waitFor("E402", () -> watch.codes.contains("E402"));
            idle();
            assertFalse(dialog.isShowing());
        } finally {
            // Unregistered in finally, so later posts never reach this watch.
            EventBus.getDefault().unregister(watch);
        }
    }

    @Test
    public void loggedOutUserGetsTheRewardPopupOncePerInterval() throws Exception {
        // A fresh app is logged out, so the first start shows the popup.
        start();
        RegisterTipDialog tip = (RegisterTipDialog) waitForDialog(RegisterTipDialog.class, 1);
        tip.findViewById(R.id.soongetbutton).performClick();
        idle();
        assertFalse(tip.isShowing());
        assertPageOpened(ApiUrls.baseUrl + "/mobile/views/reward.html");

        // Shown just now: the next start waits out the popup's 24 hours.
        countRequests();
        start();
        TestSupport.waitFor("answers", () -> sent.get() > 0 && answered.get() == sent.get());
        // Still one popup in total, so the second start showed none.
        assertEquals(1, shown(RegisterTipDialog.class).size());

        // 25 × 3600 × 1000 ms is 25 hours ago, past the 24-hour interval, so the third start shows
        // a second popup.
        AppPreferences.getInstance().setObtainPopupInfo(System.currentTimeMillis() - 25 * 3600 * 1000L);
        start();
        tip = (RegisterTipDialog) waitForDialog(RegisterTipDialog.class, 2);
        // The close button dismisses the popup without starting any page.
        tip.findViewById(R.id.closebutton).performClick();
        idle();
        assertFalse(tip.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startAsksForStorageAndPhoneAndExplainsEachRefusal() {
        start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Storage is requested first and phone state second, in a single request.
        assertArrayEquals(new String[]{STORAGE, PHONE_STATE}, asked.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Both refusals produce one tip each, in order. The storage tip's button opens nothing;
        // the phone tip's button opens this app's details settings.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        confirmTip(R.string.denied_write_ext_storage_tip_text);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        confirmTip(R.string.denied_read_phone_state_tip_text);
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Granted: the IMEI is kept.
        shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        // A phone-state grant alone makes the app read and store the IMEI.
        activity.onRequestPermissionsResult(asked.requestCode, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("860000000000042", AppPreferences.getInstance().getReadPhoneImei());
    }

    @Test
    public void notificationRaisesTheMessageDotAndAStartFromOneOpensItsPage() throws Exception {
        start();
        View dot = activity.findViewById(R.id.msgtipimageview);
        // The dot starts INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        MobPushNotifyMessage message = new MobPushNotifyMessage("新消息", "你有一条新消息", new HashMap<String, String>());
        // A delivered message sets the new-message flag and shows the dot.
        MobPush.deliverNotifyMessage(message);
        idle();
        assertTrue(AppPreferences.getInstance().isNewMessageIncome());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // A message with no extras opens nothing and leaves the dot showing.
        MobPush.openNotifyMessage(message);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The app started from a tapped notification whose extras hold a page address.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("url", ApiUrls.baseUrl.substring("http://".length()) + "/mobile/views/login2.html");
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class)
                .putExtra("msg", new MobPushNotifyMessage("新消息", "你有一条新消息", extras));
        // Added to the list so stop() destroys this launch as well.
        controllers.add(Robolectric.buildActivity(MainFragmentActivity.class, tapped).setup());
        activity = controllers.get(controllers.size() - 1).get();
        assertPageOpened(ApiUrls.baseUrl + "/mobile/views/login2.html");
    }

    @Test
    public void regainedNetworkReloadsEmptyListsAfterFiveSeconds() throws Exception {
        final TDDApplication app = TDDApplication.getInstance();
        // The start's own hot-word sync ends first; then the network goes.
        TestSupport.waitFor("start sync", () -> !SearchHistorySyncer.syncing);
        // Hot words of type 1 and the cached first-tab feed are emptied, so both lists start empty
        // offline.
        SearchResultStore.deleteByType(app, 1);
        HomeViewPagerItemStore.deleteHomeViewPagerItem(app, "精选", "index_middle_br_v2");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline start.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        final RecyclerView list = (RecyclerView) feed(0).getRecyclerView();
        assertEquals(0, rows(list));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Calls onAvailable on every registered callback, as the system would when a network
        // appears.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // At 4900 ms nothing has reloaded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, rows(list));
        assertTrue(SearchResultStore.loadRecent(app, 1, 50).isEmpty());
        // Another 200 ms (5100 ms in all) passes the five-second delay, so the reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.waitFor("feed", () -> rows(list) == 20);
        TestSupport.waitFor("hot words", () -> SearchResultStore.loadRecent(app, 1, 50).size() == 7);
    }

    // ---- helpers ----

    private void start() {
        controllers.add(Robolectric.buildActivity(MainFragmentActivity.class).setup());
        // Each start becomes the activity the helpers read.
        activity = controllers.get(controllers.size() - 1).get();
        // The permission request the screen starts with.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private void resume() {
        // Pausing and resuming the latest activity runs its resume work again, such as the
        // clipboard check.
        controllers.get(controllers.size() - 1).pause().resume();
    }

    /** The first home tab's list, its first page loaded. */
    private RecyclerView homeFeed() throws Exception {
        start();
        final HomeFeedFragment feed = feed(0);
        final RecyclerView list = (RecyclerView) feed.getRecyclerView();
        // The feed's home request must have ended and at least 20 rows must be loaded.
        TestSupport.waitFor("page 1", () -> !feed.isHomeRequested() && rows(list) >= 20);
        return list;
    }

    private HomeFeedFragment feed(int index) {
        ViewPager pager = activity.findViewById(R.id.id_nr_stickylayout_viewpage);
        return (HomeFeedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static int rows(RecyclerView list) {
        // The adapter's count less one item is taken as the number of rows.
        return list.getAdapter().getItemCount() - 1;
    }

    private static int collectIcon(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return shadowOf(((ImageView) row.findViewById(R.id.collectimageview)).getDrawable()).getCreatedFromResId();
    }

    /** A tap on a row as the user makes it: through the sticky layout, which tells taps from scrolls. */
    private void tap(RecyclerView list, int position) {
        touch(list, position, 0);
    }

    private void longPress(RecyclerView list, int position) {
        // Holds 100 ms past the long-press timeout, plus the 50 ms touch() always adds.
        touch(list, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private void touch(RecyclerView list, int position, long hold) {
        // Past the double-tap window of the touch before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.findViewById(R.id.sticky_view_layout);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int[] rootAt = new int[2];
        int[] rowAt = new int[2];
        root.getLocationInWindow(rootAt);
        row.getLocationInWindow(rowAt);
        // 10 pixels inside the row, in the root's coordinates.
        float x = rowAt[0] - rootAt[0] + 10;
        float y = rowAt[1] - rootAt[1] + 10;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap holds 50 ms, which is below the long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold + 50));
        // The UP keeps the DOWN's down time and is timed after the looper has advanced.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private void assertPageOpened(final String url) throws Exception {
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda; reading it takes it off the
        // queue.
        TestSupport.waitFor("page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CustomCommonFragmentActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(url, started[0].getStringExtra("jumpurl"));
    }

    private static List<Dialog> shown(Class<?> type) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found.add(dialog);
            }
        }
        return found;
    }

    /** The count-th dialog of this type shown, once it shows. */
    private static Dialog waitForDialog(final Class<?> type, final int count) throws Exception {
        // count is 1-based: waits until that many dialogs of the type exist and the count-th is
        // showing.
        TestSupport.waitFor(type.getSimpleName(), () -> shown(type).size() >= count && shown(type).get(count - 1).isShowing());
        return shown(type).get(count - 1);
    }

    private void confirmTip(int text) {
        // The latest alert must show the given text; confirming it and idling lets the next tip
        // appear.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(text), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void clip(String text) {
        ClipboardManager cm = (ClipboardManager) TDDApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Counts from now the requests the app's observers make, and their answers once handled. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void countRequests() {
        // The hook sees every Observable subscribe. Observers that are not DisposableObservers
        // pass through uncounted; the rest are wrapped to count the request and each final answer.
        // onNext is passed on but not counted.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> {
            if (!(observer instanceof DisposableObserver)) {
                return observer;
            }
            final Observer app = observer;
            sent.incrementAndGet();
            return new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    app.onSubscribe(d);
                }

                @Override
                public void onNext(Object value) {
                    app.onNext(value);
                }

                @Override
                public void onError(Throwable e) {
                    app.onError(e);
                    answered.incrementAndGet();
                }

                @Override
                public void onComplete() {
                    app.onComplete();
                    answered.incrementAndGet();
                }
            };
        });
    }

    private static String serverIds() throws Exception {
        // Asks the stub server for this phone's collected ids through a form POST and returns the
        // raw body, so callers check it with contains.
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "/itemcollections/getItemCollectionId")
                .post(new FormBody.Builder().add("phone", PHONE).build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static void idle() {
        // Runs all work posted to the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
