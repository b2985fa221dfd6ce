/*
 * Shows trending search words as tags and reports each tap with the tag text. For elements of type
 * "2" the tap also carries the element's action. setHotWords builds the tags and a parallel action
 * list in one loop, using null for elements of other types. The tap handler looks the action up by
 * the position the tag group reports, and passes null when no list is set or the position is out
 * of range. Only type "2" elements get their own text color, background color and image URL; every
 * other tag uses the default background.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.common.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页没有输入搜索词热门搜索词
 */
public class MainSearchPreHotWordView extends FrameLayout {
	private static final String TAG = "MainSearchPreHotWordView";
	private CustomRoundTagGroup tagGroup;
	private OnHotWordClickListener listener;
	private LayoutInflater inflater;
	/**
	 * One entry per non-null element, in order: its action for type "2", otherwise null.
	 */
	private List<SearchAction> hotWordActions;
	private List<CustomRoundTagGroup.SimpleTag> tags;
	
	public MainSearchPreHotWordView(Context context) {
		super(context);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public MainSearchPreHotWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public MainSearchPreHotWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (AssertionError e) {
			e.printStackTrace();
		}
		initViews();
	}

	public interface OnHotWordClickListener {
		void onHotWordClick(String tag, SearchAction hotWordAction);
	}

	private void initViews() {
		if (this.inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.view_main_search_hotword, this);
        tagGroup = (CustomRoundTagGroup) view.findViewById(R.id.view_main_search_pre_hotword_group);
		tagGroup.setOnTagClickListener(new CustomRoundTagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag, int position) {
				if(listener == null) {
					return;
				}
				// A tap is still reported when no hot words are set or the position is out of
				// range, just with a null action.
				if(hotWordActions == null || position < 0 || position >= hotWordActions.size()) {
					listener.onHotWordClick(tag,null);
				}else{
					listener.onHotWordClick(tag,hotWordActions.get(position));
				}
			}
		});
	}

	public void setHotWords(List<SearchHotWordsBean.HotWordsElement> list) {
		// A null or empty list keeps the tags and actions already set.
		if (list == null || list.size() <= 0 || tagGroup == null) {
			return;
		}
		// Fresh lists are built rather than cleared ones, so both always come from the same call.
		tags = new ArrayList<CustomRoundTagGroup.SimpleTag>();
		hotWordActions = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			SearchHotWordsBean.HotWordsElement element = list.get(i);
			// A null element gets no tag and no action entry, but the loop index still advances
			// and becomes the next tag's position.
			if(element == null) {
				continue;
			}
			tags.add(buildTag(element,i));
			if("2".equals(element.getType())) {
				hotWordActions.add(element.getAction());
			}else {
				hotWordActions.add(null);
			}
		}
		tagGroup.setTagList(tags);
	}

	private CustomRoundTagGroup.SimpleTag buildTag(SearchHotWordsBean.HotWordsElement element,int index) {
		CustomRoundTagGroup.SimpleTag tag = new CustomRoundTagGroup.SimpleTag();
		tag.color = ContextCompat.getColor(getContext(),R.color.search_tag_default_bg_color);
		tag.position = index;
		tag.text = element.getContent();
		if("2".equals(element.getType())) {
			if(element.getColor() != null) {
				// A parsed value of 0 is treated as no usable color, and the tag keeps its
				// default.
				int color = ColorUtils.parseColor(element.getColor(),"");
				if(color != 0) {
					tag.textColor = color;
				}
			}
			// The image URL and the background color are applied independently, so either can be
			// set without the other.
			if(element.getBg() != null) {
				if(element.getBg().getImg() != null) {
					tag.imageUrl = element.getBg().getImg().getUrl();
				}
				String bgColor = element.getBg().getColor();
				if(bgColor != null) {
					int color = ColorUtils.parseColor(bgColor,"");
					if(color != 0) {
						tag.color = color;
					}
				}
			}

		}
		return tag;
	}
	
    /**
     * Only one listener is kept, and a new call replaces it.
     */
    public void setOnSearchTagClickLinsener(OnHotWordClickListener onTagClickLinsener) {
		this.listener = onTagClickLinsener;
	}
}
