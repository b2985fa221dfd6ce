/*
 * Draws a bar along the bottom edge under one tab of the base class's tabLayout strip.
 * setCurrentTab and onPageScrolled store a tab position and a fraction of the way toward the next
 * tab, and dispatchDraw reads both after the children are drawn. The display listener gets the
 * index on every setCurrentTab call, even when the index repeats.
 */
package com.draleto.fanli.app.view.hozscrollerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab strip that draws an indicator bar under the current tab. The bar follows the pager while a
 * page is dragged, and the OnDisplayListener hears of each tab the bar comes to rest under.
 */
public abstract class ImageTabIndicator extends BaseFlexibleTabIndicator {

    public interface OnDisplayListener {
        void onDisplay(int index);
    }

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int scrollPosition = 0;
    private float scrollOffset = 0;
    private OnDisplayListener displayListener;

    public ImageTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels, truncated to whole pixels: a density of 1.5 gives 3, and
        // a density of 0.75 gives 1.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        this.displayListener = listener;
    }

    protected void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void setCurrentTab(int index) {
        super.setCurrentTab(index);
        scrollPosition = index;
        // A zero offset puts the bar exactly under the chosen tab.
        scrollOffset = 0;
        if (displayListener != null) {
            displayListener.onDisplay(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The stored position can be out of range when the strip has no tabs, or fewer tabs than
        // before; then no bar is drawn.
        if (scrollPosition < 0 || scrollPosition >= tabLayout.getChildCount()) {
            return;
        }
        View tab = tabLayout.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the bar lies between their tabs, in proportion to the drag.
        if (scrollOffset > 0 && scrollPosition + 1 < tabLayout.getChildCount()) {
            View next = tabLayout.getChildAt(scrollPosition + 1);
            // Example: a tab spanning 100 to 200 and the next spanning 200 to 350, at offset 0.4,
            // give a left edge of 140 and a right edge of 260.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // Tab edges are relative to tabLayout, so its left edge is added to get this view's
        // coordinates.
        left += tabLayout.getLeft();
        right += tabLayout.getLeft();
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
