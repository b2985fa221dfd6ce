/*
 * Checks, under Robolectric, that the manifest's Application starts and that its startup syncs
 * fill the local stores from the backend run by BackendServer. The backend is started once for the
 * class, before any test's Application exists. The fresh rule settles background work and resets
 * the app's singletons after each test, so each test sees a newly created Application whose
 * onCreate has already run. Results are read from the stores and from the backend's /__state
 * endpoint, always through TestSupport.waitFor, because answers arrive on other threads and reach
 * the main looper later.
 */
package com.draleto.fanli.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draleto.fanli.app.greendao.database.ClassifyInfoStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.greendao.database.SmallItemCategoryStore;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.greendao.entity.ShopRecord;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/**
 * The Application from the manifest starts (X5, RequestClient, the native stand-in, crash handler,
 * Stetho, Umeng, screen size, HTTP, MobPush) and its startup syncs fill the stores from the
 * stand-in backend (stubs/server/data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    @BeforeClass
    public static void backend() {
        // Started before any test in the class creates its Application, so the syncs started in
        // onCreate have a server to reach.
        BackendServer.start();
    }

    @Test
    public void applicationStartsAndRunsItsStartupTasks() {
        TDDApplication app = (TDDApplication) RuntimeEnvironment.getApplication();
        // getInstance must give back the very Application Robolectric created for this test, not
        // one left over from an earlier test.
        assertSame(app, TDDApplication.getInstance());
        // Both sides must already be measured by the time onCreate returns; zero on either side
        // means that step did not run.
        assertTrue(TDDApplication.screenWidth > 0 && TDDApplication.screenHeight > 0);
        // The API base URL is taken from the fanli.baseUrl system property, which is how the app's
        // requests reach the test backend.
        assertEquals(System.getProperty("fanli.baseUrl"), ApiUrls.baseUrl);
        // The last statement of onCreate: a first launch with the network up starts the category
        // sync and clears the flag.
        assertFalse(AppPreferences.getInstance().isFirstLaunch());
    }

    @Test
    public void startupSyncsFillTheStores() throws Exception {
        final TDDApplication app = TDDApplication.getInstance();
        // Seven hot words are expected; page 1 with up to 50 rows is enough to hold them all, and
        // the load is repeated until the count matches or 15 seconds pass.
        TestSupport.waitFor("hot words", () -> SearchResultStore.loadRecent(app, 1, 50).size() == 7);
        List<String> hotWords = new ArrayList<>();
        for (FilterRecord record : SearchResultStore.loadRecent(app, 1, 50)) {
            hotWords.add(record.getTag());
        }
        assertTrue(hotWords.containsAll(Arrays.asList("连衣裙", "面膜", "口红")));
        // The absence check shows the seven stored rows are the expected words and not just any
        // seven entries.
        assertFalse(hotWords.contains("过季清仓"));

        // Each row is a menu key followed by its expected titles in stored order, so a row of
        // length n expects n - 1 items; for example, my_header has length 3 and expects 2.
        String[][] menus = {{"my_header", "个人信息", "提现"}, {"my_profit", "累计节省", "累计收入"},
                {"my_order", "全部订单", "最近订单", "最近到账", "待结算"},
                {"my_tool", "推荐有礼", "首单红包", "新手必读", "常见问题", "商品收藏", "店铺收藏", "等级会员"},
                {"FLDD", "推荐", "女装", "美妆", "数码"}, {"JKJ", "推荐", "食品", "数码"},
                {"MRZK", "推荐", "女装", "男装", "美妆"}, {"SPJH", "推荐", "坚果", "饼干", "咖啡"}};
        for (final String[] menu : menus) {
            TestSupport.waitFor(menu[0], () -> HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, menu[0]).size() == menu.length - 1);
            List<String> names = new ArrayList<>();
            for (OrderItem item : HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, menu[0])) {
                // Every item loaded under a key must carry that same key in its address.
                assertEquals(menu[0], item.getAddress());
                names.add(item.getCode());
            }
            // Order matters: the titles must come back exactly as listed after the key.
            assertEquals(Arrays.asList(menu).subList(1, menu.length), names);
        }
        // Index 1 is the second title listed for my_header; its url and total are checked so that
        // more than the name is known to be stored.
        OrderItem withdraw = HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "my_header").get(1);
        assertEquals("/mobile/views/withdraw.html", withdraw.getUrl());
        assertEquals(Long.valueOf(52), withdraw.getTotal());

        TestSupport.waitFor("categories", () -> ClassifyInfoStore.loadAllClassifyInfos(app).size() == 5);
        List<String> categories = new ArrayList<>();
        for (ShopRecord record : ClassifyInfoStore.loadAllClassifyInfos(app)) {
            // Joins count and code, pairing each category's number with its name so that both are
            // checked together.
            categories.add(record.getCount() + record.getCode());
        }
        assertTrue(categories.containsAll(Arrays.asList("1女装", "2男装", "3美妆", "4食品", "5数码")));
        for (int id = 1; id <= 5; id++) {
            final int categoryId = id;
            // The wait on categories alone does not cover the per-id sub-category syncs, so each
            // of ids 1 to 5 is awaited until it has four rows.
            TestSupport.waitFor("sub-categories of " + id, () -> SmallItemCategoryStore.loadByCategoryId(app, categoryId).size() == 4);
        }
        List<String> women = new ArrayList<>();
        for (InventoryRecord record : SmallItemCategoryStore.loadByCategoryId(app, 1)) {
            // Each sub-category is read as origin/color, pairing the group with the entry.
            women.add(record.getOrigin() + "/" + record.getColor());
        }
        assertTrue(women.containsAll(Arrays.asList("上装/连衣裙", "上装/T恤", "下装/牛仔裤", "下装/半身裙")));
    }

    @Test
    public void pushRegistrationIdIsRecorded() throws Exception {
        // MobPush hands the id over on the main looper, which the wait idles.
        final int before = registrations().length();
        // Only growth since before counts, since registrations logged by earlier tests on the same
        // backend would otherwise satisfy the check at once.
        TestSupport.waitFor("registration", () -> registrations().length() > before);
        assertTrue(registrations().contains("\"registration_id\""));
    }

    private static String registrations() throws Exception {
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "/__state?what=registrations").build();
        // A separate OkHttp client reads the backend's state without touching the app's own HTTP
        // setup; string() reads the whole body and closes it.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
