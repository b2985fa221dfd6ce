package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the refresh layout's interface (SmartRefreshLayout 1.x,
 * com.scwang.smartrefresh.layout, not served by a registry): what the app sets on a
 * SmartRefreshLayout and how it ends a refresh or a load.
 */
public interface RefreshLayout {

    /** Load more by itself once the content is scrolled to its end, without a pull. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /**
     * Drag the content beyond its edges with nothing to refresh or load (this stand-in never does).
     */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    /** Bounce when a fling hits the content's edge (this stand-in never does). */
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** Allow a pull-up load when the content does not fill the layout. */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** Let the content scroll while a refresh or load is running. */
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    /**
     * Colour resources: the header's and footer's background, then their text and progress colour.
     */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh: the header shows the result and slides away. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a running load: the footer shows the result and slides away. */
    RefreshLayout finishLoadMore(boolean success);
}
