/*
 * Gives every cell of a grid a divider on its right and bottom sides. getItemOffsets reserves that
 * space around each cell, and onDraw paints the divider into it underneath the cells. Both use the
 * drawable's intrinsic size.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: the drawable, at its own width and height, along the right and bottom edge of
 * every cell.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, the last row and column included, gets the same offsets, so the grid also
        // has a divider along its outer right and bottom.
        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight();
            int bottom = child.getBottom();
            // Right edge, then bottom edge including the corner.
            divider.setBounds(right, child.getTop(), right + divider.getIntrinsicWidth(), bottom);
            divider.draw(canvas);
            divider.setBounds(child.getLeft(), bottom, right + divider.getIntrinsicWidth(), bottom + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
