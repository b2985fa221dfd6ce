/*
 * Base of the list adapters here: it owns the item list, inflates one layout per row, and leaves
 * holder creation and binding to subclasses through createHolder and bind. The click handler is
 * attached once per holder when it is created, and it reads the holder's current position at tap
 * time, so it stays correct after rows move or get recycled.
 */
package com.draleto.fanli.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draleto.fanli.app.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows from one layout. A tap reports the row's position in the list as shown, so a
 * header row above the items counts.
 */
abstract class RowListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();
    /**
     * Package-private so that subclass setters can assign it; while it is null, taps do nothing.
     */
    ItemClickListener itemClickListener;

    RowListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** Replaces the rows; null empties them. */
    public void setData(List<T> data) {
        // Clearing first makes setData a replace; with null, the list simply ends up empty.
        items.clear();
        addData(data);
    }

    /**
     * Appends without telling RecyclerView, so the caller must call notifyDataSetChanged or a
     * narrower notify after setData or addData for the rows to redraw.
     */
    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    /** The backing list itself. */
    public List<T> getData() {
        // Edits made through this list change the rows directly, and they are not notified either.
        return items;
    }

    abstract H createHolder(View row);

    abstract void bind(H holder, T item);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        final H holder = createHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the row is being removed or a layout is pending, so such a tap
                // is dropped.
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        // Position indexes items directly, so it must stay below getItemCount.
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
