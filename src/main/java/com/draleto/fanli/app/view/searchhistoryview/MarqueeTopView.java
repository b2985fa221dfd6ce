/*
 * Shows adapter rows one at a time and slides each new one up from below. A Handler ticks every
 * intervalMillis: it advances currentPos with wrap-around, appends that row after the shown one
 * through updateCurrentView, and starts a Scroller moving up by itemHeight, which computeScroll
 * applies frame by frame. updateCurrentView keeps at most two children. Ticks start when the view
 * is attached to a window and stop when it is detached.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.draleto.fanli.app.util.common.ColorUtils;

/**
 * 垂直滚动的跑马灯视图
 */
public class MarqueeTopView extends LinearLayout {

    private static final String TAG = "MarqueeTopView";
    private Scroller scroller;
    private int itemHeight = ColorUtils.dpToPx(40.0F); // 每个itemview的默认高度。默认为40dp
    private int scrollDuration = 1000;
    private BaseAdapter adapter;
    private int currentPos;
    private int intervalMillis = 4000;

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops any other queued tick, so repeated starts still run a single loop.
            removeMessages(0);
            if (scroller.isFinished()) {
                // Wraps around: with 3 items, position 2 goes to 0.
                currentPos = (currentPos == adapter.getCount() - 1) ? 0 : currentPos + 1;
                updateCurrentView();
                if (getChildCount() > 1) {
                    // The scroll restarts at 0, where the surviving old row sits after the
                    // removal, and ends at itemHeight, showing the new row.
                    scroller.startScroll(0, 0, 0, itemHeight, scrollDuration);
                }
            }
            sendEmptyMessageDelayed(0, intervalMillis);
        }
    };

    public MarqueeTopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void startAutoScroll() {
        if (adapter != null && adapter.getCount() > 1 && scrollHandler != null) {
            // The first tick comes after interval minus duration, 4000 - 1000 = 3000 ms with the
            // defaults; a single item never scrolls.
            scrollHandler.sendEmptyMessageDelayed(0, intervalMillis - scrollDuration);
        }
    }

    public void stopAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    public MarqueeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        scroller.abortAnimation();
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Compares the new height with the scroll target; for example, height 40 and final
                // Y 40 give 0, and nothing changes.
                int delta = (bottom - top) - scroller.getFinalY();
                if (delta != 0) {
                    if (scroller.isFinished()) {
                        if (getChildCount() > 1) {
                            // When idle, pins the offset so that the second, newest child is the
                            // one shown.
                            scrollTo(0, itemHeight);
                        } else {
                            scrollTo(0, 0);
                        }
                    } else if (scroller.getFinalY() != 0) {
                        // While animating, the target becomes final Y plus delta, which equals the
                        // new view height.
                        scroller.setFinalY(scroller.getFinalY() + delta);
                        invalidate();
                    }
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        // Copies the Scroller's current Y each frame and invalidates until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }


    private void updateCurrentView() {
        int count = getChildCount();
        View oldView = null;
        if (count > 1) {
            // 回收第一个view
            oldView = getChildAt(0);
            removeView(oldView);
        }

        // The removed row goes back as convertView so the adapter can refill it instead of
        // inflating a new one.
        View view = adapter.getView(currentPos, oldView, null);
        if (view != null) {
            addView(view, LayoutParams.MATCH_PARENT, itemHeight);
        }
    }


    /**
     * Updates the height for later rows and the scroll distance, and resizes existing children;
     * returns this for chaining.
     */
    public MarqueeTopView setItemHeight(int height) {
        itemHeight = height;
        int count = getChildCount();
        if (count > 0) {
            for (int k = 0; k < count; k++) {
                View child = getChildAt(k);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp != null) {
                    lp.height = height;
                    child.setLayoutParams(lp);
                }
            }
        }
        return this;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }
}
