/*
 * Drives the main screen's home tab under Robolectric against a local BackendServer, with a fresh
 * app for each test through the TestSupport rule. Each test calls start() to build and show a
 * MainFragmentActivity, then reads, taps or clicks its views and checks the Intent the activity
 * started, mostly through assertPageOpened. Work on other threads is awaited with
 * TestSupport.waitFor, while queued main-looper work is run with idle() or idleFor. Every activity
 * built goes into controllers, so stop() can end all of them after the test, including the second
 * one the tab-title test builds.
 */
package com.draleto.fanli.app.fragment.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.activity.IndicatorFragmentActivity;
import com.draleto.fanli.app.activity.MainFragmentActivity;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.AppPreferences;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

/** The home tab's header on the launcher: banners, menu buttons, message dot, search box, tab titles. */
@RunWith(RobolectricTestRunner.class)
public class HomePageNativeFragmentTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * Holds every activity start() built, in order; the last one is the one `activity` points at,
     * and all of them are ended in stop().
     */
    private final List<ActivityController<MainFragmentActivity>> controllers = new ArrayList<>();
    private MainFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any test; the banners, menus and titles the tests
        // wait for come from its answers.
        BackendServer.start();
    }

    private void start() {
        // setup() creates, starts, resumes and shows the activity, so the fragment's views exist
        // and its requests have gone out before the test reads anything.
        controllers.add(Robolectric.buildActivity(MainFragmentActivity.class).setup());
        activity = controllers.get(controllers.size() - 1).get();
        // The permission request the screen starts with.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stop() {
        // Each controller is paused, stopped and destroyed in that order, ending every activity
        // the test built, not just the last.
        for (ActivityController<MainFragmentActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void bannersFromTheServerAndATapOpensItsPage() throws Exception {
        start();
        final Banner banner = activity.findViewById(R.id.banner);
        // Shown once /appbanner/pubList answers (the bundled images wait unseen).
        TestSupport.waitFor("banners", () -> banner.getVisibility() == View.VISIBLE);
        // The Banner's first child is the ViewPager it pages through, and the count is read from
        // that pager's adapter.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());

        // Clicking the first page must start the page for banner id 1; the URL is checked by
        // prefix because it goes on after imei=.
        pages.getChildAt(0).performClick();
        assertPageOpened(CustomCommonFragmentActivity.class, "/mobile/views/activity.html?id=1&imei=");
    }

    @Test
    public void menuButtonsOpenTheCachedPagesAndModuleButtonsTheirScreens() throws Exception {
        final TDDApplication app = TDDApplication.getInstance();
        start();
        // Both cached menu types must hold five rows before tapping, because the buttons below
        // open pages taken from those rows.
        TestSupport.waitFor("menus", () -> HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "index_middle_tpe_v2").size() == 5
                && HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "index_module_area").size() == 5);

        // Stores by position (relative paths get the base address), 限量团购 by name.
        tap(R.id.tmallimageview);
        assertPageOpened(CustomCommonFragmentActivity.class, "/mobile/views/mall.html?name=tmall&imei=");
        tap(R.id.vipshoppingimageview);
        assertPageOpened(CustomCommonFragmentActivity.class, "/mobile/views/mall.html?name=vip&imei=");
        tap(R.id.limitgroupnlayout);
        assertPageOpened(CustomCommonFragmentActivity.class, "/mobile/views/module.html?name=group&imei=");
        // With fewer store rows than buttons, a later button opens its tag's page.
        List<OrderItem> stores = HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "index_middle_tpe_v2");
        // Deleting the type and inserting a one-row sublist replaces the cache the way a sync
        // does; the list was loaded before the delete, so its first row is still there to insert.
        HomeViewPagerTitleStore.deleteHomeViewPagerTitle(app, "index_middle_tpe_v2");
        HomeViewPagerTitleStore.insertHomeViewPagerTitles(app, stores.subList(0, 1));
        tap(R.id.vipshoppingimageview);
        assertPageOpened(CustomCommonFragmentActivity.class, "/mobile/views/mall.html?name=vip&imei=");

        // Each module button must start IndicatorFragmentActivity with INDEX_KEY -1; since
        // getIntExtra defaults to 0 here, a missing extra fails the check.
        int[] modules = {R.id.dailylayout, R.id.highrebatelayout, R.id.snak_majorlayout, R.id.nineregionlayout};
        List<String> titles = new ArrayList<>();
        for (int module : modules) {
            tap(module);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own tap started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(IndicatorFragmentActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(-1, started.getIntExtra("INDEX_KEY", 0));
            titles.add(started.getStringExtra("TITLE_KEY"));
        }
        // The titles are compared in the order of the modules array.
        assertEquals(Arrays.asList("每日折扣", "高额返利", "食品钜惠", "9块9专区"), titles);
    }

    @Test
    public void messageDotFollowsPushesAndClearsOnOpening() {
        // Set before start(), so the dot must already be visible on the first layout.
        AppPreferences.getInstance().setNewMessageIncome(true);
        start();
        View dot = activity.findViewById(R.id.msgtipimageview);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The click clears the stored flag, hides the dot and opens the message page; idle() runs
        // the posted work before the checks.
        activity.findViewById(R.id.messagelayout).performClick();
        idle();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertFalse(AppPreferences.getInstance().isNewMessageIncome());
        assertPageOpened(CustomCommonFragmentActivity.class, "/mobile/views/message.html?imei=");

        // A custom push message makes the dot visible again once the main looper has run.
        MobPush.deliverCustomMessage(new MobPushCustomMessage("new"));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void aTapOnTheSearchBoxOpensTheSearchScreenOnce() {
        start();
        View search = activity.findViewById(R.id.searchedittext);
        // Down and up go straight to the search box, not through the sticky layout; the null from
        // the second getNextStartedActivity shows the pair opened only one screen.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(SearchHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabTitlesComeFromTheCachedMenuElseTheBundledArray() throws Exception {
        final TDDApplication app = TDDApplication.getInstance();
        start();
        // Before anything is cached, the tab strip shows the eight bundled titles.
        assertEquals(Arrays.asList("精选", "女装", "男装", "美妆", "母婴", "食品", "数码", "家居"), tabTitles());
        // The fetched titles are only cached: the next home page shows them.
        TestSupport.waitFor("titles", () -> HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "index_middle_br_v2").size() == 6);
        // The open page keeps its eight tabs after the six fetched titles are cached.
        assertEquals(8, tabTitles().size());
        // A second main activity reads the six cached titles; the first one stays in controllers
        // and is ended in stop().
        start();
        assertEquals(Arrays.asList("精选", "女装", "男装", "美妆", "食品", "数码"), tabTitles());
    }

    @Test
    public void onlySingleTapsSeenByTheStickyLayoutCount() {
        start();
        // performClick goes around the sticky layout's touch handling, so no module screen starts,
        // even after the 20 ms the delayed click would need.
        activity.findViewById(R.id.dailylayout).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private List<String> tabTitles() {
        // mainIndictor's first child holds one TextView per tab, read from left to right.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainIndictor)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** A tap as the user makes it: through the sticky layout, which tells taps from scrolls. */
    private void tap(int id) {
        View root = activity.findViewById(R.id.sticky_view_layout);
        View target = activity.findViewById(id);
        int[] rootAt = new int[2];
        int[] targetAt = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(targetAt);
        // The touch point is the target's centre in the sticky layout's coordinates: target
        // position minus root position plus half the size. For example, a 100x80 target at (40,
        // 300) in a root at (0, 100) gives (90, 240).
        float x = targetAt[0] - rootAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - rootAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and are 50 ms apart in event time, so the layout sees a
        // single tap rather than a scroll.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The click goes on after 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Takes the next started intent, checks its component class, and checks that jumpurl starts
     * with baseUrl plus path; the URL is the failure message, so a mismatch prints it.
     */
    private void assertPageOpened(Class<?> page, String path) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("jumpurl");
        assertTrue(url, url.startsWith(ApiUrls.baseUrl + path));
    }

    private static void idle() {
        // Runs everything already queued on the main looper without moving the clock, unlike
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
