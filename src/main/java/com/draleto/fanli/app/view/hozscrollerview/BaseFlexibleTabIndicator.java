/*
 * Keeps a row of tabs, built by the subclass, in step with a ViewPager. The strip registers itself
 * as the pager's page change listener, so a page selection drives setCurrentTab. A tap goes first
 * through the optional OnTabSelectedListener and then to the pager, whose callback updates the
 * tabs in turn. Without a pager, a tap updates the tabs directly. Subclasses supply the tab count,
 * the tab views and how a tab looks when it is current.
 */
package com.draleto.fanli.app.view.hozscrollerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling strip of tabs over a ViewPager. A tap on a tab asks the
 * OnTabSelectedListener first and, when it agrees, turns the pager to that page; a page turned in
 * the pager marks its tab as the current one and scrolls it into view. Page events are passed on
 * to the listener set with setOnPageChangeListener.
 */
public abstract class BaseFlexibleTabIndicator extends HorizontalScrollView implements HorizontalScrollerPageListener {

    public interface OnTabSelectedListener {
        /**
         * @return true to turn the pager to the tapped tab
         */
        boolean onTabSelected(int index);
    }

    /**
     * The single child of this scroll view; it holds exactly the tabs built by
     * notifyDataSetChanged, in index order.
     */
    protected final DividerLinearLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * Remembered so the tabs can be rebuilt on the right tab when no pager is set.
     */
    protected int currentIndex = 0;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabSelectedListener tabSelectedListener;

    public BaseFlexibleTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the strip's width when the tabs together are
        // narrower than the strip.
        setFillViewport(true);
        tabLayout = new DividerLinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The number of tabs to show. */
    protected abstract int getTabCount();

    /** Builds the view of the tab at index. */
    protected abstract View createTabView(int index);

    /** Shows tab as the current tab or as one of the others. */
    protected abstract void updateTabView(View tab, boolean current);

    public void setViewPager(ViewPager viewPager) {
        // The strip leaves the old pager first, so only the newest pager drives it.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The tabs are rebuilt every time the pager changes, and start on the pager's current
        // page.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /** Builds the tabs again, e.g. after the titles changed. */
    public void notifyDataSetChanged() {
        // All tabs and their click listeners are dropped before the rebuild, so calling this twice
        // never doubles the tabs.
        tabLayout.removeAllViews();
        for (int i = 0; i < getTabCount(); i++) {
            // Each listener captures its own copy of the index, because an anonymous class can't
            // use the changing loop variable.
            final int index = i;
            View tab = createTabView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
            // Tabs keep their own width; room left over is shared out among them.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(viewPager != null ? viewPager.getCurrentItem() : currentIndex);
    }

    private void onTabClicked(int index) {
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(index)) {
            return;
        }
        if (viewPager != null) {
            // The tabs aren't updated here; the pager's onPageSelected does that.
            viewPager.setCurrentItem(index);
        } else {
            setCurrentTab(index);
        }
    }

    protected void setCurrentTab(int index) {
        // An index outside the tabs still sets currentIndex, marks every tab as not current and
        // scrolls nowhere.
        currentIndex = index;
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            updateTabView(tabLayout.getChildAt(i), i == index);
        }
        if (index >= 0 && index < count) {
            final View tab = tabLayout.getChildAt(index);
            // After layout the tab has its place: it is then scrolled to the middle of the strip.
            post(new Runnable() {
                @Override
                public void run() {
                    // For a 400 px strip and a 100 px tab whose left edge is at 600, the strip
                    // scrolls to 600 - 150 = 450, which puts the tab at 150 to 250 inside the
                    // strip.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events only go on to the outside listener; the strip itself reacts only to page
        // selection.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
