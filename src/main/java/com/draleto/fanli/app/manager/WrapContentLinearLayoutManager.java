/*
 * Adds only a Context constructor; layout and measuring come from LinearLayoutManager, which is
 * vertical by default.
 */
package com.draleto.fanli.app.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout; it measures to its rows when the list wraps its content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
