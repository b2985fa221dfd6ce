package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the default header creator (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout,
 * not served by a registry): makes the header of each SmartRefreshLayout that declares none.
 */
public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
