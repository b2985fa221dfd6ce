package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x's layout (com.scwang.smartrefresh.layout, not served by a
 * registry). It wraps one content view (its first child that is no header or footer), with a header
 * above it and a footer below it (from the XML, else from the default creators). Pulling the
 * content down at its top past the header's height and letting go refreshes (OnRefreshListener),
 * pulling it up at its end past the footer's height loads more (OnLoadMoreListener; with auto load
 * more, reaching the end is enough). The header or footer stays in view until finishRefresh /
 * finishLoadMore, then shows the result and slides away. Refresh needs a refresh listener, load
 * more a load-more listener.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int SLIDE_MS = 250;
    private static final int RESULT_MS = 400;

    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean autoLoadMore = true;
    private boolean loadMoreWhenContentNotFull;
    private boolean scrollContentWhenRefreshed = true;
    private int[] primaryColors;

    private RefreshState state = RefreshState.None;
    /** How far the content is moved: down (> 0) shows the header, up (< 0) the footer. */
    private int spinner;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragDirection;
    private float dragStartY;
    private int dragStartSpinner;
    private final int touchSlop;
    private ValueAnimator animator;
    private boolean contentAtEnd;

    private final ViewTreeObserver.OnScrollChangedListener autoLoadWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Only on arriving at the end, so content that stays there (nothing more came) does not
            // load again and again.
            boolean atEnd = canContentScroll(-1) && !canContentScroll(1);
            if (atEnd && !contentAtEnd && autoLoadMore && state == RefreshState.None && dragDirection == 0
                    && loadMoreListener != null && footer != null) {
                startLoadMore();
            }
            contentAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // Ignored here, so the content is never dragged past its ends; SmartRefreshLayout allows
        // that when this is enabled.
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // Also ignored: there is no over-scroll bounce after a fling here, unlike
        // SmartRefreshLayout with this enabled.
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        scrollContentWhenRefreshed = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        colorParts();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finish(RefreshState.Refreshing, header, success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finish(RefreshState.Loading, footer, success);
        return this;
    }

    /** Ends what runs if it is the given one: its part shows the result, then slides away. */
    private void finish(RefreshState running, RefreshInternal part, boolean success) {
        if (state == running) {
            state = RefreshState.None;
            part.onFinish(this, success);
            slideTo(0, RESULT_MS);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
        getViewTreeObserver().addOnScrollChangedListener(autoLoadWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(autoLoadWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void setUpParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = header == null ? (RefreshHeader) child : header;
            } else if (child instanceof RefreshFooter) {
                footer = footer == null ? (RefreshFooter) child : footer;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null && defaultHeaderCreator != null) {
            header = defaultHeaderCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null && defaultFooterCreator != null) {
            footer = defaultFooterCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        colorParts();
    }

    private void colorParts() {
        if (primaryColors == null) {
            return;
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (footer != null) {
            footer.setPrimaryColors(primaryColors);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean edge = isPart(header, child) || isPart(footer, child);
            measureChild(child, widthSpec, edge ? unbounded : heightSpec);
            width = Math.max(width, child.getMeasuredWidth());
            if (!edge) {
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            if (isPart(header, child)) {
                child.layout(0, -childHeight, width, 0);
            } else if (isPart(footer, child)) {
                child.layout(0, height, width, height + childHeight);
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), childHeight);
            }
            child.setTranslationY(spinner);
        }
    }

    private static boolean isPart(RefreshInternal part, View child) {
        return part != null && part.getView() == child;
    }

    /**
     * Pulls are seen only through touch interception here; SmartRefreshLayout also takes them
     * through nested scrolling from children such as RecyclerView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragDirection = 0;
                // While refreshing or loading the content only gets touches if it may scroll.
                return isBusy() && !scrollContentWhenRefreshed;
            case MotionEvent.ACTION_MOVE:
                return dragDirection != 0 || startDrag(event.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection != 0 || startDrag(event.getY())) {
                    drag(event.getY() - dragStartY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    /** Whether a move to y starts a pull: down at the content's top, or up at its end. */
    private boolean startDrag(float y) {
        float dy = y - dragStartY;
        if (Math.abs(dy) < touchSlop || state != RefreshState.None) {
            return false;
        }
        if (dy > 0 && refreshListener != null && header != null && !canContentScroll(-1)) {
            dragDirection = 1;
        } else if (dy < 0 && loadMoreListener != null && footer != null && !canContentScroll(1)
                && (loadMoreWhenContentNotFull || canContentScroll(-1))) {
            dragDirection = -1;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        dragStartY = y;
        dragStartSpinner = spinner;
        return true;
    }

    private void drag(float dy) {
        // The pull is linear and unbounded here; SmartRefreshLayout damps the pull and caps it at
        // a multiple of the header's or footer's height.
        int value = (int) (dragStartSpinner + dy * DRAG_RATE);
        if (dragDirection > 0) {
            value = Math.max(0, value);
            setState(value >= partHeight(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            value = Math.min(0, value);
            setState(-value >= partHeight(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(value);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            slideTo(partHeight(header), 0);
            refreshListener.onRefresh(this);
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            slideTo(0, 0);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        slideTo(-partHeight(footer), 0);
        loadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        switch (newState) {
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case Refreshing:
                header.onStateChanged(this, newState);
                break;
            case PullUpToLoad:
            case ReleaseToLoad:
            case Loading:
                footer.onStateChanged(this, newState);
                break;
            default:
                break;
        }
    }

    private boolean isBusy() {
        return state == RefreshState.Refreshing || state == RefreshState.Loading;
    }

    private boolean canContentScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private int partHeight(RefreshInternal part) {
        int height = part == null ? 0 : part.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveSpinner(int value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void slideTo(int target, int delayMs) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(SLIDE_MS);
        animator.setStartDelay(delayMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
