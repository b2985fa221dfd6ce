/*
 * Draws a divider drawable between the visible children of a LinearLayout, making room for it by
 * writing the divider's size into child margins as each child is measured. setDividerDrawable
 * caches the drawable's intrinsic size, measureChildWithMargins puts it into the top margin
 * (vertical) or left margin (horizontal), and onDraw paints a strip into each gap. Measure and
 * draw both ask hasVisibleChildBefore, so a strip is drawn only where space was reserved, and
 * neither happens unless SHOW_DIVIDER_MIDDLE is set in the show-dividers flags.
 */
package com.draleto.fanli.app.view.hozscrollerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding};
    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;

    public DividerLinearLayout(Context context) {
        super(context);
    }

    /**
     * The drawable is stored here and not passed to the base class, so this class's onDraw paints
     * it; a null drawable zeroes both sizes, so later measures add no margin.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        if (divider != this.divider) {
            this.divider = divider;
            if (divider != null) {
                dividerWidth = divider.getIntrinsicWidth();
                dividerHeight = divider.getIntrinsicHeight();
            } else {
                dividerWidth = 0;
                dividerHeight = 0;
            }
            // Drawing is switched on only while a divider exists, and a new layout is requested
            // because the margins set during measure depend on the cached sizes.
            setWillNotDraw(divider == null);
            requestLayout();
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The margin is written into the child's own LayoutParams before the base measure runs, so
        // the base class counts the divider as margin space. With a 2 px high divider in a
        // vertical layout, each visible child that follows a visible child is measured with a top
        // margin of 2.
        int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (hasVisibleChildBefore(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1 && hasVisibleChildBefore(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec,
                widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawVerticalDividers(canvas);
            } else {
                drawHorizontalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The strip above a child starts at the child's top minus its top margin, the gap reserved
     * during measure: a child at top 120 with a 2 px margin gets a divider from 118 to 120.
     */
    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasVisibleChildBefore(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (hasVisibleChildBefore(count)) {
            final View child = getChildAt(count - 1);
            int top;
            if (child == null) {
                top = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                top = child.getBottom();
            }

            drawHorizontalDivider(canvas, top);
        }
    }

    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasVisibleChildBefore(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (hasVisibleChildBefore(count)) {
            final View child = getChildAt(count - 1);
            int left;
            if (child == null) {
                left = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                left = child.getRight();
            }

            drawVerticalDivider(canvas, left);
        }
    }

    /**
     * In a 300 px wide layout with 10 px padding on each side and a divider padding of 5, the
     * strip runs from x 15 to 285 and is dividerHeight tall.
     */
    private void drawHorizontalDivider(Canvas canvas, int top) {
        divider.setBounds(getPaddingLeft() + getDividerPadding(), top,
                getWidth() - getPaddingRight() - getDividerPadding(), top + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, int left) {
        divider.setBounds(left, getPaddingTop() + getDividerPadding(),
                left + dividerWidth, getHeight() - getPaddingBottom() - getDividerPadding());
        divider.draw(canvas);
    }

    /**
     * True only when the index lies strictly between 0 and the child count, middle dividers are
     * enabled and an earlier child is not GONE; INVISIBLE children still count. With children A
     * (GONE) and B, index 1 scans only A and returns false, so B gets no divider.
     */
    private boolean hasVisibleChildBefore(int index) {
        if (index == 0 || index == getChildCount()) {
            return false;
        }

        if ((getShowDividers() & SHOW_DIVIDER_MIDDLE) == 0) {
            return false;
        }

        for (int i = index - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                return true;
            }
        }
        return false;
    }
}
