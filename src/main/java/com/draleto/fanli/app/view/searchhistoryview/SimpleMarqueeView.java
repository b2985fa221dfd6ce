/*
 * Text banner built from a static TextView and a MarqueeTopView, both inflated from a layout, with
 * rows 30 dp tall. MarqueeAdapter turns a flat text array into pages of columns titles: getCount
 * is the number of pages, getView builds or reuses a page view, and fillHolder fills it. The
 * gravity chosen in setContentTextAlign goes to both inner views, to existing pages and to every
 * newly built title row.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.common.ColorUtils;

import java.util.List;

/**
 * 主页上的类似Text Banner 的视图外层
 */
public class SimpleMarqueeView extends FrameLayout {

    private TextView contentView;
    private MarqueeTopView marqueeView;
    private MarqueeAdapter adapter;
    private int textColor;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Only acts when the gravity changes; the loop covers direct children of the marquee that are
     * LinearLayouts.
     */
    public void setContentTextAlign(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            if (marqueeView != null) {
                applyGravity(marqueeView, gravity);
                applyGravity(contentView, gravity);
                int childCount = marqueeView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View innerView = marqueeView.getChildAt(i);
                    if (innerView instanceof LinearLayout) {
                        ((LinearLayout) innerView).setGravity(this.gravity);
                    }
                }
            }
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the view must sit in a FrameLayout.
     */
    private void applyGravity(View view, int gravity) {
        FrameLayout.LayoutParams flp = (LayoutParams) view.getLayoutParams();
        flp.gravity = gravity;
        view.setLayoutParams(flp);
    }

    /**
     * Marker interface for items a marquee can show; HotWordsElement implements it.
     */
    public interface MarqueeItem {
    }



    /**
     * Returns the item at the marquee's current position, or null when there is no adapter or it
     * has no pages.
     */
    public MarqueeItem getCurrentMarqueeData() {
        if (adapter != null) {
            if (adapter.getCount() > 0) {
                return (MarqueeItem) adapter.getItem(marqueeView.getCurrentPos());
            }
        }
        return null;
    }

    public void setItemHeight(int height) {
        if (marqueeView != null) {
            marqueeView.setItemHeight(height);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_marquee, this);
        contentView = (TextView) findViewById(R.id.tv_content);
        marqueeView = (MarqueeTopView) findViewById(R.id.marquee);
        marqueeView.setItemHeight(ColorUtils.dpToPx(30.0F));
    }


    public void setDefultText(CharSequence cs) {
        contentView.setText(cs);
    }

    class MarqueeAdapter extends BaseAdapter {

        private int columns;
        private String[] texts;
        private ItemHolder holder;
        private Context context;
        private List<? extends MarqueeItem> items;
        private int currentPos;
        SimpleMarqueeView owner;


        @Override
        public int getCount() {
            // Rounds up so a partial page still counts: 5 texts in 2 columns give 3 pages.
            if (texts != null) {
                return (int) Math.ceil((float) texts.length / columns);
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (texts == null) {
                return null;
            }
            currentPos = position;
            // A null convertView builds a new page with one title view per column; MarqueeTopView
            // passes back the row it just removed, so from the third row on, pages are reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_search_marquee_layout, null);
                holder = new ItemHolder();
                for (int k = 0; k < columns; k++) {
                    View view = View.inflate(context, R.layout.item_search_marquee, null);
                    holder.textViews.put(k, (TextView) view.findViewById(R.id.marquee_item_title));
                    // A textColor of 0 keeps the layout's own title color.
                    if (owner.textColor != 0) {
                        ((TextView) view.findViewById(R.id.marquee_item_title)).setTextColor(owner.textColor);
                    }
                    if (k != 0) {
                        // Columns after the first get 8 dp top and 10 dp bottom padding.
                        view.setPadding(0, ColorUtils.dpToPx(8.0F), 0, ColorUtils.dpToPx(10.0F));
                    }
                    if (view instanceof LinearLayout) {
                        ((LinearLayout) view).setGravity(owner.gravity);
                    }
                    ((LinearLayout) convertView).addView(view);
                }
                convertView.setTag(holder);
            }
            // The holder is read back from the tag, so reused pages skip findViewById.
            holder = (ItemHolder) convertView.getTag();
            fillHolder(holder, position);
            return convertView;
        }

        private void fillHolder(ItemHolder holder, int position) {
            for (int j = 0; j < columns; j++) {
                TextView textView = holder.textViews.get(j);
                // Flat index: page 2 with 2 columns reads texts[4] and texts[5]; indexes past the
                // end get empty text, so with 5 texts the last slot is blank.
                int index = position * columns + j;
                if (index < texts.length) {
                    textView.setText(texts[index]);
                } else {
                    textView.setText("");
                }
            }
        }

        private class ItemHolder {
            /**
             * Keyed by column index, 0 to columns - 1.
             */
            SparseArray<TextView> textViews = new SparseArray<TextView>(columns);
        }
    }


}
