package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the default initializer (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not
 * served by a registry): sets up each SmartRefreshLayout as it is made.
 */
public interface DefaultRefreshInitializer {

    void initialize(Context context, RefreshLayout layout);
}
