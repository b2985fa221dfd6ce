/*
 * Shows search history as tappable tags, with a clear button and an expand/collapse row beneath
 * them. Inflation wires every control. Tag taps and the clear button go to one
 * OnSearchTagClickListener. The tag group reports its row count, which shows or hides the more
 * row. Taps on the more row flip the group's needShowLoadMore flag, the arrow image and its
 * caption. The arrow's view tag holds the resource id of the arrow shown, and it is the only
 * record of whether the list is expanded. If no inflater can be obtained, nothing is inflated and
 * setHistory returns without effect.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleto.fanli.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页没有搜索输入的搜索历史录
 */
public class MainSearchPreHistoryView extends FrameLayout {
	
	private ImageView clearButton; //历史搜索清除按钮
	private CustomRoundTagGroup tagGroup; //历史搜索记录
	private RelativeLayout moreLayout;
	private ImageView arrowImage;
	private TextView moreText;
	private MainSearchPreHistoryView.OnSearchTagClickListener searchTagClickListener;
	private LayoutInflater inflater;
	
	public MainSearchPreHistoryView(Context context) {
		super(context);
		// LayoutInflater.from throws AssertionError when the context yields no inflater. The error
		// is only logged, and initViews then inflates nothing.
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public MainSearchPreHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public MainSearchPreHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	/**
	 * Lets the host react to a tapped history tag, which is passed as its text, and to taps on the
	 * clear button.
	 */
	public interface OnSearchTagClickListener {
		void onTagClick(String tag);

		void onClearClick();
	}

	// 输入搜索词界面标签分组
	private void initViews() {
		if (this.inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.view_main_search_history, this);

		clearButton = (ImageView) view.findViewById(R.id.iv_clear);
		tagGroup = (CustomRoundTagGroup) view.findViewById(R.id.view_home_search_pre_history_group);

		moreLayout = (RelativeLayout) view.findViewById(R.id.scanmorehistorylayout);
		arrowImage = (ImageView) view.findViewById(R.id.arrowimageview);
		moreText = (TextView) view.findViewById(R.id.scanmoredatatextview);

		// 8 is passed as the maximum row count and 3 as the rows shown at first. The 3 matches the
		// allRow > 3 check below.
		tagGroup.setMaxRow(8);
		tagGroup.setFirstShowRow(3);
		tagGroup.setNeedShowLoadMore(true);
		tagGroup.setOnTagClickListener(new CustomRoundTagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag, int position) {
				if (searchTagClickListener != null) {
					searchTagClickListener.onTagClick(tag);
				}
			}
		});
		tagGroup.setOnHistoryCountRowListener(new CustomRoundTagGroup.OnHistoryCountRowListener() {
			@Override
			public void onHistoryCountRow(boolean needShowLoadMore, int allRow) {
				// The more row shows whenever the group reports more to load. With that flag false
				// it still shows when there are more than 3 rows, which keeps the collapse tap
				// reachable.
				if (needShowLoadMore) {
					moreLayout.setVisibility(VISIBLE);
				}else{
					if(allRow > 3) {
						moreLayout.setVisibility(VISIBLE);
					}else {
						moreLayout.setVisibility(GONE);
					}
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchTagClickListener != null) {
					searchTagClickListener.onClearClick();
				}
			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is null until the first tap, so the first tap takes the else branch and
				// expands. After that it holds the id of the arrow set last.
				Object arrowTag = arrowImage.getTag();
				if(arrowTag != null && (Integer)arrowTag != R.drawable.xiangxiajiantou) {
					// Collapsing puts needShowLoadMore back on and restores the down arrow and the
					// more caption.
					tagGroup.setNeedShowLoadMore(true);
					arrowImage.setImageResource(R.drawable.xiangxiajiantou);
					arrowImage.setTag(R.drawable.xiangxiajiantou);
					moreText.setText(getResources().getText(R.string.more_search_history_record_text));
					//重新请求布局
					tagGroup.requestLayout();
				}else{
					// Expanding turns needShowLoadMore off and swaps in the up arrow and the
					// collapse caption.
					tagGroup.setNeedShowLoadMore(false);
					arrowImage.setImageResource(R.drawable.sousuo_xiangshangjiantou);
					arrowImage.setTag(R.drawable.sousuo_xiangshangjiantou);
					moreText.setText(getResources().getText(R.string.more_search_history_record_coll_text));
					tagGroup.requestLayout();
				}

			}
		});
	}

	public void setHistory(List<String> list) {
		// A null or empty list returns early and leaves the earlier tags shown, so this method
		// never clears the group.
		if (list == null || list.size() <= 0 || tagGroup == null) {
			return;
		}

		List<CustomRoundTagGroup.SimpleTag> tags = new ArrayList<CustomRoundTagGroup.SimpleTag>(list.size());
		for (int i = 0; i < list.size(); i++) {
			CustomRoundTagGroup.SimpleTag tag = new CustomRoundTagGroup.SimpleTag();
			// Each tag gets the default background color and its list index as position. The tag
			// click callback receives that position, but this view passes on only the text.
			tag.color = ContextCompat.getColor(getContext(), R.color.search_tag_default_bg_color);
			tag.position = i;
			tag.text = list.get(i);
			tags.add(tag);
		}
		tagGroup.setTagList(tags);
	}

	public void setClearBtnVisibility(boolean visible) {
		// INVISIBLE, not GONE, keeps the button's space in the layout.
		clearButton.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setOnSearchTagClickLinsener(MainSearchPreHistoryView.OnSearchTagClickListener onTagClickLinsener) {
		this.searchTagClickListener = onTagClickLinsener;
	}

	/**
	 * Only sets the group's flag. The arrow, caption and arrow tag are left as they are, and no
	 * layout is requested here.
	 */
	public void setMoreSearchHistoryLayoutVisibility(boolean isScanMore) {
		tagGroup.setNeedShowLoadMore(isScanMore);
	}
}
