/*
 * Reserves space around each grid cell in getItemOffsets and paints filled rectangles into those
 * gaps in onDraw, for RecyclerViews using GridLayoutManager or StaggeredGridLayoutManager. All
 * settings come from a DividerBuilder that the decoration keeps and reads on each layout and draw
 * pass; only the two paint colors are fixed when it is built. When hasHeader is set, both
 * getItemOffsets and drawVerticalDividers subtract one from positions, so the header sits at -1
 * and the first cell at 0, and the column and row tests count cells only.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/** RecyclerView的网格布局专用分割线
 * <p>
 * 支持GridLayoutManager与StaggeredGridLayoutManager、最后一行不绘制间隔线、边缘均匀间隔、header、边缘间隔
 */

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fill paints made once in init, with colors copied from the builder at that moment, so later
     * color changes on the builder do not reach them.
     */
    Paint verticalPaint;
    Paint horizontalPaint;

    DividerBuilder config;

    public GridDividerDecoration(DividerBuilder config) {
        init(config);
    }

    void init(DividerBuilder config) {
        this.config = config;
        // 分割线画笔，抗锯齿
        verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setStyle(Paint.Style.FILL);
        verticalPaint.setColor(config.verticalColor);

        horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setStyle(Paint.Style.FILL);
        horizontalPaint.setColor(config.horizontalColor);
    }

    /**
     * 绘制每个item底部的横向分割线
     *
     * @param canvas     画布
     * @param parent
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        // Draws a strip dividerHeight tall under each attached child, as wide as the child plus
        // its side margins, filling the bottom gap that getItemOffsets leaves. Rows with view type
        // 1, the header type in HomeGloriousRecyclerView, are skipped unless drawEdges is set.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if(parent.getChildViewHolder(child).getItemViewType()==1 && !config.drawEdges){
                // type = header, not draw padding line
            }else {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + config.dividerHeight;

                canvas.drawRect(left, top, right, bottom, horizontalPaint);
            }
        }
    }

    /**
     * 绘制每个item右侧的竖向分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // 每行最后一列的单元格不绘制，header 使位置后移一位
            int position = parent.getChildViewHolder(child).getAdapterPosition() - (config.hasHeader ? 1 : 0);
            if ((position + 1) % getSpanCount(parent) != 0) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                // The line runs dividerHeight past the child's bottom, so it also covers the spot
                // where it meets the horizontal strip below.
                final int bottom = child.getBottom() + params.bottomMargin + (config.dividerHeight);
                final int left = child.getRight() + params.rightMargin;
                final int right = left + config.dividerWidth;
                canvas.drawRect(left, top, right, bottom, verticalPaint);
            }
        }
    }

    /**
     * Returns -1 for any other layout manager, such as a LinearLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For vertical lists, positions in the row of the last item count as the last row. With 10
     * items and span 3 only position 9 qualifies; with 9 items, positions 6 to 8.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos >= (childCount - 1) / spanCount * spanCount)
            // 如果是最后一行，则不需要绘制底部
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= (childCount - 1) / spanCount * spanCount)
                // 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            } else {
                // Here position p counts as last row when (p + 1) % spanCount == 0: with span 2,
                // positions 1, 3, 5 and so on.
                if ((pos +1) % spanCount == 0)
                // 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The mirror of isLastRow. In a vertical grid, the last column holds positions where (pos + 1)
     * % spanCount == 0, such as 2, 5 and 8 for span 3. In a horizontal staggered grid, it is the
     * group holding the last item, found with the rounding that isLastRow uses for vertical lists.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            if ((pos+1) % spanCount == 0) // 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }

            } else {

                if (pos >= (childCount - 1) / spanCount * spanCount)
                // 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Horizontal strips are painted first, so the vertical color wins where the two cross. onDraw
     * runs before the children draw, so the cells are drawn over the lines.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int spanCount = getSpanCount(parent);
        // The count comes from the adapter, not from the attached children, so the last-row test
        // sees the whole list even when only part of it is on screen.
        int childCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // With a header, positions shift down by one: the header becomes -1 and the first cell
        // becomes 0. The count then leaves the header out.
        if(config.hasHeader){
            position = position-1;
            childCount = childCount-1;
        }

        if(config.drawEdges && position==-1){
            outRect.set(0, 0, 0, config.dividerHeight);
        }
        // With edges drawn, the first row gets dividerHeight above, below and on the right, except
        // in the last column: with span 3, positions 0 and 1 get a right gap and position 2 none.
        // The early return keeps these rows out of the even-spacing step. A header at -1 also
        // passes this test and, since (-1 + 1) % spanCount == 0, takes the last-column branch.
        if(config.drawEdges && position < spanCount){
            if(isLastColumn(parent, position, spanCount, childCount)){
                outRect.set(0, config.dividerHeight, 0, config.dividerHeight);
            }else {
                outRect.set(0, config.dividerHeight, config.dividerHeight, config.dividerHeight);
            }
            return;
        }

        // Without edges, the header at -1 keeps a zero offset.
        if( position < 0 ){
            return;
        }

        int column = position % spanCount;

        // Gaps between neighbours each add up to dividerWidth. Example with width 30 and span 3:
        // column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
        // Each gap is 20 + 10 = 30, and every cell gives up 20. The bottom gap is dropped in the
        // last row unless showLastDivider is set.
        outRect.set(config.dividerWidth * column / spanCount, 0, config.dividerWidth - (column + 1) * config.dividerWidth / spanCount,
                (isLastRow(parent, position, spanCount, childCount) && !config.showLastDivider) ? 0 : config.dividerHeight);//item底部的空隙

        // Runs after the divider offsets and adds to them, so the two kinds of spacing stack.
        adjustRectForEvenSpacing(outRect, spanCount, position);
    }

    /**
     * Example with sideSpacing 20, centerSpacing 10 and span 3: columnShare is (2 * 20 + 2 * 10) / 3 = 20.
     * Column 0 gets left +20 and right 0, column 1 gets +10 and +10, column 2 gets 0 and +20, so
     * both edges get 20 and each inner gap 10. The integer division drops any remainder.
     */
    private void adjustRectForEvenSpacing(Rect outRect, int spanCount, int position) {
        if (config.centerSpacing != 0 || config.sideSpacing != 0) {// 设置均匀间隔
            final int columnShare = (config.sideSpacing * 2 + config.centerSpacing * (spanCount - 1)) / spanCount;// 每列分摊的间隔
            outRect.left += config.sideSpacing - position % spanCount * (columnShare - config.centerSpacing);
            outRect.right += columnShare - config.sideSpacing + position % spanCount * (columnShare - config.centerSpacing);
        }
    }

    /**
     * Collects settings through chained setters. build hands over this same builder, whose fields
     * the decoration reads directly, so changes made after build still affect sizes, spacing and
     * flags on the next pass.
     */
    public static class DividerBuilder {
        private Context context;
        boolean showLastDivider = false;
        boolean hasHeader = false;    // 默认不支持有Header的统计
        boolean drawEdges = false;   // 默认不绘制边缘
        int dividerWidth;       // 每个ItemView 之间的 竖线的宽度
        int dividerHeight;      // 每个ItemView 之间的 横线的宽度

        int verticalColor;      // 每个ItemView 之间的 竖线的颜色
        int horizontalColor;    // 每个ItemView 之间的 横线的颜色

        int centerSpacing;      // 每个ItemView 之间的 间距， 只做边缘化处理
        int sideSpacing;

        public DividerBuilder(Context context) {
            this.context=context;
        }

        /**
         * Takes a color resource id, not a color value, resolves it through the context and uses
         * it for both kinds of line.
         */
        public DividerBuilder setColor(int color) {
            this.horizontalColor = context.getResources().getColor(color);
            this.verticalColor = context.getResources().getColor(color);
            return this;
        }

        /**
         * Sets both the vertical line width and the horizontal strip height to one pixel size.
         */
        public DividerBuilder setSize(int size) {
            this.dividerHeight = size;
            this.dividerWidth = size;
            return this;
        }

        /**
         * sideSpacing goes to the two outer edges and centerSpacing between columns. Both are used
         * only by adjustRectForEvenSpacing, and leaving both at zero skips that step.
         */
        public DividerBuilder setSpacing(int sideSpacing, int centerSpacing){
            this.sideSpacing = sideSpacing;
            this.centerSpacing = centerSpacing;
            return  this;
        }

        public DividerBuilder setShowLastDivider(boolean showLastDivider){
            this.showLastDivider = showLastDivider;
            return this;
        }

        public DividerBuilder setDrawEdges(boolean drawEdges) {
            this.drawEdges = drawEdges;
            return this;
        }

        public DividerBuilder setHasHeader(boolean hasHeader) {
            this.hasHeader = hasHeader;
            return this;
        }


        public GridDividerDecoration build() {
            return new GridDividerDecoration(this);
        }
    }
}
