/*
 * Tests the classify tab of MainFragmentActivity against the stub server. The @Before method waits
 * until the startup sync has stored 5 categories and 4 sub-categories for category 5. Each test
 * then deletes rows, which forces either the bundled tab titles or the cached sections to show
 * first. openClassifyTab switches to the tab. titles reads the VerticalTabLayout's strip, while
 * list, rows and cell read the single visible RecyclerView in fragmenttabcontainer, which rows
 * lays out before reading. Started screens are read from the shadow activity's intent queue.
 */
package com.draleto.fanli.app.fragment.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.activity.MainFragmentActivity;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.activity.SearchResultFragmentActivity;
import com.draleto.fanli.app.greendao.database.ClassifyInfoStore;
import com.draleto.fanli.app.greendao.database.SmallItemCategoryStore;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.view.verticaltab.VerticalTabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

/**
 * The classify tab of the main screen: left tabs from the category table, each tab's
 * sub-categories in sections, cells opening the search.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTabTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * The tab titles the stub server returns, in the order the strip is expected to show them.
     */
    private static final List<String> SERVER_TABS = Arrays.asList("女装", "男装", "美妆", "食品", "数码");

    private final TDDApplication app = TDDApplication.getInstance();
    private MainFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Lets the startup sync (categories, then each one's sub-categories) finish filling the tables. */
    @Before
    public void startupSyncDone() throws Exception {
        // Polls until the category table holds 5 rows and category 5 has 4 sub-category rows.
        TestSupport.waitFor("startup category sync", () -> ClassifyInfoStore.loadAllClassifyInfos(app).size() == 5
                && SmallItemCategoryStore.loadByCategoryId(app, 5).size() == 4);
    }

    @Test
    public void tabsFromTheBundledArrayThenTheServerAndACellOpensTheSearch() throws Exception {
        // With the category table emptied before opening, the first tabs come from the bundled
        // string array. The server's 5 tabs then replace them.
        ClassifyInfoStore.deleteAllClassifyInfos(app);
        VerticalTabLayout tabs = openClassifyTab();
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.classify_left_category_array)), titles(tabs));

        TestSupport.waitFor("the server's categories", () -> titles(tabs).equals(SERVER_TABS));
        assertEquals(5, ClassifyInfoStore.loadAllClassifyInfos(app).size());
        // Each category's sub-categories are fetched and stored again, not only the last one's.
        TestSupport.waitFor("every category's sub-categories", () -> SmallItemCategoryStore.loadByCategoryId(app, 2).size() == 4
                && SmallItemCategoryStore.loadByCategoryId(app, 3).size() == 4 && SmallItemCategoryStore.loadByCategoryId(app, 4).size() == 4);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The first tab's list shows each section as a header followed by its cells: 上装 with 连衣裙
        // and T恤, then 下装 with 牛仔裤 and 半身裙.
        TestSupport.waitFor("女装's sections", () -> rows().equals(Arrays.asList("上装", "连衣裙", "T恤", "下装", "牛仔裤", "半身裙")));

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The intent queue was just emptied, so the next started intent is the one from this cell.
        cell("T恤").performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultFragmentActivity.class.getName(), search.getComponent().getClassName());
        // before_add + category_name + after_add
        assertEquals("女T恤", search.getStringExtra("keywords"));

        // A tap on the search box opens the history screen once.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends a down event and then an up event at (1, 1) as one tap. The null check after
            // it shows the history screen is started only once.
            currentFragment().clearEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedTabsShowAtOnceAndAnotherTabShowsItsCachedSectionsBeforeTheServers() throws Exception {
        // Replaces category 5's sub-categories with one cached row whose stock is 5, the id just
        // cleared. The rows asserted below show its origin as the section header and its color as
        // the cell.
        SmallItemCategoryStore.deleteByCategoryId(app, 5);
        InventoryRecord cached = new InventoryRecord();
        cached.setBrand("cached-501");
        cached.setStock(5);
        cached.setRank(59);
        cached.setOrigin("旧分组");
        cached.setColor("旧分类");
        SmallItemCategoryStore.insertSmallItemCategories(app, Collections.singletonList(cached));

        VerticalTabLayout tabs = openClassifyTab();
        // The @Before method already filled the category table, so the server's tabs show as soon
        // as the screen opens.
        assertEquals(SERVER_TABS, titles(tabs));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        // The strip's child 4 is the fifth tab, 数码.
        assertEquals(4, tabs.getSelectedTabPosition());
        // Runs the child fragment manager's pending transactions so the tab's content is attached
        // before its rows are read.
        currentFragment().getChildFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("旧分组", "旧分类"), rows());

        TestSupport.waitFor("数码's sections", () -> rows().equals(Arrays.asList("配件", "数据线", "充电宝", "影音", "耳机", "音箱")));
        // A section header fills the grid's row of three; a cell takes one column.
        GridLayoutManager grid = (GridLayoutManager) list().getLayoutManager();
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        // The other tab's content stays out of sight.
        assertEquals(1, visibleChildren((ViewGroup) activity.findViewById(R.id.fragmenttabcontainer)));
    }

    private VerticalTabLayout openClassifyTab() {
        activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The click on classifylayout queues a fragment change, and executePendingTransactions
        // applies it so tablayout2 can be found.
        activity.findViewById(R.id.classifylayout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.findViewById(R.id.tablayout2);
    }

    private ClassifyNativeFragment currentFragment() {
        // Looks the fragment up by its tag and returns null if it is not added.
        return (ClassifyNativeFragment) activity.getSupportFragmentManager().findFragmentByTag("ClassifyNativeFragment");
    }

    private static List<String> titles(VerticalTabLayout tabs) {
        List<String> titles = new ArrayList<>();
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The list of the shown tab's content. */
    private RecyclerView list() {
        ViewGroup container = activity.findViewById(R.id.fragmenttabcontainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only a visible RecyclerView counts, so the content of a hidden tab is never read.
            if (child instanceof RecyclerView && child.getVisibility() == View.VISIBLE) {
                return (RecyclerView) child;
            }
        }
        return null;
    }

    /** The texts of the list's rows (section titles and cells), laid out on a phone-sized screen. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        // Returns an empty list when no list is shown yet, so the polls in waitFor keep waiting
        // instead of throwing.
        if (list == null) {
            return rows;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are read from header_title and cells from classify_item. A row with
            // neither view would throw here.
            TextView text = row.findViewById(R.id.header_title);
            if (text == null) {
                text = row.findViewById(R.id.classify_item);
            }
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private View cell(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.classify_item);
            // Headers have no classify_item, so they are skipped and only cells can match.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static int visibleChildren(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Counts only VISIBLE children, so both GONE and INVISIBLE ones are left out.
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }
}
