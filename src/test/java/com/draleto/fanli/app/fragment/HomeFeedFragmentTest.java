/*
 * Tests the HomeFeedFragment pages inside MainFragmentActivity's view pager against the stub
 * server. start launches the activity and keeps its controller, feed takes a page fragment from
 * the pager's adapter, and the tests poll until that fragment's request flags are cleared and its
 * row count matches the served data. Cached rows are seeded and read back through
 * HomeViewPagerItemStore under the TYPE material. Every test must call start, because @After tears
 * down the controller it stores.
 */
package com.draleto.fanli.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.activity.MainFragmentActivity;
import com.draleto.fanli.app.greendao.database.HomeViewPagerItemStore;
import com.draleto.fanli.app.greendao.entity.ProductSummary;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import stubserver.BackendServer;

/** The item feed under the home tab's titles, one page per title. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedFragmentTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * The material value that both the seeded row and cachedIds use, so seeded and synced rows are
     * read back from the same slice of the store.
     */
    private static final String TYPE = "index_middle_br_v2";

    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @After
    public void stop() {
        // Pauses, stops and destroys the activity after each test. If a test never called start,
        // controller is null and this throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void firstTabGuessesWhatYouLikeAndPagesOnAtTheEnd() throws Exception {
        start();
        final HomeFeedFragment feed = feed(0);
        final RecyclerView list = (RecyclerView) feed.getRecyclerView();
        // Waits for the home request to finish with 20 item rows, not counting the footer.
        TestSupport.waitFor("page 1", () -> !feed.isHomeRequested() && rows(list) == 20);
        assertEquals("女装连衣裙夏季新款雪纺碎花长裙 包邮", titleAt(list, 0));
        // The page is cached whole, 600105 (no month sales) among its rows.
        TestSupport.waitFor("page 1 cached", () -> cachedIds().size() == 20);
        assertTrue(cachedIds().contains("600105"));

        // Scrolling down to the last row asks for page 2 of /rs/guesslike (30 items in all).
        TestSupport.waitFor("page 2", () -> {
            list.scrollBy(0, 2000);
            return rows(list) == 30;
        });

        View goTop = feed.getView().findViewById(R.id.floating_btn_main);
        assertEquals(View.VISIBLE, goTop.getVisibility());
        // The click posts the scroll, so idle() runs it before the first visible position is
        // checked for 0.
        goTop.performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void otherTabsShowCachedRowsThenSearchTheirTitle() throws Exception {
        TDDApplication app = TDDApplication.getInstance();
        ProductSummary cached = new ProductSummary();
        cached.setTitle(UUID.randomUUID().toString());
        cached.setDescription("缓存的一件女装");
        cached.setTag("600199");
        cached.setOrigin("女装");
        cached.setMaterial(TYPE);
        // Seeds one row before the activity starts, so tab 1 has a cached row to show before its
        // search answers.
        HomeViewPagerItemStore.insertHomeViewPagerItems(app, Collections.singletonList(cached));
        start();

        // Tab 1 of the strip turns the pager: its page loads when shown.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainIndictor)).getChildAt(0);
        // Child 0 of mainIndictor is the tab strip, and its child 1 is the second tab, which moves
        // the pager to page 1.
        tabs.getChildAt(1).performClick();
        final HomeFeedFragment feed = feed(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.id_nr_stickylayout_viewpage)).getCurrentItem());
        final RecyclerView list = (RecyclerView) feed.getRecyclerView();
        // Before the search returns, only the single seeded row is listed.
        assertEquals(1, rows(list));

        // /rs/superSearch with q=女装: 7 items, which replace the cached row.
        TestSupport.waitFor("search", () -> !feed.isQualityRequested() && rows(list) == 7);
        for (int i = 0; i < 7; i++) {
            // Scrolls to each position and idles so its view holder is bound.
            // findViewHolderForAdapterPosition returns null for positions without a laid-out
            // holder.
            list.scrollToPosition(i);
            idle();
            assertTrue(titleAt(list, i).contains("女装"));
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
    }

    private HomeFeedFragment feed(int index) {
        ViewPager pager = activity.findViewById(R.id.id_nr_stickylayout_viewpage);
        return (HomeFeedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static List<String> cachedIds() {
        List<String> ids = new ArrayList<>();
        // Reads up to 100 rows stored under 精选 and TYPE and keeps their tags, which hold the item
        // ids.
        for (ProductSummary row : HomeViewPagerItemStore.loadHomeViewPagerItems(TDDApplication.getInstance(), "精选", TYPE, 100)) {
            ids.add(row.getTag());
        }
        return ids;
    }

    /** Rows of items: the list's rows less its footer. */
    private static int rows(RecyclerView list) {
        // Subtracts the footer, so an adapter that holds only the footer counts as 0 rows.
        return list.getAdapter().getItemCount() - 1;
    }

    private static String titleAt(RecyclerView list, int position) {
        // Throws a NullPointerException when the position has no bound holder, which is why
        // callers scroll there first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.shoppingtitle)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
