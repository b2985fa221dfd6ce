package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the refresh listener (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not
 * served by a registry): called when a pull-down is released far enough.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
