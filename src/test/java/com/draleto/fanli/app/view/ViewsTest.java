/*
 * Lays out the app's custom views in a real Activity and checks their geometry. show fixes a
 * RecyclerView at 300 by 1000, sets its layout manager and adapter, and idles the main looper so
 * layout is done before rows are read back through texts or offsets. Rows prints each row's
 * position and view type, so a wrapper that drops or changes types shows up in the text. The tests
 * cover HomeGloriousRecyclerView and GloriousRecyclerView passing rows and inserts through,
 * GridDividerDecoration's offsets and drawing, ScrollerLayout taking a horizontal drag, and
 * DividerLinearLayout's gaps.
 */
package com.draleto.fanli.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleto.fanli.app.view.hozscrollerview.DividerLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lists' header/footer wrappers, the grid divider, the horizontal pager and the divider row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A list of rows numbered "position:view type"; odd rows are of type 7. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * count can be changed by the tests to grow the list, and each change is paired with a
         * notify call so the adapter and the list agree.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // The tag keeps the type the row was created with, so the bound text shows what the
            // wrapper passed to onCreateViewHolder.
            row.setTag(viewType);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(position + ":" + holder.itemView.getTag());
        }

        @Override
        public int getItemViewType(int position) {
            // For three rows this gives the texts "0:0", "1:7" and "2:0".
            return position % 2 == 0 ? 0 : 7;
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private RecyclerView show(RecyclerView list, RecyclerView.LayoutManager layout, RecyclerView.Adapter adapter) {
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        // 1000 pixels holds up to 25 rows of 40, so every row in these tests is a laid-out child.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void headerFooterListsKeepTheRowTypesAndShowTheAdaptersChanges() {
        // Both wrappers go through the same checks; no header or footer is added, so rows must map
        // one to one onto the adapter.
        for (RecyclerView list : new RecyclerView[]{new HomeGloriousRecyclerView(activity), new GloriousRecyclerView(activity, null)}) {
            Rows rows = new Rows(3);
            show(list, new LinearLayoutManager(activity), rows);
            assertEquals(Arrays.asList("0:0", "1:7", "2:0"), texts(list));

            // count is raised before the notify, so the adapter already reports 4 when the wrapper
            // hears of the insert.
            rows.count = 4;
            rows.notifyItemInserted(3);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("0:0", "1:7", "2:0", "3:7"), texts(list));
        }
    }

    /** Each row's offsets as [left, right, bottom]. */
    private static List<List<Integer>> offsets(RecyclerView list, GridDividerDecoration decoration) {
        List<List<Integer>> offsets = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect rect = new Rect();
            // Offsets are read child by child; with every row on screen, child order is adapter
            // order.
            decoration.getItemOffsets(rect, list.getChildAt(i), list, new RecyclerView.State());
            offsets.add(Arrays.asList(rect.left, rect.right, rect.bottom));
        }
        return offsets;
    }

    @Test
    public void theGridDividerLeavesTheLastRowOutAndSpacesTheColumnsEvenly() {
        // Six items in 3 columns make two rows, and only the first row gets the bottom size of 30.
        RecyclerView list = show(new RecyclerView(activity), new GridLayoutManager(activity, 3), new Rows(6));
        GridDividerDecoration.DividerBuilder builder = new GridDividerDecoration.DividerBuilder(activity).setSize(30);
        List<Integer> bottoms = new ArrayList<>();
        for (List<Integer> offset : offsets(list, builder.build())) {
            bottoms.add(offset.get(2));
        }
        assertEquals(Arrays.asList(30, 30, 30, 0, 0, 0), bottoms);

        // A header row first: the items' rows stay as they were.
        list.setAdapter(new Rows(7));
        shadowOf(Looper.getMainLooper()).idle();
        bottoms.clear();
        for (List<Integer> offset : offsets(list, builder.setHasHeader(true).build())) {
            bottoms.add(offset.get(2));
        }
        assertEquals(Arrays.asList(0, 30, 30, 30, 0, 0, 0), bottoms);

        // Side spacing 20 at both edges, 10 between neighbours.
        list.setAdapter(new Rows(3));
        shadowOf(Looper.getMainLooper()).idle();
        // Each column gives up 20 pixels in all (20+0, 10+10, 0+20), so the columns stay equal in
        // width; every gap between neighbours is 0+10 or 10+0, and one row of three is the last
        // row, so its bottom is 0.
        GridDividerDecoration spaced = new GridDividerDecoration.DividerBuilder(activity).setSpacing(20, 10).build();
        assertEquals(Arrays.asList(Arrays.asList(20, 0, 0), Arrays.asList(10, 10, 0), Arrays.asList(0, 20, 0)), offsets(list, spaced));

        // The upright strips run right of every column but the last.
        List<Float> strips = new ArrayList<>();
        // The Canvas subclass keeps the left edge of every rectangle exactly 10 wide; with size 10
        // those are the upright strips.
        new GridDividerDecoration.DividerBuilder(activity).setSize(10).build().onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (right - left == 10) {
                    strips.add(left);
                }
            }
        }, list, new RecyclerView.State());
        assertEquals(Arrays.asList((float) list.getChildAt(0).getRight(), (float) list.getChildAt(1).getRight()), strips);
    }

    @Test
    public void thePagerTakesADragThatStartsOnAPlainChild() {
        // Both children fill the 300-wide pager, so there is content beyond the first page to
        // scroll to.
        ScrollerLayout pager = new ScrollerLayout(activity, null);
        pager.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        pager.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        long time = SystemClock.uptimeMillis();
        int x = 250;
        // The drag goes down at x 250, then moves at 200, 150 and 100, each event 16 ms after the
        // last, at y 50 over a plain View; sending it to the root means the pager must intercept
        // it.
        for (int action = MotionEvent.ACTION_DOWN; x >= 100; x -= 50, action = MotionEvent.ACTION_MOVE) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, action, x, 50, 0));
        }
        // A scroll of at least 100 of the 150 pixels dragged shows the pager took the drag rather
        // than leaving it to the child.
        assertTrue("scrollX " + pager.getScrollX(), pager.getScrollX() >= 100);
    }

    @Test
    public void theDividerRowLeavesAndDrawsGapsBetweenItsChildren() {
        DividerLinearLayout row = new DividerLinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            // Three children 50 wide with a 4-pixel divider between them give left edges of 0, 54
            // and 108.
            row.addView(new View(activity), new LinearLayout.LayoutParams(50, 20));
        }
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(4, 4);
        row.setDividerDrawable(divider);
        row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 54, 108), Arrays.asList(row.getChildAt(0).getLeft(),
                row.getChildAt(1).getLeft(), row.getChildAt(2).getLeft()));
        row.draw(new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)));
        // The drawable's bounds are left from the last divider drawn, the gap after the second
        // child, which starts at its right edge: 54 + 50 = 104.
        assertEquals(104, divider.getBounds().left);
    }
}
