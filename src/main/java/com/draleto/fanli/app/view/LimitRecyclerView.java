/*
 * RecyclerView that reports whether it can scroll horizontally in a given direction.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 扩展RecyclerView，自定义控制左右滑动范围
 */

public class LimitRecyclerView extends RecyclerView {
    public LimitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A non-negative direction is accepted whenever the content overflows; a negative one only
     * once the offset is above 0. Example: offset 0 with overflow gives false for -1.
     */
    public boolean isHorizontalScrollable(int direction) {
        int offset = computeHorizontalScrollOffset();
        //内容不足以滑动
        if (computeHorizontalScrollRange() - computeHorizontalScrollExtent() == 0) {
            return false;
        }
        //向右时需要未达到左侧边界
        return direction >= 0 || offset > 0;
    }
}
