/*
 * Robolectric tests that drive SearchHistoryActivity against a stub backend, which is started once
 * for the class. The @Before method waits until the startup sync has stored the hot words. Each
 * test then seeds history rows with record, opens the screen with open, and reads the shown tags
 * through row, tagGroup, tags and tag, which lay out the list before searching it. Launched
 * screens are checked through the shadow activity's queue of started intents. Each
 * getNextStartedActivity call takes one intent off that queue, so the order of the assertions
 * matters.
 */
package com.draleto.fanli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.remote.SearchHistorySyncer;
import com.draleto.fanli.app.view.searchhistoryview.MainSearchPreHistoryView;
import com.draleto.fanli.app.view.searchhistoryview.MainSearchPreHotWordView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.BackendServer;

/**
 * The search screen: stored history (newest first, at most 50) and the server's hot words as tags;
 * a typed keyword or a tag opens the results and becomes the newest record.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private final TDDApplication app = TDDApplication.getInstance();
    private SearchHistoryActivity activity;

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so every test and every fresh app talks to the
        // same stub server.
        BackendServer.start();
    }

    /** The startup sync stores the 7 hot words (type 1); history (type 2) starts empty. */
    @Before
    public void hotWordsStored() throws Exception {
        // Polls until the syncer's static flag is cleared and exactly 7 records of type 1 are
        // stored, so no test races the sync that fills the hot-word row.
        TestSupport.waitFor("hot words", () -> !SearchHistorySyncer.syncing && SearchResultStore.loadRecent(app, 1, 50).size() == 7);
    }

    @Test
    public void historyNewestFirstAtMostFiftyAndHotWordsAsTags() {
        // Creates 52 records: kw0 at time 1000 up to kw51 at time 1051. That is two more than the
        // cap, so the screen must drop kw0 and kw1, show kw51 first and put kw2 last, at index 49.
        for (int i = 0; i < 52; i++) {
            record("kw" + i, 1000L + i);
        }
        open();
        List<String> history = tags(MainSearchPreHistoryView.class);
        assertEquals(50, history.size());
        assertEquals("kw51", history.get(0));
        assertEquals("kw2", history.get(49));
        // Collapsed to its first rows, with the "more" row to expand it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanmorehistorylayout).getVisibility());

        List<String> hotWords = tags(MainSearchPreHotWordView.class);
        assertEquals(7, hotWords.size());
        assertTrue(hotWords.containsAll(Arrays.asList("连衣裙", "面膜", "数据线", "坚果", "蓝牙耳机", "女T恤", "口红")));
    }

    @Test
    public void typedKeywordOpensTheResultsAndIsRecordedButABlankOneDoesNothing() {
        open();
        // A blank keyword of two spaces must neither start a screen nor store a type 2 record. The
        // non-blank one is sent with IME_ACTION_SEND, so that action searches too, and not only
        // IME_ACTION_SEARCH.
        EditText box = activity.findViewById(R.id.searchedittext);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, SearchResultStore.loadRecent(app, 2, 50).size());

        box.setText("数码");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertResultsOpenedFor("数码");
        assertEquals(Arrays.asList("数码"), storedHistory());
        assertEquals(Arrays.asList("数码"), tags(MainSearchPreHistoryView.class));
    }

    @Test
    public void tagTapOpensTheResultsAndMovesItToNewestButNotTwiceWithinHalfASecond() {
        record("旧", 1000L);
        record("新", 2000L);
        open();
        // Lets a second of main-looper time pass before the first tap, so that tap is not refused
        // as coming too soon after the screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tag(MainSearchPreHistoryView.class, "旧").performClick();
        assertResultsOpenedFor("旧");
        // The older 旧 is stored again as the newest record, so the stored order flips from 新, 旧 to
        // 旧, 新, and the shown tags follow.
        assertEquals(Arrays.asList("旧", "新"), storedHistory());
        assertEquals(Arrays.asList("旧", "新"), tags(MainSearchPreHistoryView.class));

        // This tap comes without any looper time passing since the previous tap, so nothing is
        // started. After one idle second the same tap opens the results, and the hot word joins
        // the type 2 history ahead of the older entries.
        tag(MainSearchPreHotWordView.class, "连衣裙").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tag(MainSearchPreHotWordView.class, "连衣裙").performClick();
        assertResultsOpenedFor("连衣裙");
        assertEquals(Arrays.asList("连衣裙", "旧", "新"), storedHistory());
    }

    @Test
    public void clearDeletesTheHistoryAndCancelFinishes() {
        record("旧", 1000L);
        open();
        // Clearing removes every type 2 record and the whole history row from the list, while the
        // hot-word row keeps all 7 tags.
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, SearchResultStore.loadRecent(app, 2, 50).size());
        assertNull(row(MainSearchPreHistoryView.class));
        assertEquals(7, tags(MainSearchPreHotWordView.class).size());

        activity.findViewById(R.id.canceltextview).performClick();
        assertTrue(activity.isFinishing());
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible. The loop after it
        // empties the whole started-intent queue, so later checks see only what the test itself
        // triggers.
        activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        // Drops the permission request.
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    private void record(String keyword, long time) {
        FilterRecord record = new FilterRecord();
        // Each record gets a random title, so two records with the same keyword still differ.
        // Level 2 marks it as history, and total carries the time that orders it, newest first.
        record.setTitle(UUID.randomUUID().toString());
        record.setLevel(2);
        record.setCode(keyword);
        record.setTotal(time);
        SearchResultStore.insertSearchResult(app, record);
    }

    private List<String> storedHistory() {
        List<String> keywords = new ArrayList<>();
        // Reads at most 50 type 2 records in the store's order and keeps only their keywords.
        for (FilterRecord record : SearchResultStore.loadRecent(app, 2, 50)) {
            keywords.add(record.getCode());
        }
        return keywords;
    }

    private void assertResultsOpenedFor(String keyword) {
        // Takes the next started intent off the queue. If nothing was started, it is null and the
        // next line fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra("keywords"));
    }

    /** The list's row of the given view class, laid out on a phone-sized screen. */
    private View row(Class<?> type) {
        // Runs queued main-looper work, then measures and lays out the list at 720 by 2560 pixels
        // so it creates its child views. Only children laid out within that height are searched,
        // and null means no such row is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.fragment_main_search_pre_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private ViewGroup tagGroup(Class<?> type) {
        // Any class other than the history view maps to the hot-word group id.
        int id = type == MainSearchPreHistoryView.class ? R.id.view_home_search_pre_history_group : R.id.view_main_search_pre_hotword_group;
        // Throws a NullPointerException when the row is absent, so use row directly where absence
        // is expected.
        return row(type).findViewById(id);
    }

    private List<String> tags(Class<?> type) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = tagGroup(type);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of a tag group is cast to TextView; any other child would throw a
            // ClassCastException.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private View tag(Class<?> type, String text) {
        ViewGroup group = tagGroup(type);
        for (int i = 0; i < group.getChildCount(); i++) {
            // contentEquals compares against any CharSequence, so styled text from getText still
            // matches a plain keyword.
            if (text.contentEquals(((TextView) group.getChildAt(i)).getText())) {
                return group.getChildAt(i);
            }
        }
        // Fails the test with the missing tag's text rather than returning null.
        throw new AssertionError("no tag " + text);
    }
}
