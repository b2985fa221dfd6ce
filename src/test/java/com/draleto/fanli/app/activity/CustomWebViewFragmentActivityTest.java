/*
 * Opens CustomWebViewFragmentActivity fresh before each test and takes it down afterwards, then
 * checks its three tabs against the backend's data. The tabs are the native home tab, the native
 * quality tab reached from the home search, and the mine tab's web page. Fragments are found by
 * type in the support fragment manager, and views are read by id. Every change that depends on the
 * network is awaited with TestSupport.waitFor, and started activities are read from the activity's
 * shadow.
 */
package com.draleto.fanli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.fragment.WebFragment;
import com.draleto.fanli.app.fragment.nativepage.HomePageNativeFragment;
import com.draleto.fanli.app.fragment.nativepage.QualityNativeFragment;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.view.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The older main screen: its home, quality and mine tabs on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewFragmentActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * Kept so that close can take the activity through pause, stop and destroy.
     */
    private ActivityController<CustomWebViewFragmentActivity> controller;
    private CustomWebViewFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void open() {
        controller = Robolectric.buildActivity(CustomWebViewFragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // @After runs inside the fresh rule, so the screen's teardown happens before the rule
        // settles background work and resets the singletons.
        controller.pause().stop().destroy();
    }

    @Test
    public void homeTabShowsTheBannerMenusAndListAndLoadsMoreAtTheEnd() throws Exception {
        assertTrue(fragment(HomePageNativeFragment.class).isVisible());
        final RecyclerView list = activity.findViewById(R.id.recycleviewbottom);
        final ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // header + the 30 guess-you-like items (one page of 40)
        TestSupport.waitFor("the list", () -> list.getAdapter().getItemCount() == 31);
        // Both menu areas fill from separate answers, so the wait requires one text from each.
        TestSupport.waitFor("the menus", () -> "数码".equals(text(R.id.indextopsixth)) && "9块9专区".equals(text(R.id.indexcontenttopthirdtext)));
        TestSupport.waitFor("the banner", () -> banner.getAdapter().getCount() == 1);
        assertEquals("今日推荐", text(R.id.indextopfirst));
        // Its data_num 0 opens the entry's page.
        activity.findViewById(R.id.indextopfirst).performClick();
        // The click starts CustomCommonFragmentActivity directly, so its Intent is available
        // without idling.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomCommonFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.baseUrl + "/mobile/views/mall.html?name=selected", page.getStringExtra("jumpurl"));
        // The icon grid's menu is asked for last.
        final RecyclerView menu = activity.findViewById(R.id.recycleview);
        TestSupport.waitFor("the icon grid", () -> menu.getAdapter().getItemCount() == 4);

        // Scrolls far past the end so that the upward drag reaches the refresh layout's load-more.
        list.scrollBy(0, 100000);
        pullUp(activity.findViewById(R.id.refreshLayout));
        TestSupport.waitFor("the next page", () -> texts(activity.findViewById(R.id.refreshLayout)).contains("加载完成"));
        // The item count is unchanged after the load finishes, so the next-page request added no
        // rows.
        assertEquals(31, list.getAdapter().getItemCount());
    }

    @Test
    public void homeSearchOpensTheQualityTabOnTheKeywordWhichPagesOnAndAnItemTapOpensOnePage() throws Exception {
        EditText search = fragment(HomePageNativeFragment.class).getView().findViewById(R.id.searchedittext);
        search.setText("包邮");
        // Sending from the keyboard switches to the quality tab and passes the keyword along; idle
        // runs the switch.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        final QualityNativeFragment quality = fragment(QualityNativeFragment.class);
        assertTrue(quality.isVisible() && fragment(HomePageNativeFragment.class).isHidden());
        assertEquals(R.drawable.qualit_selected, icon(R.id.qualityimage));

        final RecyclerView list = quality.getView().findViewById(R.id.recycleviewbottom);
        // header + items + footer; 26 of the 27 包邮 items have a coupon
        TestSupport.waitFor("page 1", () -> list.getAdapter().getItemCount() == 22);
        assertEquals("包邮", ((EditText) quality.getView().findViewById(R.id.searchedittext)).getText().toString());
        // Both tabs ask for the coupon link; one tap, on either, opens one page.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Drains any intents already started, so the next read sees only the page the tap opens.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        tapOpensOnePage(list);
        list.scrollBy(0, 100000);
        TestSupport.waitFor("page 2", () -> list.getAdapter().getItemCount() == 28);
        // Position 27 is the last row; once the end has been reached, its footer view must show
        // the no-more text.
        list.scrollToPosition(27);
        TestSupport.waitFor("the end text", () -> "没有更多数据了".equals(((TextView) list.getLayoutManager().findViewByPosition(27)
                .findViewById(R.id.nomoredatatextview)).getText().toString()));

        activity.findViewById(R.id.homelayout).performClick();
        final RecyclerView home = fragment(HomePageNativeFragment.class).getView().findViewById(R.id.recycleviewbottom);
        TestSupport.waitFor("the home list", () -> home.getAdapter().getItemCount() == 31);
        // Scrolling makes sure position 1 has a view holder before the tap.
        home.scrollToPosition(1);
        idle();
        tapOpensOnePage(home);
    }

    private void tapOpensOnePage(RecyclerView list) throws Exception {
        // Position 1 is the first item after the header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        final Intent[] page = new Intent[1];
        TestSupport.waitFor("the coupon page", () -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CustomCommonFragmentActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(page[0].getStringExtra("jumpurl").contains("/mobile/views/coupon.html?itemId="));
        idle();
        // Any second Intent here would mean the single tap opened two pages.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mineTabLoadsItsPageAndBackGoesThroughItsHistoryThenAsksToExit() {
        activity.findViewById(R.id.minelayout).performClick();
        idle();
        WebFragment mine = fragment(WebFragment.class);
        assertTrue(mine.isVisible() && fragment(HomePageNativeFragment.class).isHidden());
        assertEquals(R.drawable.mine_selected, icon(R.id.mineimage));
        // Reaches the platform WebView inside the mine fragment's X5WebView in the same way as on
        // the web page screen.
        ShadowWebView web = Shadow.extract(((X5WebView) ((ViewGroup) mine.getView().findViewById(R.id.webLayout)).getChildAt(0)).getView());
        assertEquals(ApiUrls.baseUrl + "/mobile/views/my.html", web.getLastLoadedUrl());

        web.pushEntryToHistory(ApiUrls.baseUrl + "/mobile/views/my.html");
        web.pushEntryToHistory(ApiUrls.baseUrl + "/mobile/views/orders.html");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        // The first back press only steps back in the page history; no exit dialog appears yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        activity.onBackPressed();
        // With one history entry left, back asks to exit through an AlertDialog.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("退出", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of the type and throws if there is none, so a missing tab
        // fails with its name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects, depth first and in child order, the text of every TextView under the view.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private int icon(int id) {
        // Reads which drawable resource the icon was created from, which tells a selected tab from
        // an unselected one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger drawn up the view, as at the end of a list to load more. */
    private static void pullUp(View view) {
        long now = SystemClock.uptimeMillis();
        // Each row is an action and a y: down at 600, moves to 400 and then 0, up at 0, all at x
        // 100, which makes a 600-pixel upward drag.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        for (int[] move : moves) {
            // All the events share the same down and event time, so the view tells the drag apart
            // by position only.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 100, move[1], 0));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
