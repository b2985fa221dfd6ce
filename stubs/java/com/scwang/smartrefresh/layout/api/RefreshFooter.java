package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the refresh footer type (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not
 * served by a registry): shown below the content while pulling up / loading more.
 */
public interface RefreshFooter extends RefreshInternal {
}
