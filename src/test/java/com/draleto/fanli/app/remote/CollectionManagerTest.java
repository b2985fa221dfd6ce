/*
 * Tests CollectionManager against the local BackendServer, which is started once for the class.
 * One test uses an app that stores a phone during onCreate, before the rest of start-up runs, and
 * expects that phone's ids in both the CollectionItemStore table and the in-memory set. Another
 * adds and then removes an item for a stored phone and follows it through the table, the set and
 * the server's per-phone list. A third shows that with no phone stored, no observable is
 * subscribed. Asynchronous results are awaited by polling TestSupport.waitFor rather than by fixed
 * sleeps.
 */
package com.draleto.fanli.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/**
 * Collections against the stand-in backend: the table and the in-memory set follow the server's
 * list for the stored phone; without a phone nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionManagerTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /** Seeded with items 600101 and 600110 in stubs/server/data.txt. */
    private static final String SEEDED_PHONE = "13800138000";

    /** Starts with no collection. */
    private static final String PHONE = "13900139000";

    /** An Application started with a phone already stored. */
    public static class LoggedInApplication extends TDDApplication {
        @Override
        public void onCreate() {
            // commit writes synchronously, and it runs before super.onCreate, so start-up code
            // that reads the stored phone already finds it.
            getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                    .putString("phoneJson", "{\"phone\":\"" + SEEDED_PHONE + "\"}").commit();
            super.onCreate();
        }
    }

    @BeforeClass
    public static void backend() {
        // One server serves every test in the class, so the tests keep apart by using different
        // phones and item ids.
        BackendServer.start();
    }

    @Test
    @Config(application = LoggedInApplication.class)
    public void storedPhoneCollectionIdsAreFetchedAtStart() throws Exception {
        // Only the first seeded id is waited for; the second is asserted at once, so both must
        // reach the table in the same fetch.
        TestSupport.waitFor("collection ids", () -> storedIds().contains("600101"));
        assertTrue(storedIds().contains("600110"));
        // Every id in the table must also be in the in-memory set, so the two agree after
        // start-up.
        for (String id : storedIds()) {
            assertTrue(id, CollectionManager.getInstance().containsId(id));
        }
    }

    @Test
    public void collectedItemIsListedForItsPhoneAndGoneAfterCancel() throws Exception {
        // The default app starts with no phone, so one is stored here before any collection call.
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"" + PHONE + "\"}");
        CollectionManager.addCollection("600120", "7.90", 3);
        TestSupport.waitFor("added", () -> storedIds().contains("600120"));
        assertTrue(CollectionManager.getInstance().containsId("600120"));
        // The item shows up only in this phone's server list and not in the seeded phone's list,
        // so the add was sent under the stored phone.
        assertTrue(serverIds(PHONE).contains("600120"));
        assertFalse(serverIds(SEEDED_PHONE).contains("600120"));

        // The removal passes the same id and the same type value as the add.
        CollectionManager.removeCollections("600120", 3);
        TestSupport.waitFor("removed", () -> !storedIds().contains("600120"));
        assertFalse(CollectionManager.getInstance().containsId("600120"));
        assertFalse(serverIds(PHONE).contains("600120"));
    }

    @Test
    public void withoutPhoneCollectionCallsSendNothing() {
        final AtomicInteger requests = new AtomicInteger();
        // The hook counts every Observable subscription and returns the observer unchanged, so the
        // count stands for requests only if each call goes out as an Observable.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> {
            requests.incrementAndGet();
            return observer;
        });
        // With no phone stored, add, remove and fetch all return without subscribing, and the add
        // touches neither the set nor the table.
        CollectionManager.addCollection("600121", "4.83", 0);
        CollectionManager.removeCollections("600101", 0);
        CollectionManager.fetchCollectionIds(null);
        assertEquals(0, requests.get());
        assertFalse(CollectionManager.getInstance().containsId("600121"));
        assertFalse(storedIds().contains("600121"));

        // Once a phone is stored, the same fetch does subscribe, which shows the earlier zero came
        // from the missing phone and not from a hook that never fires.
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"" + PHONE + "\"}");
        CollectionManager.fetchCollectionIds(null);
        assertTrue(requests.get() > 0);
    }

    private static Set<String> storedIds() {
        Set<String> ids = new HashSet<>();
        for (BookRecord record : CollectionItemStore.loadAllCollectionItems(TDDApplication.getInstance())) {
            // The comparisons in these tests treat each record's author field as the collected
            // item id.
            ids.add(record.getAuthor());
        }
        return ids;
    }

    /** The ids the stand-in lists for a phone ("id1,id2"). */
    private static String serverIds(String phone) throws Exception {
        // The phone is posted as a form field through a separate OkHttpClient, so the answer is
        // the server's state rather than anything the app holds.
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "/itemcollections/getItemCollectionId")
                .post(new FormBody.Builder().add("phone", phone).build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
