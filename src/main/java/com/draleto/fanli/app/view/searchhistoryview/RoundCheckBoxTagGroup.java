/*
 * Turns tags into toggles: each click flips the view's selected flag and swaps between the checked
 * colours and the tag's own. The click then passes on to the base listener.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.draleto.fanli.app.R;

import java.util.ArrayList;

/**
 * 可勾选的圆角标签分组：点一下标签勾选它（换成选中色），再点一下取消，每次点击都回调 OnTagClickListener。
 */
public class RoundCheckBoxTagGroup extends CustomRoundTagGroup {

    public static class SimpleTag extends CustomRoundTagGroup.SimpleTag {
        public int backgroundColor;
        public int index;
    }

    public RoundCheckBoxTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagList(ArrayList<SimpleTag> tags) {
        for (SimpleTag tag : tags) {
            // Copies this class's fields into the ones the base class reads for the fill colour
            // and the click position.
            tag.color = tag.backgroundColor;
            tag.position = tag.index;
        }
        super.setTagList(tags);
    }

    @Override
    protected void onTagViewClick(CustomRoundCornerTextView tagView, CustomRoundTagGroup.SimpleTag tag) {
        boolean checked = !tagView.isSelected();
        tagView.setSelected(checked);
        tagView.setFillColor(checked ? ContextCompat.getColor(getContext(), R.color.classify_title_selected_text_color) : tag.color);
        // Unchecking restores the tag's text colour and falls back to the same default as the base
        // class when that colour is 0.
        tagView.setTextColor(checked ? Color.WHITE : (tag.textColor != 0 ? tag.textColor : Color.parseColor("#333333")));
        super.onTagViewClick(tagView, tag);
    }
}
