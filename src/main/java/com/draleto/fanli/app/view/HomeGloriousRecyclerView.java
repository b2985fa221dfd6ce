/*
 * Wraps whatever adapter is set in a HeaderFooterAdapter that adds a header row, a footer row and,
 * while the wrapped adapter is empty, a placeholder row. Every other position goes to the wrapped
 * adapter, shifted past the header. A footer layout is inflated each time a footer holder is
 * created, and its parts are cached in fields that setLoadState switches between loading,
 * pull-to-load-more and no-more-data. ChangeForwarder turns every change the wrapped adapter
 * reports into a full refresh. setFooterView and setEmptyView notify the wrapper, so setAdapter
 * must have run first with a non-null adapter.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleto.fanli.app.R;

public class HomeGloriousRecyclerView extends RecyclerView {

    /**
     * View types claimed by the wrapper; a wrapped row reporting one of these values is routed to
     * a static holder instead of the wrapped adapter's.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_EMPTY = 3;
    private View headerView;
    private View footerView;
    private View emptyView;

    private LinearLayout pullLoadMoreLayout;
    private LinearLayout noMoreLayout;
    private LinearLayout footerLayout;
    private TextView noMoreDataTextView;

    private Context context;
    private HeaderFooterAdapter wrapperAdapter;

    /**
     * Both start true, so a new footer shows the loading state until setLoadState says otherwise.
     */
    private boolean isLoading = true;
    private boolean isPullLoadMore = true;

    private ImageView progressBar;
    /**
     * Created once and reused for every inflated footer, so starting or stopping it affects
     * whichever footer is current.
     */
    private com.scwang.smartrefresh.layout.internal.ProgressDrawable progressDrawable;

    public HomeGloriousRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public HomeGloriousRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeGloriousRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The view passed in only marks that a footer exists: creating the footer holder replaces it
     * with a freshly inflated footer layout.
     */
    public void setFooterView(View view) {
        footerView = view;
        wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1); // 头部或者尾部被插入或者移除更新数据
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        wrapperAdapter.notifyDataSetChanged();  // 缺省图状态是否现在更新数据
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // With null, the wrapper built earlier, or null if there was none, is handed to
        // RecyclerView again.
        if (adapter != null) {
            wrapperAdapter = new HeaderFooterAdapter(adapter);
        }
        super.setAdapter(wrapperAdapter);
    }


    private class HeaderFooterAdapter extends Adapter<ViewHolder> {

        private Adapter wrappedAdapter;

        public HeaderFooterAdapter(Adapter adapter) {
            wrappedAdapter = adapter;
            // The wrapped adapter's own notify calls reach the list through the wrapper.
            wrappedAdapter.registerAdapterDataObserver(new ChangeForwarder(this));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new StaticViewHolder(headerView);
            } else if (viewType == TYPE_EMPTY) {
                return new StaticViewHolder(emptyView);
            } else if (viewType == TYPE_FOOTER) {
                // footerView and the cached parts now point at this new layout, and
                // updateFooterState applies the current load state to it at once.
                footerView = LayoutInflater.from(context).inflate(R.layout.recyclerview_footer, viewGroup, false);
                initFooterViews(footerView);
                updateFooterState();
                return new StaticViewHolder(footerView);
            }
            return wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                return;
            } else if (type == TYPE_EMPTY) {
                return;
            } else if (type == TYPE_FOOTER) {
                return;
            }

            int actualPosition = getRealPosition(position);
            wrappedAdapter.onBindViewHolder(holder, actualPosition);
        }


        @Override
        public int getItemCount() {
            // Example: 5 wrapped items with a footer give 6; 0 wrapped items with an empty view
            // and a footer give 2, the placeholder and the footer.
            int count = wrappedAdapter.getItemCount();

            if (emptyView != null && count == 0) {
                count++;
            }
            if (headerView != null) {
                count++;
            }

            if (footerView != null) {
                count++;
            }
            return count;
        }


        @Override
        public int getItemViewType(int position) {
            // The header owns position 0 and the footer the last position before the empty test
            // runs. With no header, an empty view, a footer and no wrapped items, position 1 is
            // the footer and position 0 the placeholder.
            if (headerView != null && position == 0) {
                return TYPE_HEADER;
            } else if (footerView != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            } else if (emptyView != null && wrappedAdapter.getItemCount() == 0) {
                return TYPE_EMPTY;
            }

            return wrappedAdapter.getItemViewType(getRealPosition(position));
        }

        /**
         * Undoes the header shift: with a header, wrapper position 3 is wrapped position 2.
         */
        private int getRealPosition(int position) {
            if (headerView != null) {
                return position - 1;
            } else {
                return position;
            }
        }

        class StaticViewHolder extends ViewHolder {
            StaticViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Looks up the footer's parts by id and colors the shared drawable again for each new footer.
     */
    private void initFooterViews(View footerView) {
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.nomoredatalayout);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footerlayout);
        noMoreDataTextView = (TextView) footerView.findViewById(R.id.nomoredatatextview);
        pullLoadMoreLayout = (LinearLayout) footerView.findViewById(R.id.pullloadmorelayout);
        progressBar = (ImageView) footerView.findViewById(R.id.progressBar);
        if (progressDrawable == null) {
            progressDrawable = new com.scwang.smartrefresh.layout.internal.ProgressDrawable();
        }
        progressDrawable.setColor(context.getResources().getColor(R.color.progress_drawable_color));
        progressBar.setBackground(progressDrawable);
    }

    /**
     * isLoading wins over isPullLoadMore. Before any footer exists the show methods return early,
     * and the stored flags are applied when the footer is inflated.
     */
    public void setLoadState(boolean isLoading, boolean isPullLoadMore) {
        this.isLoading = isLoading;
        this.isPullLoadMore = isPullLoadMore;
        updateFooterState();
    }

    private void updateFooterState() {
        if (isLoading) {
            showLoading();
            return;
        }
        if (isPullLoadMore) {
            showPullLoadMore();
        } else {
            showNoMoreData();
        }
    }

    private void showLoading() {
        // footerLayout stays null until a footer holder has been created.
        if (footerLayout == null) {
            return;
        }
        footerLayout.setVisibility(View.VISIBLE);
        noMoreLayout.setVisibility(View.GONE);
        pullLoadMoreLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setBackground(progressDrawable);
        progressDrawable.start();
        noMoreDataTextView.setText(context.getResources().getText(R.string.data_loading_text));
    }

    private void showNoMoreData() {
        if (footerLayout == null) {
            return;
        }
        pullLoadMoreLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressDrawable.stop();
        footerLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.VISIBLE);
    }

    private void showPullLoadMore() {
        if (pullLoadMoreLayout == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        progressDrawable.stop();
        footerLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
        pullLoadMoreLayout.setVisibility(View.VISIBLE);
    }

    /** Hands a wrapped adapter's own notify calls on to the wrapper that shows its rows. */
    static class ChangeForwarder extends AdapterDataObserver {

        private final Adapter wrapper;

        ChangeForwarder(Adapter wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            // Every range callback ends here, so the wrapper never has to shift ranges past the
            // header row.
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }
}
