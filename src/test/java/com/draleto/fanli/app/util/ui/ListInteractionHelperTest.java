/*
 * Attaches ListInteractionHelper to a RecyclerView of fixed-height rows in a plain Activity and
 * records what its three listeners report. showList registers the listeners before setContentView
 * and idles the main looper, so the first layout has run and rows exist as children. The paging
 * test scrolls in steps and expects exactly one load-more, when a downward scroll brings the last
 * row into view. The touch test sends down and up events into the second row, once quickly and
 * once held past the long-press timeout.
 */
package com.draleto.fanli.app.util.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's paging, collect tap and coupon long press rest on these: more is asked for when
 * a downward scroll shows the last row; a tap and a long press report the row's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListInteractionHelperTest {

    /**
     * All three listeners append here, so one list shows the order of "more", "click n" and "long
     * n".
     */
    private final List<String> events = new ArrayList<>();

    private RecyclerView showList(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // At 100 pixels a row, 50 rows are 5000 pixels tall, so the first layout shows
                // only part of the list and there is room to scroll.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        ListInteractionHelper helper = new ListInteractionHelper(activity, list);
        helper.setOnLoadMoreListener(() -> events.add("more"));
        helper.setOnItemClickListener((position, item) -> events.add("click " + position));
        helper.setOnItemLongClickListener((position, item) -> events.add("long " + position));
        activity.setContentView(list);
        // Idling runs the pending layout; without it the list has no children yet, and getChildAt
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void touch(RecyclerView list, int action, View row) {
        long now = SystemClock.uptimeMillis();
        // The point is 10 pixels in from the row's top-left corner, in list coordinates because
        // the row's parent is the list, so it lands inside that row.
        MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + 10, row.getTop() + 10, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void loadsMoreOnlyWhenScrollingDownShowsTheLastRow() {
        RecyclerView list = showList(50);
        // 300 pixels down leaves the last row far off screen, so nothing is reported.
        list.scrollBy(0, 300);
        assertEquals(new ArrayList<String>(), events);
        // The huge scroll stops at the list's end, which shows the last row; the count of one
        // shows a single scroll asks only once.
        list.scrollBy(0, 100000);
        assertEquals(1, events.size());
        assertEquals("more", events.get(0));
        // Moving back up while near the end asks for nothing more, so the direction, not just the
        // last row's visibility, decides.
        list.scrollBy(0, -300);
        assertEquals(1, events.size());
    }

    @Test
    public void tapAndLongPressReportTheRowPosition() {
        RecyclerView list = showList(50);
        // The list is at its top, so child 1 is adapter position 1.
        View second = list.getChildAt(1);
        touch(list, MotionEvent.ACTION_DOWN, second);
        touch(list, MotionEvent.ACTION_UP, second);
        touch(list, MotionEvent.ACTION_DOWN, second);
        // Advancing the clock past the long-press timeout, with a 200 ms margin, lets the long
        // press fire before the up; the final list shows this up adds no second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(list, MotionEvent.ACTION_UP, second);
        assertEquals("[click 1, long 1]", events.toString());
    }
}
