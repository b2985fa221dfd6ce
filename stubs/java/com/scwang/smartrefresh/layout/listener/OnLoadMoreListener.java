package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the load-more listener (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not
 * served by a registry): called when a pull-up is released far enough, or (auto load more) when the
 * content is scrolled to its end.
 */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
