/*
 * Frame layout that stacks its children vertically beneath an empty band as tall as its
 * grandparent's measured height. onMeasure lets the base class measure the children, takes that
 * height when a grandparent exists, and adds each child's height; onLayout then places the
 * children one after another below the band, replacing the frame layout's positions.
 */
package com.draleto.fanli.app.view.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class NestedRefreshHeaderContainer extends FrameLayout {
    private static final String TAG = NestedRefreshHeaderContainer.class.getSimpleName();

    private int       headerHeight;

    public NestedRefreshHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final ViewParent parent = getParent();
        final ViewParent swipeRefreshLayout = parent != null ? parent.getParent() : null;
        if (swipeRefreshLayout != null) {
            headerHeight = ((View) swipeRefreshLayout).getMeasuredHeight();
        }
        // With a grandparent 800 px tall and one 120 px child, the container is 920 px tall and
        // the child is laid out from 800 to 920; without a grandparent the last stored height,
        // initially 0, is used.
        int height = headerHeight;
        for (int i = 0; i < getChildCount(); i++) {
            height += getChildAt(i).getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int offset = headerHeight;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
            offset += child.getMeasuredHeight();
        }
    }

    /**
     * Replaces every current child with the given view.
     */
    public void setContentView(View headerView) {
        removeAllViews();
        addView(headerView);
    }
}
