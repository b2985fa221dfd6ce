/*
 * Exercises the sticky header layout and the second-floor refresh layout under Robolectric.
 * Touches are dispatched by hand as MotionEvents 10 ms apart. Frames are simulated by advancing
 * the main looper's clock 16 ms and calling computeScroll, so flings and animations move only when
 * a test asks. JUnit makes a new instance per test, so each test gets its own activity and event
 * clock.
 */
package com.draleto.fanli.app.view.nested;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draleto.fanli.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sticky header layout's fading bar, pull-zoom view and fling; the second-floor refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyLayoutsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each touch is stamped 10 ms after the previous one, so the speed of a swipe follows from the
     * distances moved between events.
     */
    private long time = SystemClock.uptimeMillis();

    /** A sticky layout whose 400 px top view scrolls away, over a 600 px screen. */
    private NRStickyLayout sticky(View zoom) {
        NRStickyLayout sticky = new NRStickyLayout(activity);
        View top = new View(activity);
        top.setId(R.id.id_nr_stickylayout_top_view);
        sticky.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        sticky.addView(zoom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Children added in code get no inflate callback, so it is called by hand once both
        // children are in place.
        sticky.onFinishInflate();
        activity.setContentView(sticky, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();
        return sticky;
    }

    private void touch(View view, int action, int y) {
        // Arguments are evaluated left to right. Starting at T, the first call has down time T and
        // event time T+10; the next has T+10 and T+20.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, action, 100, y, 0));
    }

    /** Frames as the screen draws them: the clock moves on and the layout computes its scroll. */
    private static void frames(View view, int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    @Test
    public void theBarFadesInFromTheTopAndATapLeavesThePullZoomViewAlone() {
        View zoom = new View(activity);
        NRStickyLayout sticky = sticky(zoom);
        List<Integer> alphas = new ArrayList<>();
        sticky.setTranslucentView(new View(activity), Color.RED, 0, 300);
        sticky.setTranslucentChangedListener(alphas::add);
        sticky.scrollTo(0, 0);
        sticky.scrollTo(0, 100);
        sticky.scrollTo(0, 300);
        // Alpha tracks scrollY over the 0 to 300 range: 255 × 100 / 300 = 85. Exactly one value is
        // expected per scrollTo call.
        assertEquals(Arrays.asList(0, 85, 255), alphas);

        sticky.scrollTo(0, 0);
        sticky.setPullZoomView(zoom);
        shadowOf(Looper.getMainLooper()).idle();
        touch(sticky, MotionEvent.ACTION_DOWN, 500);
        touch(sticky, MotionEvent.ACTION_UP, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A tap with no movement must leave the zoom view's height as it was laid out.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, zoom.getLayoutParams().height);
    }

    @Test
    public void aTouchStopsTheHeadersFling() {
        NRStickyLayout sticky = sticky(new View(activity));
        // A quick swipe up, then a finger down again while the header still flings.
        for (int y = 500, action = MotionEvent.ACTION_DOWN; y >= 350; y -= 50, action = MotionEvent.ACTION_MOVE) {
            touch(sticky, action, y);
        }
        // The touch went down at 500 and moved to 450, 400 and 350, which is 150 px up in 30 ms
        // before the finger lifts.
        touch(sticky, MotionEvent.ACTION_UP, 350);
        frames(sticky, 1);
        touch(sticky, MotionEvent.ACTION_DOWN, 350);
        int stopped = sticky.getScrollY();
        frames(sticky, 100);
        // The fling must stop short of the 400 px top view, and 1.6 s of frames later the scroll
        // must not have moved.
        assertTrue("stopped at " + stopped, stopped < 400);
        assertEquals(stopped, sticky.getScrollY());
    }

    @Test
    public void aPullPastTheSecondFloorsDistanceReachesTheSecondFloor() {
        SecondFloorStickyRefreshLayout layout = new SecondFloorStickyRefreshLayout(activity, null);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> reached = new ArrayList<>();
        layout.setOnScrollToSecondFloorListener(() -> reached.add(layout.getRefreshState()));

        // A negative scrollY pulls the content down; this puts it 10 px past the trigger distance.
        layout.scrollTo(0, -layout.getTriggerSecondFloorDistance() - 10);
        layout.updateRefreshState();
        layout.handleTouchEnd();
        frames(layout, 200);
        // After 200 frames, or 3.2 s, the listener must have run exactly once, and the state it
        // read must be 9.
        assertEquals(Arrays.asList(9), reached);
    }
}
