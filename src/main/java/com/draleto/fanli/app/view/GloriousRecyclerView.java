package com.draleto.fanli.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * HomeGloriousRecyclerView with a header row: the header takes position 0, ahead of the items.
 */
public class GloriousRecyclerView extends HomeGloriousRecyclerView {

    public GloriousRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerView = view;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        setFooterView(view);
    }
}
