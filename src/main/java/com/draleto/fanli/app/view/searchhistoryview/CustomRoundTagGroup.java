/*
 * Lays out tag views left to right and wraps to a new row when the next tag would pass the
 * available width. onMeasure gives each child a row in childRows and limits the rows to maxRow.
 * When needShowLoadMore is set and firstShowRow is positive, it also limits them to firstShowRow.
 * shownRows holds the result, and onLayout places only the children in those rows. After each
 * measure, the row count and whether rows are held back go to the row listener, at most once per
 * change. Tag views come from setTagList, and their clicks pass through onTagViewClick so a
 * subclass can change the behaviour.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draleto.fanli.app.util.common.ColorUtils;

import java.util.List;

/**
 * 圆角标签分组：标签按行排开（流式布局），一行放不下就换行。最多显示 maxRow 行；needShowLoadMore 为 true 时只显示
 * 前 firstShowRow 行（收起状态）。每次测量后把“是否还有未显示的行”和总行数告诉 OnHistoryCountRowListener。
 */
public class CustomRoundTagGroup extends ViewGroup {

    public static class SimpleTag {
        public String text;
        public int color;
        public int textColor;
        public int position;
        public String imageUrl;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, int position);
    }

    public interface OnHistoryCountRowListener {
        void onHistoryCountRow(boolean needShowLoadMore, int allRow);
    }

    private final int horizontalSpacing = ColorUtils.dpToPx(8.0F);
    private final int verticalSpacing = ColorUtils.dpToPx(8.0F);
    private int maxRow = Integer.MAX_VALUE;
    private int firstShowRow;
    private boolean needShowLoadMore;
    private OnTagClickListener onTagClickListener;
    private OnHistoryCountRowListener onHistoryCountRowListener;
    /**
     * Row index per child from the last measure; onLayout depends on it, so a layout before any
     * measure sees an empty array and places nothing.
     */
    private int[] childRows = new int[0];
    private int shownRows;
    private boolean lastHasMore;
    /**
     * Starts at -1, which no real count equals, so the first report always reaches the listener.
     */
    private int lastAllRow = -1;

    public CustomRoundTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
        requestLayout();
    }

    public void setFirstShowRow(int firstShowRow) {
        this.firstShowRow = firstShowRow;
        requestLayout();
    }

    public void setNeedShowLoadMore(boolean needShowLoadMore) {
        this.needShowLoadMore = needShowLoadMore;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnHistoryCountRowListener(OnHistoryCountRowListener listener) {
        this.onHistoryCountRowListener = listener;
    }

    /**
     * 用标签列表替换现有的标签视图。
     */
    public void setTagList(List<? extends SimpleTag> tags) {
        // A null list leaves the group empty.
        removeAllViews();
        if (tags != null) {
            for (SimpleTag tag : tags) {
                addView(createTagView(tag));
            }
        }
        requestLayout();
    }

    protected CustomRoundCornerTextView createTagView(final SimpleTag tag) {
        final CustomRoundCornerTextView tagView = new CustomRoundCornerTextView(getContext());
        tagView.setText(tag.text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A textColor of 0 counts as unset and gives the fixed default colour.
        tagView.setTextColor(tag.textColor != 0 ? tag.textColor : Color.parseColor("#333333"));
        tagView.setGravity(Gravity.CENTER);
        // One line without horizontal scrolling, which would move the text away from the fill.
        tagView.setMaxLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setPadding(ColorUtils.dpToPx(12.0F), ColorUtils.dpToPx(6.0F), ColorUtils.dpToPx(12.0F), ColorUtils.dpToPx(6.0F));
        // The radius is clamped to half the height, so the tag ends are round.
        tagView.setFillColor(tag.color).setCornerRadius(ColorUtils.dpToPx(30.0F));
        // The image loads asynchronously, and when it arrives it replaces the view's background.
        if (tag.imageUrl != null) {
            Glide.with(getContext()).load(tag.imageUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    tagView.setBackground(resource);
                }
            });
        }
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagViewClick(tagView, tag);
            }
        });
        return tagView;
    }

    protected void onTagViewClick(CustomRoundCornerTextView tagView, SimpleTag tag) {
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag.text, tag.position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, half of Integer.MAX_VALUE is used so that x plus a child's width
        // cannot overflow.
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2 : width)
                - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        childRows = new int[count];
        int row = 0;
        int x = 0;
        int usedWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Clamped so that no single tag counts as wider than a row.
            int childWidth = Math.min(child.getMeasuredWidth(), available);
            // The x > 0 test keeps at least one tag in every row. Example with 300 px available
            // and 24 px spacing: widths 120, 120 and 100 give x = 144, then 288, and since 288 +
            // 100 > 300 the third tag moves to row 1.
            if (x > 0 && x + childWidth > available) {
                row++;
                x = 0;
            }
            childRows[i] = row;
            x += childWidth + horizontalSpacing;
            // Row width without the trailing spacing; in the example, usedWidth ends at 264.
            usedWidth = Math.max(usedWidth, x - horizontalSpacing);
        }
        // Rows past maxRow stay in childRows but lie beyond allRow, so they are never shown and do
        // not count as held back.
        int allRow = count == 0 ? 0 : Math.min(row + 1, maxRow);
        shownRows = allRow;
        // A firstShowRow of 0 or less means there is no collapsed limit.
        if (needShowLoadMore && firstShowRow > 0) {
            shownRows = Math.min(allRow, firstShowRow);
        }
        int height = 0;
        int rowHeight = 0;
        int currentRow = -1;
        for (int i = 0; i < count; i++) {
            // Row numbers never decrease along the children, so the first hidden child ends the
            // loop.
            if (childRows[i] >= shownRows) {
                break;
            }
            if (childRows[i] != currentRow) {
                // Adds the finished row's height, with spacing only between rows and none before
                // the first.
                height += rowHeight + (currentRow >= 0 ? verticalSpacing : 0);
                rowHeight = 0;
                currentRow = childRows[i];
            }
            rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec keeps the given width; otherwise the widest row plus padding is used,
        // limited by the spec.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
        reportRows(shownRows < allRow, allRow);
    }

    private void reportRows(final boolean hasMore, final int allRow) {
        // Reports only when the pair changes. With no listener the last values are not updated, so
        // a listener set later still hears the next measure.
        if (onHistoryCountRowListener == null || (hasMore == lastHasMore && allRow == lastAllRow)) {
            return;
        }
        lastHasMore = hasMore;
        lastAllRow = allRow;
        // The listener changes views around this one, so it runs after the layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                if (onHistoryCountRowListener != null) {
                    onHistoryCountRowListener.onHistoryCountRow(hasMore, allRow);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        // Starts at row 0 so the first row gets no spacing above it.
        int currentRow = 0;
        // Children added since the last measure have no row yet and are not placed.
        for (int i = 0; i < getChildCount() && i < childRows.length; i++) {
            View child = getChildAt(i);
            if (childRows[i] >= shownRows) {
                // Rows beyond the ones shown take no space.
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (childRows[i] != currentRow) {
                currentRow = childRows[i];
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            int childWidth = Math.min(child.getMeasuredWidth(), available);
            // Uses the same clamp as onMeasure, so positions match the row breaks computed there.
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
