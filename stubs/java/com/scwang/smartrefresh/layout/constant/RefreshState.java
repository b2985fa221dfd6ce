/*
 * The library has more states.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in part (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not served by a registry):
 * the states of a SmartRefreshLayout.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
