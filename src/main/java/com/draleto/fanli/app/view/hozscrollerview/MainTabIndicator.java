/*
 * Builds one single-line, centred text tab per list item and colours each one through
 * updateTabView: the highlight colour for the current tab and the normal colour for the rest.
 * Every setter stores its value and then calls notifyDataSetChanged. createTabView reads the
 * stored size, padding and titles, so tab views made after a change use the new values.
 */
package com.draleto.fanli.app.view.hozscrollerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.draleto.fanli.app.bean.CatsItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The title tabs over a ViewPager: one text tab per CatsItemBean, the current one in the highlight
 * colour with the indicator bar under it, the others in the normal colour.
 */
public class MainTabIndicator extends ImageTabIndicator {

    private List<CatsItemBean> tabs = new ArrayList<CatsItemBean>();
    private float textSize = 0;
    private int highLightColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The titles, in page order. */
    public void setTabs(List<CatsItemBean> tabs) {
        // A null list becomes empty, so getTabCount never fails; a non-null list is kept by
        // reference, not copied.
        this.tabs = tabs != null ? tabs : new ArrayList<CatsItemBean>();
        notifyDataSetChanged();
    }

    /** Text size in pixels. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
        // The highlight colour also paints the indicator bar that ImageTabIndicator draws.
        setIndicatorColor(highLightColor);
        notifyDataSetChanged();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        notifyDataSetChanged();
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        notifyDataSetChanged();
    }

    @Override
    protected int getTabCount() {
        return tabs.size();
    }

    @Override
    protected View createTabView(int index) {
        TextView tab = new TextView(getContext());
        // index must be below tabs.size().
        tab.setText(tabs.get(index).getName());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        // A size of zero, the default, leaves the TextView's own text size; a positive value is
        // taken as pixels, so callers convert sp or dp beforehand.
        if (textSize > 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        tab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return tab;
    }

    @Override
    protected void updateTabView(View tab, boolean current) {
        ((TextView) tab).setTextColor(current ? highLightColor : normalColor);
    }
}
