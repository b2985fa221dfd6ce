/*
 * Shows the quick tip for the current search input as one tag in a group capped at one row.
 * Tapping it forwards the tag's text to an OnQuickTipClickListener. With no LayoutInflater,
 * nothing is inflated, the group stays null and setQuickTip does nothing.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draleto.fanli.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有输入的时候显示的快捷提示词
 */
public class MainSearchQuickTipView extends FrameLayout {

	private CustomRoundTagGroup tagGroup;
	private OnQuickTipClickListener listener;
	private LayoutInflater inflater;

	public MainSearchQuickTipView(Context context) {
		super(context);
		// LayoutInflater.from throws AssertionError when the context yields no inflater. It is
		// only logged here.
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public MainSearchQuickTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public MainSearchQuickTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public interface OnQuickTipClickListener {
		void onQuickTipClick(String tag);
	}

	private void initViews() {
		if (this.inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.view_main_search_quick_tip, this);
        tagGroup = (CustomRoundTagGroup) view.findViewById(R.id.view_home_search_quick_tip_group);
		// One row is enough, since setQuickTip only ever sets a single tag.
		tagGroup.setMaxRow(1);
		tagGroup.setOnTagClickListener(new CustomRoundTagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag, int position) {
				if(listener != null) {
					listener.onQuickTipClick(tag);
				}
			}
		});
	}

	public void setQuickTip(String quickTip) {
		// Null or empty text returns early, leaving the previous tip shown.
		if (TextUtils.isEmpty(quickTip) || tagGroup == null) {
			return;
		}

		// Each call replaces the group's tags with a one-item list at position 0, in the default
		// background color.
		List<CustomRoundTagGroup.SimpleTag> tags = new ArrayList<CustomRoundTagGroup.SimpleTag>();
		CustomRoundTagGroup.SimpleTag tag = new CustomRoundTagGroup.SimpleTag();
		tag.color = ContextCompat.getColor(getContext(), R.color.search_tag_default_bg_color);
		tag.position = 0;
		tag.text = quickTip;
		tags.add(tag);

		tagGroup.setTagList(tags);
	}

    /**
     * Replaces any earlier listener. Passing null turns off tap forwarding.
     */
    public void setOnSearchTagClickLinsener(OnQuickTipClickListener onTagClickLinsener) {
		this.listener = onTagClickLinsener;
	}
}
