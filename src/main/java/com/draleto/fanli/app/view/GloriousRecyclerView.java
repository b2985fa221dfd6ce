/*
 * Wraps whatever adapter it is given in an inner adapter that adds one header row and one footer
 * row around the wrapped items. The wrapper maps a list position to a wrapped position by
 * subtracting one when there is a header, and gives its own view types for the two extra rows. The
 * header and footer views live in fields of the list, so setting either one tells the current
 * wrapper to redraw every row.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list with the header row (position 0) and the footer row (last) that its callers hand it,
 * around the items of its adapter. The callers switch the footer's states themselves; unlike
 * HomeGloriousRecyclerView, it inflates no footer of its own.
 */
public class GloriousRecyclerView extends HomeGloriousRecyclerView {

    /**
     * The wrapped adapter's own view types must differ from these two values, or its rows would be
     * built as a header or a footer.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private View headerView;
    private View footerView;

    public GloriousRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * swapAdapter sets this wrapper as it is, in place of HomeGloriousRecyclerView's own.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        swapAdapter(new HeaderFooterAdapter(adapter), true);
    }

    public void addHeaderView(View view) {
        // A second call replaces the header, since there is only ever one header row.
        headerView = view;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setFooterView(View view) {
        footerView = view;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        setFooterView(view);
    }

    private class HeaderFooterAdapter extends Adapter<ViewHolder> {

        private final Adapter wrappedAdapter;

        HeaderFooterAdapter(Adapter adapter) {
            wrappedAdapter = adapter;
            // The wrapped adapter's own notify calls reach the list through the wrapper.
            wrappedAdapter.registerAdapterDataObserver(new ChangeForwarder(this));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // Header and footer holders need no binding, and onBindViewHolder skips them.
                return new ViewHolder(viewType == TYPE_HEADER ? headerView : footerView) {
                };
            }
            return wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
                wrappedAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position);
            }
        }

        @Override
        public int getItemCount() {
            // Five items with both a header and a footer give 7 rows: row 0 is the header, row 6
            // is the footer, and rows 1 to 5 show items 0 to 4.
            return wrappedAdapter.getItemCount() + (headerView != null ? 1 : 0) + (footerView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (headerView != null && position == 0) {
                return TYPE_HEADER;
            } else if (footerView != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return wrappedAdapter.getItemViewType(headerView != null ? position - 1 : position);
        }
    }
}
