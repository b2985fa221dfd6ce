/*
 * Binds menu entries to grid cells through RowListAdapter, which inflates
 * classify_content_item_view, asks createHolder for an EntryHolder per new cell and calls bind
 * with the entry at each position. A tap goes to the listener set here as a plain row position,
 * not as an entry.
 */
package com.draleto.fanli.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.bean.IndexTopBean;
import com.draleto.fanli.app.listener.ItemClickListener;
import com.draleto.fanli.app.util.CommonUtils;

/**
 * The icon grid of the older home tab's header: one cell (icon and name) per menu entry.
 */
public class IndexTopAdapter extends RowListAdapter<IndexTopBean.DataBean, IndexTopAdapter.EntryHolder> {

    public IndexTopAdapter(Context context) {
        super(context, R.layout.classify_content_item_view);
    }

    /**
     * The listener gets only a position, so the caller reads the entry from getData() at that
     * index.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    EntryHolder createHolder(View row) {
        return new EntryHolder(row);
    }

    @Override
    void bind(EntryHolder holder, IndexTopBean.DataBean entry) {
        holder.name.setText(entry.getName());
        // A blank or null icon url falls back to a bundled drawable instead of starting a Glide
        // load.
        if (!CommonUtils.isBlank(entry.getIcon())) {
            Glide.with(context).load(entry.getIcon()).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.fenlei_shangpin);
        }
    }

    /**
     * Looks up both views once when the cell is created, so bind never searches the row again.
     */
    static class EntryHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        EntryHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.classify_item_pic);
            name = (TextView) itemView.findViewById(R.id.classify_item);
        }
    }
}
