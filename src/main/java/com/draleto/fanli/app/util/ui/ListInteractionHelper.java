/*
 * Turns scroll events and raw touches on one RecyclerView into four callbacks: load more, row tap,
 * row long press and a tap on a clickable view inside a row. The constructor wires a scroll
 * listener and a gesture detector, and an item touch listener feeds the detector. The callbacks
 * read the listener fields when the event happens, so the setters may be called at any time, and a
 * null listener just skips its callback. Taps find the row under the finger with
 * findChildViewUnder, then its adapter position through positionOf.
 */
package com.draleto.fanli.app.util.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Watches a RecyclerView for the user reaching its last row (load more) and for taps and long
 * presses on its rows. Positions are adapter positions of the list as shown (a header or footer
 * row counts).
 */
public class ListInteractionHelper {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View item);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(int position, View child);
    }

    /**
     * The list whose scroll and touch events drive every callback; it is set once in the
     * constructor.
     */
    private final RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public ListInteractionHelper(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last row asks for more.
                if (dy > 0 && isLastRowVisible() && onLoadMoreListener != null) {
                    // This fires on every scroll step while the last row stays in view, so the
                    // listener has to ignore calls that come while a load is already running.
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
        // The detector decides what counts as a tap or a long press; its callbacks only look up
        // the row and choose a listener.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View item = ListInteractionHelper.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap between rows finds no view, and positionOf turns that null into
                // NO_POSITION, which no listener receives.
                int position = positionOf(item);
                // A tap on a clickable view inside the row goes to the child listener instead.
                View child = position == RecyclerView.NO_POSITION || onItemChildClickListener == null ? null
                        : clickableChildUnder(item, e.getX() - item.getLeft(), e.getY() - item.getTop());
                // The child search was given the tap point in the row's own coordinates, found by
                // subtracting the row's left and top from the list coordinates.
                if (child != null) {
                    onItemChildClickListener.onItemChildClick(position, child);
                    return true;
                }
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, item);
                    return true;
                }
                // Returning false leaves the tap unconsumed when no listener took it.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View item = ListInteractionHelper.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = positionOf(item);
                // Long presses have no child variant: a long press anywhere on the row goes to the
                // row listener.
                if (position != RecyclerView.NO_POSITION && onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position, item);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The rows and the list keep handling the touch; the detector only watches it.
                gestureDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * The deepest visible clickable view below the row's root under (x, y), given in the parent's
     * coordinates; null when there is none.
     */
    private View clickableChildUnder(View parent, float x, float y) {
        // Only a ViewGroup has children to search, so a plain view ends the recursion with null.
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        // Children are tried from last to first, so a child drawn on top of an overlapping sibling
        // wins.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            // The point is moved into the child's coordinates before going deeper, so a clickable
            // grandchild is chosen over its clickable parent. For example, x 150 in a child whose
            // left is 100 becomes 50 inside it.
            View inner = clickableChildUnder(child, x - child.getLeft(), y - child.getTop());
            if (inner != null) {
                return inner;
            }
            if (child.isClickable()) {
                return child;
            }
        }
        return null;
    }

    private int positionOf(View item) {
        return item == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(item);
    }

    private boolean isLastRowVisible() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An empty list, or one without a layout manager, never asks for more.
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return false;
        }
        int lastVisible = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest counts: spans
            // ending at 17 and 19 give 19.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        // With 20 items the last row is position 19, so 19 or more counts as visible. Any other
        // layout manager leaves -1, which is below count - 1 for every non-empty list, so it never
        // triggers load more.
        return lastVisible >= layoutManager.getItemCount() - 1;
    }
}
