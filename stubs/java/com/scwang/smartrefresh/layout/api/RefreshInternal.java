/*
 * The library's onFinish returns an int delay; here it returns nothing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in part (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not served by a registry):
 * what the layout asks of its header and footer.
 */
public interface RefreshInternal {

    View getView();

    /** The layout's state changed to one that concerns this part. */
    void onStateChanged(RefreshLayout layout, RefreshState state);

    /** The refresh or load this part showed has ended. */
    void onFinish(RefreshLayout layout, boolean success);

    /** Colours (background, then text and progress) for what has not been coloured yet. */
    void setPrimaryColors(int... colors);
}
