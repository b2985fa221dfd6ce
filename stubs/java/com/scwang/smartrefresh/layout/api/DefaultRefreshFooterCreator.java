package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the default footer creator (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout,
 * not served by a registry): makes the footer of each SmartRefreshLayout that declares none.
 */
public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
