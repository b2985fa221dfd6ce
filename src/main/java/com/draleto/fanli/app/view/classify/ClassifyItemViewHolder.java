/*
 * Holds a child cell's row layout, image and title, found once by id for
 * ClassifyAdapter.bindItemViewHolder.
 */
package com.draleto.fanli.app.view.classify;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draleto.fanli.app.R;

public class ClassifyItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout itemLayout;
    public ImageView picImage;
    public AppCompatTextView titleText;

    public ClassifyItemViewHolder(View itemView) {
        super(itemView);
        // These casts require itemlayout to be a LinearLayout and classify_item an
        // AppCompatTextView; if not, creating the holder throws ClassCastException.
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemlayout);
        picImage = (ImageView) itemView.findViewById(R.id.classify_item_pic);
        titleText = (AppCompatTextView) itemView.findViewById(R.id.classify_item);
    }
}
