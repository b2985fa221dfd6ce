/*
 * Shows categories as a sectioned RecyclerView built from a list of ClassifySection. Each section
 * gets a header row with its title and a divider, and each child row shows a ClassifyItem's name
 * and an image loaded by Glide. The library's four callbacks only forward to the public create and
 * bind methods, casting as they go, so sections must be ClassifySection and children ClassifyItem.
 * A tap on a child row passes the item's id to the listener set through setOnItemClickListener.
 */
package com.draleto.fanli.app.view.classify;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.intrusoft.sectionedrecyclerview.Section;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.listener.ValueListener;

import java.util.List;

public class ClassifyAdapter extends com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter {

    private final String TAG = ClassifyAdapter.class.getSimpleName();


    Context context;
    Fragment fragment;
    private ValueListener itemClickListener;


    /**
     * The context comes from fragment.getActivity(), so the adapter must be built while the
     * fragment is attached to an activity.
     */
    public ClassifyAdapter(Fragment fragment, List<ClassifySection> sectionList) {
        super(fragment.getActivity(), sectionList);
        this.context = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateSectionViewHolder(ViewGroup parent, int headerType) {
        return createHeaderViewHolder(parent, headerType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int sectionPosition, int itemPosition, Object item) {
        // The cast holds because onCreateChildViewHolder always returns a ClassifyItemViewHolder.
        bindItemViewHolder((ClassifyItemViewHolder) holder, sectionPosition, itemPosition, (ClassifyItem) item);
    }

    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int sectionPosition, Section section) {
        bindHeaderViewHolder((ClassifyHeaderViewHolder) holder, sectionPosition, (ClassifySection) section);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int itemType) {
        return createItemViewHolder(parent, itemType);
    }


    /**
     * Both create methods ignore the type argument, so every header and every child shares one
     * layout.
     */
    public ClassifyHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.classify_recyclerview_header, parent, false);

        return new ClassifyHeaderViewHolder(view);
    }

    public ClassifyItemViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.classify_content_item_view, parent, false);

        return new ClassifyItemViewHolder(view);
    }

    public void bindHeaderViewHolder(ClassifyHeaderViewHolder holder, int sectionPosition, ClassifySection section) {
        holder.titleText.setText(section.title);

        // Only the first section's header hides its divider. Holders are recycled, so the else
        // branch must show it again; otherwise a holder last bound at section 0 would keep it
        // hidden.
        if (sectionPosition == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

    }

    public void bindItemViewHolder(ClassifyItemViewHolder holder, final int sectionPosition, int itemPosition, final ClassifyItem item) {
        holder.titleText.setText(item.getName());

        // The same drawable stands in while the image loads and when the load fails, including
        // when the URL is null.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.fenlei_shangpin);
        options.error(R.drawable.fenlei_shangpin);
        Glide.with(context)
                .load(item.getImageUrl())
                .apply(options).into(holder.picImage);

        // A new click listener replaces the old one on each bind, so a recycled row reports the id
        // of the item it shows now.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks, and with none set a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onValue(item.getId());
                }
            }
        });

    }

    public void setOnItemClickListener(ValueListener listener) {
        itemClickListener = listener;
    }
}
