/*
 * Holds one scrollable view, answers whether it is scrolled to its top, and passes a fling on to
 * it, choosing the check or fling call by the view's runtime type. The view is set from outside
 * through setScrollableView; while it is null, or of a type no check matches, isAtTop returns
 * false and fling does nothing.
 */
package com.draleto.fanli.app.view.nested;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class DefaultScrollableViewController implements ScrollableViewController {

    private View scrollableView;

    @Override
    public boolean isAtTop() {
        // AdapterView, ScrollView and RecyclerView are all ViewGroups, so the ViewGroup test must
        // stay last or it would take them with a plain scrollY check.
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) scrollableView);
        }

        if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        }

        if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        }

        if (scrollableView instanceof ViewGroup) {
            return isViewGroupAtTop((ViewGroup) scrollableView);
        }
        return false;
    }

    @Override
    public void fling(int currVelocity, int distance, int duration) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // From Lollipop AbsListView has a velocity-based fling; older releases fall back to a
            // smooth scroll over the distance and duration the caller passes in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(currVelocity);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(currVelocity);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, currVelocity);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, currVelocity);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollableView;
    }

    @Override
    public void setScrollableView(View view) {
        this.scrollableView = view;
    }

    /**
     * An adapter view with no children counts as at the top. Otherwise the first shown item must
     * be position 0 and its view's top must be 0; position 0 with top -12 means the list is 12 px
     * into its first item, so the result is false.
     */
    private boolean isAdapterViewAtTop(AdapterView view) {
        if (view != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            View firstVisibleView = view.getChildAt(0);
            if (firstVisibleView != null) {
                if (firstVisiblePosition == 0 && (firstVisibleView.getTop() == 0)) { // 达到父层顶部
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isScrollViewAtTop(ScrollView scrollView) {
        if (scrollView != null) {
            return (scrollView.getScrollY() <= 0);
        }
        return false;
    }

    private boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only linear layout managers (GridLayoutManager extends LinearLayoutManager) can
            // report a first visible position here; any other manager makes the view report not at
            // top.
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstVisibleView = recyclerView.getChildAt(0);
                if (firstVisibleView != null) {
                    if (firstVisiblePosition == 0 && (firstVisibleView.getTop() == 0)) { // 达到父层顶部
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isViewGroupAtTop(ViewGroup viewGroup) {
        if (viewGroup != null) {
            return (viewGroup.getScrollY() <= 0);
        }
        return false;
    }
}
