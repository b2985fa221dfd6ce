/*
 * Drives SearchResultFragmentActivity, whose NewQualityNativeFragment lists keyword results from a
 * local BackendServer. open() builds the activity with a keywords extra, keeps its controller for
 * newIntent and finds the fragment in homepagefragmentlayout. ids() reads item ids straight from
 * the fragment's qualityAdapter, so tests compare what the adapter holds rather than what is laid
 * out. Between searches, tests change the sort tabs, the filter drawer, the price boxes,
 * connectivity and the stored phone, and they await each result with TestSupport.waitFor. touch()
 * sends down and up through a parent view, so taps pass the same touch handling a finger's would.
 */
package com.draleto.fanli.app.fragment.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.activity.SearchResultFragmentActivity;
import com.draleto.fanli.app.bean.QualityRecyclerViewBean;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

/**
 * The search results: SearchResultFragmentActivity around NewQualityNativeFragment, against the
 * stand-in's items (stubs/server/data.txt: 包邮 matches 27, 数码 7).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /** The 数码 items in the stand-in's order. */
    private static final List<String> DIGITAL = Arrays.asList("600118", "600119", "600120", "600121", "600128", "600129", "600130");

    /**
     * Kept so a test can deliver a new intent to the running activity.
     */
    private ActivityController<SearchResultFragmentActivity> controller;
    private SearchResultFragmentActivity activity;
    private NewQualityNativeFragment fragment;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** A stored phone (with an empty collection on the stand-in) is the identity the search needs. */
    @Before
    public void loggedIn() {
        // Set before each test's open(), so the first search has a phone; some tests later clear
        // it with an empty string to check the refusal.
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"13900139000\"}");
    }

    @Test
    public void keywordResultsInATwoColumnGridPagedToTheLastPageAndANewIntentSearchesAgain() throws Exception {
        open("包邮");
        // The first page holds 20 of the 27 matches.
        TestSupport.waitFor("page 1", () -> ids().size() == 20);
        RecyclerView list = list();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Items take one span of two, so they sit two to a row.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        // The footer spans the row.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(20));

        // Scrolling far past the end reaches the footer and loads the next page, which brings the
        // 7 remaining items to 27.
        list.scrollBy(0, 100000);
        TestSupport.waitFor("page 2, the last", () -> ids().size() == 27);

        // A new intent puts its keyword in the box and reloads the list with that keyword's items.
        controller.newIntent(new Intent().putExtra("keywords", "数码"));
        assertEquals("数码", searchBox().getText().toString());
        TestSupport.waitFor("数码's items", () -> ids().equals(DIGITAL));

        // With the box as its own root, the touch goes straight to it, and a single started
        // activity shows that the tap opens the history screen once.
        touch(searchBox(), searchBox(), 5, 5);
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sortTabsToggleTheirOrderAndClearThePriceBoxes() throws Exception {
        open("数码");
        TestSupport.waitFor("数码's items", () -> ids().equals(DIGITAL));
        EditText low = activity.findViewById(R.id.lowedittext);
        // A price typed before sorting, so the sort tab can be seen clearing it.
        low.setText("50");

        // A first tap on thirdlayout sorts one way and a second tap reverses it; secondlayout does
        // the same with another order, and firstlayout brings back the loaded order.
        tapTab(R.id.thirdlayout, "600130", "600129", "600120", "600121", "600119", "600128", "600118");
        assertEquals("", low.getText().toString());
        tapTab(R.id.thirdlayout, "600118", "600128", "600119", "600121", "600120", "600129", "600130");
        tapTab(R.id.secondlayout, "600118", "600128", "600119", "600120", "600121", "600129", "600130");
        tapTab(R.id.secondlayout, "600130", "600129", "600121", "600120", "600119", "600128", "600118");
        tapTab(R.id.firstlayout, DIGITAL.toArray(new String[0]));
    }

    @Test
    public void filterDrawerPriceRangeReloadsOnConfirmAndResetOnlyClearsTheBoxes() throws Exception {
        open("数码");
        TestSupport.waitFor("数码's items", () -> ids().equals(DIGITAL));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.fourthlayout).performClick();
        // The drawer moves only as frames run, so settle runs them before checking that it is
        // open.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        EditText low = activity.findViewById(R.id.lowedittext);
        EditText high = activity.findViewById(R.id.highedittext);
        // Either order: the range is 10..100.
        low.setText("100");
        high.setText("10");
        activity.findViewById(R.id.surebutton).performClick();
        // Only three of the seven items fall within 10..100.
        TestSupport.waitFor("the items priced 10..100", () -> ids().equals(Arrays.asList("600119", "600121", "600128")));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        // Reset empties both boxes without searching again, so the filtered three stay listed.
        activity.findViewById(R.id.resetbutton).performClick();
        assertEquals("", low.getText().toString());
        assertEquals("", high.getText().toString());
        assertEquals(Arrays.asList("600119", "600121", "600128"), ids());
    }

    @Test
    public void theResultsEndWithTheFootersNoMoreDataState() throws Exception {
        open("绿茶");
        TestSupport.waitFor("the one item", () -> ids().equals(Arrays.asList("600117")));
        // Position 1 is the footer after the single item; scrolling to it lays it out, so row(1)
        // can find it.
        list().scrollToPosition(1);
        TestSupport.waitFor("the footer's end text", () -> row(1).findViewById(R.id.nomoredatalayout).getVisibility() == View.VISIBLE);
        // The footer shows its end state instead of its loading layout, and no further items
        // arrive.
        assertEquals(View.GONE, row(1).findViewById(R.id.footerlayout).getVisibility());
        assertEquals(Arrays.asList("600117"), ids());
    }

    @Test
    public void anItemWithoutMonthlySalesIsListed() throws Exception {
        open("半身裙");
        TestSupport.waitFor("the item without sales", () -> ids().equals(Arrays.asList("600105")));
    }

    @Test
    public void thePriceBoxesTakeWholeYuanOnly() throws Exception {
        open("数码");
        TestSupport.waitFor("数码's items", () -> ids().equals(DIGITAL));
        EditText low = activity.findViewById(R.id.lowedittext);
        // Keys are appended one by one; the dot is refused, leaving 12.
        for (String key : new String[]{"1", "2", "."}) {
            low.append(key);
        }
        assertEquals("12", low.getText().toString());
        ((EditText) activity.findViewById(R.id.highedittext)).setText("30");
        activity.findViewById(R.id.surebutton).performClick();
        // Only one item lies within 12..30.
        TestSupport.waitFor("the items priced 12..30", () -> ids().equals(Arrays.asList("600128")));
    }

    @Test
    public void withoutNetworkOrIdentityNothingIsAskedAndAToastSaysWhy() throws Exception {
        open("数码");
        TestSupport.waitFor("数码's items", () -> ids().equals(DIGITAL));
        ConnectivityManager connectivity = (ConnectivityManager) TDDApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the sort click only shows the toast, and the adapter is left
        // with no items.
        activity.findViewById(R.id.thirdlayout).performClick();
        TestSupport.waitFor("the toast", () -> "网络未连接！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ids().size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is back but the phone is cleared, so the search refuses with the
        // permission-and-login tip.
        AppPreferences.getInstance().setPhoneJson("");
        activity.findViewById(R.id.firstlayout).performClick();
        TestSupport.waitFor("the toast", () -> activity.getString(R.string.denied_read_phone_and_not_login_tip_text)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ids().size());
    }

    @Test
    public void itemTapOpensItsCouponLinkAndTheCollectIconTogglesTheCollection() throws Exception {
        shadowOf(TDDApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        open("数码");
        TestSupport.waitFor("数码's items", () -> ids().equals(DIGITAL));
        // A tap at (5, 5) in the first row goes through the RecyclerView, so its item touch
        // handling sees it.
        touch(list(), row(0), 5, 5);
        final Intent[] started = new Intent[1];
        // A one-element array carries the intent out of the lambda, because a lambda can only
        // capture effectively final locals.
        TestSupport.waitFor("the coupon page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CustomCommonFragmentActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(ApiUrls.baseUrl + "/mobile/views/coupon.html?itemId=600118", started[0].getStringExtra("jumpurl"));

        // Tapping the collect icon adds the item to CollectionManager and redraws the icon as
        // uncollect_icon; the second tap reverses both.
        touch(list(), row(0).findViewById(R.id.collectimageview), 2, 2);
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CollectionManager.getInstance().containsId("600118"));
        TestSupport.waitFor("the row redrawn", () -> iconRes(0) == R.drawable.uncollect_icon);

        touch(list(), row(0).findViewById(R.id.collectimageview), 2, 2);
        TestSupport.waitFor("uncollected", () -> "移除收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CollectionManager.getInstance().containsId("600118"));
        TestSupport.waitFor("the row redrawn", () -> iconRes(0) == R.drawable.collect_icon);

        // Without a phone, the collect tap only shows a toast and starts nothing.
        AppPreferences.getInstance().setPhoneJson("");
        touch(list(), row(0).findViewById(R.id.collectimageview), 2, 2);
        assertEquals("未登录，请登录之后操作！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    private void open(String keyword) {
        Intent intent = new Intent(TDDApplication.getInstance(), SearchResultFragmentActivity.class)
                .putExtra("keywords", keyword);
        controller = Robolectric.buildActivity(SearchResultFragmentActivity.class, intent).setup();
        activity = controller.get();
        fragment = (NewQualityNativeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.homepagefragmentlayout);
        // Drops the permission request.
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /** Runs the drawer's slide frame by frame (Robolectric draws no frames that would). */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms, 960 ms in all, each followed by computeScroll so the drawer moves
        // one frame per step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycleviewbottom);
    }

    private EditText searchBox() {
        return activity.findViewById(R.id.searchedittext);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows off screen still count.
        for (QualityRecyclerViewBean.DataBean item : fragment.qualityAdapter.getData()) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    private void tapTab(int tab, String... expected) throws Exception {
        activity.findViewById(tab).performClick();
        TestSupport.waitFor("the sorted items", () -> ids().equals(Arrays.asList(expected)));
    }

    private View row(int position) {
        // findViewByPosition returns null for a position that is not laid out, so callers scroll
        // or wait first.
        return list().getLayoutManager().findViewByPosition(position);
    }

    private int iconRes(int position) {
        ImageView icon = row(position).findViewById(R.id.collectimageview);
        // Compares the resource id the icon's drawable was created from, as Robolectric's shadow
        // records it.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** A tap at (x, y) inside target, sent to root as the user's finger would. */
    private static void touch(View root, View target, int x, int y) {
        // An empty rect at (x, y) in target's coordinates is moved into root's coordinates; for
        // example, (5, 5) in a target at (0, 200) within root becomes (5, 205).
        Rect rect = new Rect(x, y, x, y);
        // When root is the target, no offset is needed, and root then need not be a ViewGroup.
        if (target != root) {
            ((ViewGroup) root).offsetDescendantRectToMyCoords(target, rect);
        }
        long now = SystemClock.uptimeMillis();
        // Down, then up, at the same point and time, each event recycled after dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, rect.left, rect.top, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
