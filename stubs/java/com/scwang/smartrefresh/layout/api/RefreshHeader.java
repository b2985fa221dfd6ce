package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the refresh header type (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not
 * served by a registry): shown above the content while pulling down / refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
