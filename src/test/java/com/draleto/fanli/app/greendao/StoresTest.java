/*
 * Exercises the greenDAO cache stores directly with the application context, with a fresh app for
 * each test. Small builders fill entity setters with the test's values and give each row a random
 * UUID. Each test inserts rows, reads them through the store's queries, and checks ordering,
 * limits and which deletes touch which rows. The last test also detaches the DAO's loaded
 * entities, so the read goes back to the database, then refreshes an object in place to check the
 * second read path.
 */
package com.draleto.fanli.app.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.database.GreenDaoManager;
import com.draleto.fanli.app.greendao.database.HomeViewPagerItemStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.greendao.database.SmallItemCategoryStore;
import com.draleto.fanli.app.greendao.database.UserInfoStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.greendao.entity.ProductDetail;
import com.draleto.fanli.app.greendao.entity.ProductSummary;
import com.draleto.fanli.app.greendao.msdao.UserInfoDBBeanDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The cache stores' rules, through the stores as the syncers and pages call them. Types and keys
 * are the test's own, apart from those the startup syncs write.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Level holds the type, code the keyword, tag the hot word and total the time, as the
     * parameters name them.
     */
    private static FilterRecord search(int type, String keyword, String hotWord, long time) {
        FilterRecord record = new FilterRecord();
        record.setTitle(UUID.randomUUID().toString());
        record.setLevel(type);
        record.setCode(keyword);
        record.setTag(hotWord);
        record.setTotal(time);
        return record;
    }

    private static List<String> keywords(List<FilterRecord> records) {
        List<String> words = new ArrayList<>();
        for (FilterRecord record : records) {
            // Falls back to getContent when there is no keyword, which is how the hot-word-only
            // record reads back as "hot".
            words.add(record.getKeyword() != null ? record.getKeyword() : record.getContent());
        }
        return words;
    }

    @Test
    public void searchRecordsComeNewestFirstWithinTypeBoundAndLimit() {
        // Three type-2 records at times 1000, 3000 and 2000, plus type 7 at 4000 and, with only a
        // hot word, at 5000.
        SearchResultStore.insertSearchResults(app, Arrays.asList(search(2, "a", null, 1000),
                search(2, "b", null, 3000), search(2, "c", null, 2000), search(7, "d", null, 4000)));
        SearchResultStore.insertSearchResult(app, search(7, null, "hot", 5000));

        // Newest first with limit 2: b (3000), then c (2000), leaving out a (1000).
        assertEquals(Arrays.asList("b", "c"), keywords(SearchResultStore.loadRecent(app, 2, 2)));
        // The time bound is inclusive.
        assertEquals(Arrays.asList("c", "a"), keywords(SearchResultStore.loadRecentBefore(app, 2, 2000L, 10)));
        // A word matches the keyword or the hot word, exactly, within the type.
        assertEquals(Arrays.asList("hot"), keywords(SearchResultStore.searchByTypeAndKeyword(app, 7, "hot")));
        // The keyword match and the hot-word match are separate rows; type 2 has no d, because d
        // was stored as type 7.
        assertEquals(Arrays.asList("d"), keywords(SearchResultStore.searchByTypeAndKeyword(app, 7, "d")));
        assertTrue(SearchResultStore.searchByTypeAndKeyword(app, 2, "d").isEmpty());

        // Deleting c by type and keyword leaves b and a, still newest first.
        SearchResultStore.deleteByTypeAndKeyword(app, 2, "c");
        assertEquals(Arrays.asList("b", "a"), keywords(SearchResultStore.loadRecent(app, 2, 10)));
        // removeByType and deleteByType each clear only their own type, as the two type-7 rows
        // left after the first call show.
        SearchResultStore.removeByType(app, 2);
        assertTrue(SearchResultStore.loadRecent(app, 2, 10).isEmpty());
        assertEquals(2, SearchResultStore.loadRecent(app, 7, 10).size());
        SearchResultStore.deleteByType(app, 7);
        assertTrue(SearchResultStore.loadRecent(app, 7, 10).isEmpty());
    }

    /**
     * Address holds the type, code the name and level the order.
     */
    private static OrderItem title(String type, String name, int order) {
        OrderItem item = new OrderItem();
        item.setName(UUID.randomUUID().toString());
        item.setCode(name);
        item.setLevel(order);
        item.setAddress(type);
        return item;
    }

    private static List<String> names(List<OrderItem> items) {
        List<String> names = new ArrayList<>();
        for (OrderItem item : items) {
            names.add(item.getCode());
        }
        return names;
    }

    @Test
    public void titlesAreReplacedByTypeAndComeInTheirOrder() {
        // Inserted out of order, so the load must sort by order rather than by insertion.
        HomeViewPagerTitleStore.insertHomeViewPagerTitles(app, Arrays.asList(title("T", "second", 1),
                title("T", "first", 0), title("U", "other", 0)));
        assertEquals(Arrays.asList("first", "second"), names(HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "T")));

        // A sync replaces one type: delete it, insert the new list; other types stay.
        HomeViewPagerTitleStore.deleteHomeViewPagerTitle(app, "T");
        HomeViewPagerTitleStore.insertHomeViewPagerTitles(app, Arrays.asList(title("T", "new", 0)));
        assertEquals(Arrays.asList("new"), names(HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "T")));
        assertEquals(Arrays.asList("other"), names(HomeViewPagerTitleStore.loadHomeViewPagerTitles(app, "U")));
    }

    /**
     * Origin holds the page, material the type, tag the item id and packageId the stored time.
     */
    private static ProductSummary goods(String page, String type, String itemId, long storedAt) {
        ProductSummary item = new ProductSummary();
        item.setTitle(UUID.randomUUID().toString());
        item.setOrigin(page);
        item.setMaterial(type);
        item.setTag(itemId);
        item.setPackageId(storedAt);
        return item;
    }

    @Test
    public void pagerItemsComeLatestFirstUpToTheLimitPerPageAndType() {
        HomeViewPagerItemStore.insertHomeViewPagerItems(app, Arrays.asList(goods("P", "1", "a", 1),
                goods("P", "1", "b", 3), goods("P", "1", "c", 2), goods("P", "2", "d", 4), goods("Q", "1", "e", 5)));
        // Limit 2 over the three P/1 rows at times 1, 3 and 2 gives b, then c, latest first.
        List<ProductSummary> items = HomeViewPagerItemStore.loadHomeViewPagerItems(app, "P", "1", 2);
        assertEquals(2, items.size());
        assertEquals("b", items.get(0).getTag());
        assertEquals("c", items.get(1).getTag());

        // Deleting P/1 leaves both P/2 and Q/1, so rows are keyed by page and type together.
        HomeViewPagerItemStore.deleteHomeViewPagerItem(app, "P", "1");
        assertTrue(HomeViewPagerItemStore.loadHomeViewPagerItems(app, "P", "1", 10).isEmpty());
        assertEquals(1, HomeViewPagerItemStore.loadHomeViewPagerItems(app, "P", "2", 10).size());
        assertEquals(1, HomeViewPagerItemStore.loadHomeViewPagerItems(app, "Q", "1", 10).size());
    }

    private static InventoryRecord subCategory(int topCategoryId, String name) {
        InventoryRecord record = new InventoryRecord();
        record.setBrand(UUID.randomUUID().toString());
        record.setTopCategoryId(topCategoryId);
        record.setColor(name);
        return record;
    }

    @Test
    public void subCategoriesAreKeptPerTopCategory() {
        // The two 901 rows and the one 902 row show that loads and deletes keep to their top
        // category.
        SmallItemCategoryStore.insertSmallItemCategories(app, Arrays.asList(subCategory(901, "x"),
                subCategory(901, "y"), subCategory(902, "z")));
        assertEquals(2, SmallItemCategoryStore.loadByCategoryId(app, 901).size());

        SmallItemCategoryStore.deleteByCategoryId(app, 901);
        assertTrue(SmallItemCategoryStore.loadByCategoryId(app, 901).isEmpty());
        assertEquals("z", SmallItemCategoryStore.loadByCategoryId(app, 902).get(0).getColor());
        // Clears every top category's rows, not just one.
        SmallItemCategoryStore.deleteAllSmallItemCategories(app);
        assertTrue(SmallItemCategoryStore.loadByCategoryId(app, 902).isEmpty());
    }

    private static BookRecord collected(String itemId) {
        BookRecord record = new BookRecord();
        record.setTitle(UUID.randomUUID().toString());
        record.setAuthor(itemId);
        return record;
    }

    @Test
    public void collectionsAreFoundAndRemovedByItemIdWhichIsUnique() {
        CollectionItemStore.insertCollectionItems(app, Arrays.asList(collected("test-1"), collected("test-2")));
        assertEquals(1, CollectionItemStore.loadCollectionItems(app, "test-1").size());
        // A second row for an existing item id must throw SQLiteConstraintException; if the insert
        // returns, the AssertionError fails the test.
        try {
            CollectionItemStore.insertCollectionItem(app, collected("test-1"));
            throw new AssertionError("a second row for one item id was stored");
        } catch (android.database.sqlite.SQLiteConstraintException expected) {
        }

        CollectionItemStore.deleteCollectionItem(app, "test-1");
        assertTrue(CollectionItemStore.loadCollectionItems(app, "test-1").isEmpty());
        assertEquals(1, CollectionItemStore.loadCollectionItems(app, "test-2").size());
        CollectionItemStore.deleteAllCollectionItems(app);
        assertTrue(CollectionItemStore.loadAllCollectionItems(app).isEmpty());
    }

    @Test
    public void userInfoIsReadBackByPhoneUnderTheNamesItWasSavedWith() {
        // Each setter takes a different string, so a column read back into the wrong field shows
        // as a mismatch.
        ProductDetail info = new ProductDetail();
        info.setName(UUID.randomUUID().toString());
        info.setImageUrl("channel");
        info.setGrade("alipay");
        info.setKind("alias");
        info.setLocation("13800000000");
        info.setPhone("dist-code");
        info.setWebsite("parent-code");
        UserInfoStore.insertUserInfo(app, info);

        UserInfoDBBeanDao dao = GreenDaoManager.getDaoSession(app).getUserInfoDBBeanDao();
        // detachAll empties the DAO's cache of loaded entities, so the query builds a new object
        // from the row instead of returning the inserted one.
        dao.detachAll();
        List<ProductDetail> found = UserInfoStore.queryUserInfo(app, "13800000000");
        assertEquals(1, found.size());
        // Read through the constructor, then again by refreshing the loaded object in place.
        ProductDetail read = found.get(0);
        assertSaved(read);
        // Every checked field is set to null before refresh, so passing again shows that refresh
        // reloads each of them from the row.
        read.setImageUrl(null);
        read.setGrade(null);
        read.setKind(null);
        read.setLocation(null);
        read.setPhone(null);
        read.setWebsite(null);
        dao.refresh(read);
        assertSaved(read);

        // Deleting by phone must remove the row that the query found.
        UserInfoStore.deleteUserInfo(app, "13800000000");
        assertTrue(UserInfoStore.queryUserInfo(app, "13800000000").isEmpty());
    }

    private static void assertSaved(ProductDetail read) {
        assertEquals("channel", read.getImageUrl());
        assertEquals("alipay", read.getGrade());
        assertEquals("alias", read.getKind());
        assertEquals("13800000000", read.getLocation());
        assertEquals("dist-code", read.getPhone());
        assertEquals("parent-code", read.getWebsite());
    }
}
