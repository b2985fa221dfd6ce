package com.intrusoft.sectionedrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Sectioned-RecyclerView's adapter (com.intrusoft.sectionedrecyclerview, not served
 * by a registry). It lays the sections out as one list: each section's header, then its children.
 * Headers have view type VIEW_TYPE_SECTION (1), children VIEW_TYPE_CHILD (0); the subclass makes
 * and binds the holders of each.
 */
public abstract class SectionRecyclerViewAdapter<S extends Section<C>, C, SVH extends RecyclerView.ViewHolder,
        CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_CHILD = 0;
    public static final int VIEW_TYPE_SECTION = 1;

    protected Context context;
    private List<S> sections;
    /** Per list position: {section index, child index}, the child index -1 for the header. */
    private final List<int[]> rows = new ArrayList<>();

    public SectionRecyclerViewAdapter(Context context, List<S> sections) {
        this.context = context;
        this.sections = sections;
        layOut();
    }

    public abstract SVH onCreateSectionViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSectionViewHolder(SVH holder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH holder, int sectionPosition, int childPosition, C child);

    /** Shows these sections instead (the list may be the one given before, changed in place). */
    public void setData(List<S> sections) {
        this.sections = sections;
        layOut();
        notifyDataSetChanged();
    }

    /** VIEW_TYPE_SECTION or VIEW_TYPE_CHILD for the row at this position. */
    public int getItemType(int position) {
        return rows.get(position)[1] < 0 ? VIEW_TYPE_SECTION : VIEW_TYPE_CHILD;
    }

    private void layOut() {
        rows.clear();
        if (sections == null) {
            return;
        }
        for (int s = 0; s < sections.size(); s++) {
            rows.add(new int[]{s, -1});
            List<C> children = sections.get(s).getChildItems();
            int count = children == null ? 0 : children.size();
            for (int c = 0; c < count; c++) {
                rows.add(new int[]{s, c});
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_SECTION
                ? onCreateSectionViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        S section = sections.get(row[0]);
        if (row[1] < 0) {
            onBindSectionViewHolder((SVH) holder, row[0], section);
        } else {
            onBindChildViewHolder((CVH) holder, row[0], row[1], section.getChildItems().get(row[1]));
        }
    }
}
