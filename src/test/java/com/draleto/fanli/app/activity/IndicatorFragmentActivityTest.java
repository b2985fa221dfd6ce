/*
 * Drives IndicatorFragmentActivity under Robolectric against the stub backend, opening it with
 * index -1 and a title extra. Each test checks one part of the screen: its header and tabs, a
 * tab's list with its cache and paging, tap and long-press gestures, and back and search. Helpers
 * read the activity's view tree directly. tabStrip takes the indicator's first child, page finds
 * the current pager item's CategoryFragment list, and rows forces a measure and layout so the list
 * has children to read. Gestures are sent to the sticky layout root at the row's offset, not to
 * the row itself. The @Before wait keeps the start's title sync from overwriting title rows a test
 * changes later.
 */
package com.draleto.fanli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.fragment.CategoryFragment;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerItemStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.entity.ProductSummary;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.BackendServer;

/**
 * The module-area screen: the header and tabs of each title, each tab's items from
 * /rs/excellentPriceItem (cached first, paged), collecting by tap, the coupon link by long press,
 * back and search.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorFragmentActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private final TDDApplication app = TDDApplication.getInstance();
    /**
     * Replaced by every open() call; all helpers read from the most recently opened activity, and
     * earlier ones are left running.
     */
    private IndicatorFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        // Started once for the whole class, before any activity is built, so every request the
        // screen makes has a server to reach.
        BackendServer.start();
    }

    /** Lets this start's title sync write its rows, so it changes nothing a test set up later. */
    @Before
    public void titlesSynced() throws Exception {
        // All four area codes must reach their counts (4, 3, 4 and 4); while any one is short, the
        // wait goes on.
        TestSupport.waitFor("indicator titles", () -> titles("FLDD") == 4 && titles("JKJ") == 3
                && titles("MRZK") == 4 && titles("SPJH") == 4);
    }

    @Test
    public void eachTitleShowsItsHeaderAndItsStoredTabsOrTheBundledOnes() {
        // This title gets the search-box header: the box is visible, and the title text and search
        // icon are gone.
        open("高额返利");
        assertEquals(View.VISIBLE, view(R.id.seacheditlayout).getVisibility());
        assertEquals(View.GONE, view(R.id.titletextview).getVisibility());
        assertEquals(View.GONE, view(R.id.searchimageview).getVisibility());
        assertEquals(Arrays.asList("推荐", "女装", "美妆", "数码"), tabs());
        // A tap on the search box opens the history screen, once.
        touch(view(R.id.searchedittext), MotionEvent.ACTION_DOWN, 5, 5);
        touch(view(R.id.searchedittext), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(SearchHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        // Removing the stored SPJH titles makes the next open fall back to the bundled resource
        // array; this only holds because the @Before wait let the sync finish first.
        HomeViewPagerTitleStore.deleteHomeViewPagerTitle(app, "SPJH");
        open("食品钜惠");
        assertEquals(View.GONE, view(R.id.seacheditlayout).getVisibility());
        assertEquals("食品钜惠", ((TextView) view(R.id.titletextview)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.searchimageview).getVisibility());
        // The tabs must match the bundled array entry for entry and in order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.food_rebate_category_array)), tabs());
    }

    @Test
    public void eachTabShowsItsAreasItemsAndNineNineUsesTheNineGrid() throws Exception {
        open("9块9专区");
        assertEquals(Arrays.asList("推荐", "食品", "数码"), tabs());
        // The nine-grid area's first tab shows seven rows from the server.
        TestSupport.waitFor("JKJ's items", () -> shown().size() == 7);
        // The nine-grid rows leave out month sales.
        assertEquals(View.GONE, rows().getChildAt(0).findViewById(R.id.monthsalecounttextview).getVisibility());

        // Index 2 is the third tab; clicking it switches the pager and loads that tab's items.
        tab(2).performClick();
        TestSupport.waitFor("JKJ's 数码 items", () -> shown().equals(Arrays.asList("数码快充数据线1米三合一 包邮", "数码编织数据线苹果安卓 包邮")));
        // The tab's page is cached under its tab name and the area code; the limit of 100 is above
        // the count, so a size of 2 means no extra rows.
        TestSupport.waitFor("the cached 数码 page", () -> HomeViewPagerItemStore.loadHomeViewPagerItems(app, "数码", "JKJ", 100).size() == 2);
    }

    @Test
    public void cachedRowsShowFirstThenTheServersPagesReplaceAndExtendThem() throws Exception {
        // The cached row is stored under the same tab name and area code that the later load
        // checks (推荐, MRZK), so it belongs to the first tab of 每日折扣.
        ProductSummary cached = new ProductSummary();
        cached.setTitle("cached-row");
        cached.setTag("cached-1");
        cached.setDescription("旧商品");
        cached.setOrigin("推荐");
        cached.setMaterial("MRZK");
        cached.setPackageId(1L);
        HomeViewPagerItemStore.insertHomeViewPagerItems(app, Collections.singletonList(cached));
        // The request waits until the scheduler is let go.
        TestScheduler io = new TestScheduler();
        // Every IO scheduler lookup now returns the test scheduler, so the request's work queues
        // and nothing is sent until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);

        open("每日折扣");
        // Before any answer arrives, only the cached row's description is on screen.
        assertEquals(Collections.singletonList("旧商品"), shown());
        // Outside the nine-grid area, rows keep month sales visible.
        assertEquals(View.VISIBLE, rows().getChildAt(0).findViewById(R.id.monthsalecounttextview).getVisibility());

        // The handler is reset before the queued work is released, so page 2's request runs on the
        // real IO scheduler.
        RxJavaPlugins.reset();
        io.triggerActions();
        // Page 1 replaces the cache rather than adding to it: 20 rows, and the first is a server
        // title.
        TestSupport.waitFor("page 1", () -> shown().size() == 20 && shown().get(0).equals("女装连衣裙夏季新款雪纺碎花长裙 包邮"));
        // A 1280-pixel height makes the list scrollable; scrolling by 100000 overshoots to the
        // end, which triggers the next page (20 + 8 = 28 rows).
        rows(1280).scrollBy(0, 100000);
        TestSupport.waitFor("page 2", () -> shown().size() == 28 && shown().get(27).equals("数码智能音箱语音助手"));
        // 28 stored rows, not 29, shows that the cached row was replaced.
        TestSupport.waitFor("both pages cached", () -> HomeViewPagerItemStore.loadHomeViewPagerItems(app, "推荐", "MRZK", 100).size() == 28);
    }

    @Test
    public void aTapCollectsOrUncollectsAndALongPressOpensTheCouponLink() throws Exception {
        // A stored phone JSON counts as logged in, which collecting needs.
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"13900139000\"}");
        open("9块9专区");
        TestSupport.waitFor("JKJ's items", () -> shown().size() == 7);
        // The item id of the first row in this area's first tab.
        String id = "600109";

        // The first tap stores one collection row and the second removes it, each with its own
        // toast.
        tap(rows().getChildAt(0));
        TestSupport.waitFor("collected", () -> CollectionItemStore.loadCollectionItems(app, id).size() == 1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(rows().getChildAt(0));
        TestSupport.waitFor("uncollected", () -> CollectionItemStore.loadCollectionItems(app, id).isEmpty());
        assertEquals("移除收藏", ShadowToast.getTextOfLatestToast());

        // Without this permission the long press only warns (see MainScreenJobsTest).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        longPress(rows().getChildAt(0));
        // The link arrives asynchronously; peeking leaves the intent queued, so nextStarted()
        // still gets it.
        TestSupport.waitFor("the coupon page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = nextStarted();
        assertEquals(CustomCommonFragmentActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the base URL plus the coupon path plus the item id.
        assertEquals(ApiUrls.baseUrl + "/mobile/views/coupon.html?itemId=" + id, page.getStringExtra("jumpurl"));
    }

    @Test
    public void aTapStillCollectsOnceTheHeaderHasCollapsed() throws Exception {
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"13900139000\"}");
        open("每日折扣");
        // The sticky layout receives the swipes; it decides whether a move scrolls the header or
        // the list.
        View root = view(R.id.sticky_view_layout);
        // More than 20 adapter items means page 1 has loaded, so the list has enough to scroll.
        TestSupport.waitFor("page 1", () -> page().getAdapter().getItemCount() > 20);
        // A swipe up, as the user browses, until the tabs stick to the top.
        long time = SystemClock.uptimeMillis();
        // Each swipe sends one DOWN and twelve MOVEs from y 400 to 100 in 25-pixel steps, each 16
        // ms apart, then an UP. The obtain call reads time before it adds 16, so each event's down
        // time is the previous event's time.
        for (int swipe = 0; swipe < 3; swipe++) {
            for (int y = 400, action = MotionEvent.ACTION_DOWN; y >= 100; y -= 25, action = MotionEvent.ACTION_MOVE) {
                root.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, action, 100, y, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_UP, 100, 100, 0));
            // Two seconds of looper time let any settling scroll finish before the next swipe.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        RecyclerView list = page();
        // The list takes the moves only once the header has collapsed.
        assertTrue(root.getScrollY() > 0 && list.computeVerticalScrollOffset() > 0);
        // Rows pushed above the list's top have a negative top; the loop stops at the first row
        // whose top is inside the list, so the tap lands on that row.
        int row = 0;
        while (list.getChildAt(row).getTop() < 0) {
            row++;
        }
        tap(list.getChildAt(row));
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one stored collection shows the tap reached one row after the collapse.
        assertEquals(1, CollectionItemStore.loadAllCollectionItems(app).size());
    }

    @Test
    public void backFinishesAndTheSearchIconOpensTheHistoryScreen() {
        open("每日折扣");
        view(R.id.searchimageview).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The idle lets the started history screen settle before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.backimageview).performClick();
        assertTrue(activity.isFinishing());

        // A new activity is opened to check the system back path on its own.
        open("每日折扣");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void open(String title) {
        // INDEX_KEY -1 and TITLE_KEY pick the area by title; the title also decides the header
        // style and the tabs.
        Intent intent = new Intent(app, IndicatorFragmentActivity.class)
                .putExtra(IndicatorFragmentActivity.INDEX_KEY, -1)
                .putExtra(IndicatorFragmentActivity.TITLE_KEY, title);
        // setup() takes the activity through create, start and resume; the idle then runs posted
        // work so tabs and lists are filled.
        activity = Robolectric.buildActivity(IndicatorFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int titles(String type) {
        return HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, type).size();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private ViewGroup tabStrip() {
        // The indicator's first child holds one TextView per tab, in order.
        return (ViewGroup) ((ViewGroup) view(R.id.mainIndictor)).getChildAt(0);
    }

    private View tab(int index) {
        return tabStrip().getChildAt(index);
    }

    private List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabStrip().getChildCount(); i++) {
            tabs.add(((TextView) tab(i)).getText().toString());
        }
        return tabs;
    }

    /** The shown tab's list as the screen lays it out. */
    private RecyclerView page() {
        ViewPager pager = (ViewPager) view(R.id.id_nr_stickylayout_viewpage);
        // Takes the fragment at the pager's current position from the adapter and returns its
        // list.
        return (RecyclerView) ((CategoryFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getRecyclerView();
    }

    /** The shown tab's list, laid out on a phone-sized screen. */
    private RecyclerView rows() {
        // 20000 pixels is tall enough for every row of a page to be laid out, so shown() sees them
        // all.
        return rows(20000);
    }

    private RecyclerView rows(int height) {
        RecyclerView list = page();
        // An exact 720-pixel width and the given height are measured and then laid out, so the
        // children reflect the adapter at that size.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
        return list;
    }

    /** The titles the shown tab's rows show. */
    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the title view are left out of the result.
            TextView title = list.getChildAt(i).findViewById(R.id.shoppingtitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so each touch starts a new gesture.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool only after dispatch has finished with it.
        event.recycle();
    }

    private void tap(View row) {
        press(row, 0);
    }

    private void longPress(View row) {
        // Holds 200 ms past the long-press timeout, so the long-press check has fired before the
        // UP.
        press(row, ViewConfiguration.getLongPressTimeout() + 200);
    }

    /** A press on a row as the user makes it: through the sticky layout, which tells taps from drags. */
    private void press(View row, long hold) {
        View root = view(R.id.sticky_view_layout);
        int[] rootAt = new int[2];
        int[] rowAt = new int[2];
        root.getLocationInWindow(rootAt);
        row.getLocationInWindow(rowAt);
        // Past the double-tap window of the touch before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Coordinates are relative to the root: a row at window (0, 300) under a root at (0, 100)
        // is pressed at (10, 210), 10 pixels inside the row.
        touch(root, MotionEvent.ACTION_DOWN, rowAt[0] - rootAt[0] + 10, rowAt[1] - rootAt[1] + 10);
        // Advancing the main looper by the hold runs any long-press callback; a tap holds for 0
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        touch(root, MotionEvent.ACTION_UP, rowAt[0] - rootAt[0] + 10, rowAt[1] - rootAt[1] + 10);
    }
}
