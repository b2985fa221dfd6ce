/*
 * Presets the support library's DividerItemDecoration to VERTICAL, so callers pass only a context.
 */
package com.draleto.fanli.app.view;

import android.content.Context;

/**
 * The theme's list divider under each row of a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
