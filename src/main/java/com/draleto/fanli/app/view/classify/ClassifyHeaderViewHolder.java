/*
 * Holds a section header's title text and divider, looked up once by id so that
 * ClassifyAdapter.bindHeaderViewHolder can set them on every bind.
 */
package com.draleto.fanli.app.view.classify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draleto.fanli.app.R;

public class ClassifyHeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final View dividerView;

    public ClassifyHeaderViewHolder(final View itemView) {
        super(itemView);
        // The cast requires header_title in the inflated layout to be a TextView.
        titleText = (TextView) itemView.findViewById(R.id.header_title);
        dividerView = itemView.findViewById(R.id.classify_section_dividerview);
    }
}
