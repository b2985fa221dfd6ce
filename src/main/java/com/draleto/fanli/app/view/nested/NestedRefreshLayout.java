/*
 * Scrolls its first child vertically by moving this view's own scroll offset, and combines direct
 * touch dragging, nested scrolling from an inner scrolling child, a pull-down refresh header and
 * two sticky views inside the content. Finger moves, nested pre-scrolls and nested flings all end
 * in scrollTo or in the shared scroller, and scrollTo caps the offset at the sticky bottom view's
 * top and, while the sticky-top lock is on, raises it to the sticky top. After each move,
 * updateRefreshState derives the header state from the offset; on release, handlePullDownRelease
 * animates the header closed or to its refresh position. computeScroll steps each animation and,
 * when it ends, completes the state change begun on release, while onScrollChanged reports pull
 * progress and sticky crossings to listeners.
 */
package com.draleto.fanli.app.view.nested;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import com.draleto.fanli.app.view.delegate.CanScrollVerticallyDelegate;

/**
 * The offset equal to the header height is the resting position, with the header scrolled out of
 * sight; smaller offsets expose the header.
 */
public class NestedRefreshLayout extends FrameLayout implements NestedScrollingParent {

    private static final String LOG_TAG = "NestedRefreshLayout";

    /**
     * One of the STATE_ constants, changed only through setRefreshState so the state listener sees
     * every transition.
     */
    private int refreshState = STATE_INITED;
    /**
     * False until the first layout after attaching, so onLayout corrects the starting offset once
     * per attach rather than on every layout pass.
     */
    private boolean laidOut = false;
    /**
     * Set once a vertical drag starts in onInterceptTouchEvent or onTouchEvent; while set, every
     * move is claimed and applied to this view's offset.
     */
    private boolean dragging = false;
    /**
     * The pointer whose Y drives the drag; INVALID_POINTER between gestures, and switched to
     * another finger when this one lifts.
     */
    private int activePointerId = INVALID_POINTER;
    private View stickyTopView;
    private View stickyBottomView;
    private View refreshHeaderView;
    /**
     * All three ids start at -1, and onFinishInflate looks up a view only for an id other than -1,
     * so a view field stays null otherwise and the header or sticky behaviour that depends on it
     * is off.
     */
    private int refreshHeaderViewId = -1;
    private int stickyTopViewId = -1;
    private int stickyBottomViewId = -1;
    private VelocityTracker velocityTracker;
    /**
     * Y of the active pointer at the last handled event; moves are measured against it, and
     * onTouchEvent advances it only while dragging.
     */
    private int lastTouchY;
    private int lastTouchX;
    /**
     * Sticky-top lock: set when scrolling reaches the sticky bottom and the two sticky tops
     * differ, cleared in onNestedPreScroll once the inner child is at its own top. While it is
     * set, scrollTo raises any smaller offset to the sticky top.
     */
    private boolean stickTopActive = false;
    /**
     * Added to both sticky views' tops wherever they are compared with the offset, and to the
     * measured content height; with 48 here, a sticky view whose top is 600 counts as reached from
     * offset 648.
     */
    private int stickyViewTopOffset;


    /**
     * All listeners and the delegate are optional; each call site checks for null before calling.
     */
    private RefreshListener refreshListener;
    private ScrollChangeListener scrollChangeListener;
    private RefreshStateListener refreshStateListener;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;

    private StickListener stickListener;

    /**
     * dy of the latest nested pre-scroll. The fling callbacks compare its sign with the fling
     * velocity and swallow a mismatched fling, and a magnitude under 8 cancels a fling in
     * onNestedPreFling.
     */
    private float lastChildScrollDy = 0;
    /**
     * 可用内容高度(去掉padding和margin,加上吸顶偏移)
     */
    private int measuringContentHeight;

    /**
     * Receives every change of this view's scroll offset, new position first.
     */
    public interface ScrollChangeListener {
        void onScrollChanged(NestedRefreshLayout scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Called when the animation to the refresh position ends and the state moves to
     * STATE_FINISH_LOADING.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * 下拉刷新状态监听
     */
    public interface RefreshStateListener {
        /**
         * 下拉进度, 范围0~1
         */
        void onPullDistanceChanged(float distance);

        /**
         * Called only when the state actually changes, before the new value is stored.
         */
        void onRefreshStateChanged(int oldState, int newState);
    }

    /**
     * Fired from onScrollChanged on crossings: onStick when the offset enters the sticky-bottom
     * reached region, onUnstick when it leaves it, and onScrollAboveStickyTop when the offset
     * drops from at least the sticky top to below it.
     */
    public interface StickListener {
        void onUnstick();

        void onScrollAboveStickyTop();

        void onStick();
    }

    /**
     * 非刷新状态
     */
    private static final int STATE_INITED = 1;

    /**
     * 下拉头部露出，未达到刷新距离
     */
    private static final int STATE_OPEN_RELEASE = 2;

    /**
     * 松手后下拉刷新头部滑回
     */
    private static final int STATE_OPEN_FINISH = 3;

    /**
     * 释放刷新
     */
    private static final int STATE_LOADING_RELEASE = 4;

    /**
     * 滚动到刷新位置
     */
    private static final int STATE_LOADING = 5;

    /**
     * 正在刷新
     */
    private static final int STATE_FINISH_LOADING = 6;

    /**
     * Drives every animated scroll (flings, the header snap-back and the move to the refresh
     * position); computeScroll reads its position on each frame.
     */
    private ScrollerCompat scroller;

    private static final int INVALID_POINTER = -1;

    private int touchSlop;
    /**
     * Upper bound passed to the velocity tracker when the release velocity is computed.
     */
    private int maximumVelocity;

    /**
     * Records the accepted nested axes; onInterceptTouchEvent reads them through
     * getNestedScrollAxes and stays out of a gesture while a vertical nested scroll is running.
     */
    private final NestedScrollingParentHelper nestedScrollingHelper;

    /**
     * fling阈值
     */
    protected int flingThresholdVelocity;

    /**
     * 向上fling的最小速度阈值
     */
    protected int pullThreshold;

    /**
     * The pull needed to trigger a refresh; the refresh resting offset is the header height minus
     * this value.
     */
    private int refreshDistance;

    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        scroller = ScrollerCompat.create(getContext(), null);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Slop and maximum velocity come from the platform and are already scaled to pixels for
        // this display.
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();

        // Both thresholds are given in dp per second and converted to pixels; at density 3,
        // flingThresholdVelocity is 1500 and pullThreshold is 750.
        float density = getResources().getDisplayMetrics().density;
        flingThresholdVelocity = (int) (500 * density);
        pullThreshold = (int) (250 * density);

        stickyTopViewId = -1;
        stickyBottomViewId = -1;
        refreshHeaderViewId = -1;
        refreshDistance = -1;

        nestedScrollingHelper = new NestedScrollingParentHelper(this);

        // Drawing is not clipped to child bounds or to the padding area, so scrolled content stays
        // visible inside the padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Runs once the child hierarchy has been inflated, so findViewById can reach the header and
     * sticky views anywhere inside the child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (stickyTopViewId != -1) {
            stickyTopView = findViewById(stickyTopViewId);
        }
        if (stickyBottomViewId != -1) {
            stickyBottomView = findViewById(stickyBottomViewId);
        }
        if (refreshHeaderViewId != -1) {
            refreshHeaderView = findViewById(refreshHeaderViewId);
        }
    }

    /**
     * Adding a second child through this overload throws, since scrolling and measuring work only
     * on child 0.
     */
    @Override
    public void addView(View child) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        } else {
            super.addView(child);
        }
    }

    /**
     * Same single-child check as addView(View).
     */
    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        } else {
            super.addView(child, index);
        }
    }


    /**
     * Accepts any nested scroll that includes the vertical axis, whichever descendant starts it.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollingHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * An inner child's nested scroll ending is treated like a finger release, so a header pulled
     * through nested scrolling is animated closed or to the refresh position.
     */
    @Override
    public void onStopNestedScroll(View target) {
        Log.d(LOG_TAG, "onStopNestedScroll: ");
        handlePullDownRelease();
        nestedScrollingHelper.onStopNestedScroll(target);
    }

    /**
     * 子View未消费的滚动距离由自身滚动
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Whatever the inner child could not use is applied here; scrollBy goes through scrollTo,
        // so the sticky caps still hold.
        Log.d(LOG_TAG, "onNestedScroll: dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        scrollBy(0, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Taken before any scroll in this call and used for the sticky-top band checks.
        final int offset = getScrollY();

        // 记录子view滚动距离,用于在fling时判断是否要拦截事件
        lastChildScrollDy = dy;

        // Without both sticky views nothing is consumed here; the child scrolls first and only its
        // leftover reaches onNestedScroll.
        if (stickyBottomView == null || stickyTopView == null) {
            return;
        }

        // The layout takes the move itself for any nonzero dy while the sticky bottom is neither
        // reached nor placed at the content's top; a positive dy pushes content up.
        boolean isScrollingDown = dy > 0 && !isStickyBottomReached() && !isStickyBottomAtTop();
        boolean isScrollingUp = dy < 0 && !isStickyBottomReached() && !isStickyBottomAtTop();
        // True when the offset lies between the two sticky tops inclusive; with tops at 400 and
        // 800, offsets 400 to 800 form the band where the sticky-top rules apply.
        boolean shouldIgnoreIfStickyTopActive = offset >= getStickyTopViewTop() && offset <= getStickyBottomViewTop();

        // top和bottom位置相同时不吸附顶部
        if (getStickyTopViewTop() == getStickyBottomViewTop()) {
            // Clearing the lock here also stops scrollTo from clamping to the sticky top.
            stickTopActive = false;
            shouldIgnoreIfStickyTopActive = false;
        }

        final boolean shouldIgnoreScroll = isScrollingDown || isScrollingUp;

        // 子View是否还能向上滚动
        boolean targetCanScrollUp = ViewCompat.canScrollVertically(target, -1);

        // Finger moving down while locked inside the band: the inner child scrolls first as long
        // as it can still move toward its top. At exactly the sticky top nothing is consumed;
        // lower in the band the layout takes only enough to reach the sticky top. Example: offset
        // 500, sticky top 400, dy -150 gives min(150, 100) = 100, so the layout scrolls by -100
        // and the child keeps -50.
        if (dy < 0 && shouldIgnoreIfStickyTopActive && stickTopActive) {
            if (offset == getStickyTopViewTop() && targetCanScrollUp) {
                updateRefreshState();
                return;
            } else if (offset >= getStickyTopViewTop() && targetCanScrollUp) {
                int consumedY = -Math.min(-dy, offset - getStickyTopViewTop());
                scrollBy(0, consumedY);
                consumed[1] = consumedY;
                updateRefreshState();
                return;
            }
        }

        // Moving content up, delta stops at the sticky bottom: with its top at 800, scrollY 760
        // and dy 60, delta is min(40, 60) = 40, and 0 once the bottom is reached. Moving down
        // takes all of dy and leaves limits to scrollTo.
        int delta = 0;
        if (dy > 0) { // 向上滑动
            if (!isStickyBottomReached()) {
                delta = Math.min(getStickyBottomViewTop() - getScrollY(), dy);
            }
        } else if (dy < 0) { // 向下滑动
            delta = dy;
        }

        if (shouldIgnoreScroll) {
            // 头部阻尼效果
            if (refreshHeaderView != null && getScrollY() < refreshHeaderView.getHeight() &&
                    dy < 0) {
                // The float multiply truncates toward zero, so a delta of -15 becomes -7.
                if (refreshState != STATE_FINISH_LOADING) {
                    // 正常状态的头部阻尼
                    delta *= 0.5F;
                } else if (refreshState == STATE_FINISH_LOADING) {
                    // 刷新中时不超过刷新停留位置
                    int minY = getRefreshHeaderHeight() - getRefreshDistance();
                    // While refreshing, the pull stops at the refresh resting offset: delta is cut
                    // so scrollY plus delta lands exactly on minY.
                    if (getScrollY() + delta < minY) {
                        delta = minY - getScrollY();
                    }
                }
            }

            // 子View还能向上滚动时取消顶部吸附
            if (!targetCanScrollUp) {
                // Reached only when the child is already at its own top, so the lock is dropped
                // and the layout may continue down toward the header.
                stickTopActive = false;
            }
            scrollBy(0, delta);
            consumed[1] = delta;
        }

        // 全部消费掉滑动距离
        if (shouldIgnoreScroll) {
            // The full dy is reported as consumed, so the child gets none of this move even when
            // delta was capped at the sticky bottom, damped or zero.
            consumed[1] = dy;
        }

        // Runs on every exit past the sticky-view check, so nested pulls update the header state
        // just as finger drags do.
        updateRefreshState();
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // A fling the child already used is left alone.
        if (consumed) {
            // 子View已消费fling
            return false;
        } else {
            // A velocity whose sign disagrees with the last pre-scroll dy is swallowed without
            // motion; otherwise the layout flings. Both paths report the fling as consumed.
            if (velocityY < 0 && lastChildScrollDy >= 0 ||
                    velocityY > 0 && lastChildScrollDy <= 0) {
                return true;
            } else {
                fling((int) velocityY);
                return true;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // 速度方向与子View滚动方向不一致时直接消费
        if (!(velocityY >= 0 || lastChildScrollDy < 0) ||
                !(velocityY <= 0 || lastChildScrollDy > 0)) {
            // The two negated tests reduce to velocityY < 0 with lastChildScrollDy >= 0, or
            // velocityY > 0 with lastChildScrollDy <= 0; a zero velocity passes on.
            Log.d(LOG_TAG, "onNestedPreFling: invalid velocity and scrollY, velocityY = " + velocityY +
                    ", mLastChildScrollDy = " + lastChildScrollDy);
            return true;
        }

        // 子View是否还能向上滚动
        boolean targetCanScrollUp = ViewCompat.canScrollVertically(target, -1);

        // Downward fling: the layout flings when the child is at its top. Otherwise, with the lock
        // on and the offset past the sticky top, it flings only back to the sticky top; with the
        // lock off and the sticky bottom neither reached nor at the top, it flings freely. Other
        // cases fall through.
        if (velocityY < 0) {
            if (!targetCanScrollUp) {
                fling((int) velocityY);
                return true;
            }
            if (stickTopActive) {
                if (getScrollY() > getStickyTopViewTop()) {
                    flingBackToStickyTop((int) velocityY);
                    return true;
                }
            } else if (!isStickyBottomReached() && !isStickyBottomAtTop()) {
                fling((int) velocityY);
                return true;
            }
        }

        // When the child should fling (velocity not positive, or the sticky bottom reached or at
        // the top), a last dy under 8 pixels cancels the fling and otherwise false lets the child
        // fling. An upward fling before the sticky bottom is reached belongs to the layout, but
        // one slower than pullThreshold is swallowed.
        if (velocityY <= 0 || isStickyBottomReached() || isStickyBottomAtTop()) {
            if (Math.abs(lastChildScrollDy) < 8) {
                Log.d(LOG_TAG, "onNestedPreFling: dy = " + lastChildScrollDy + " too small to fling");
                return true;
            }
            return false;
        } else {
            if (Math.abs(velocityY) < pullThreshold) {
                return true;
            }
            fling((int) velocityY);
            return true;
        }
    }

    /**
     * A sticky bottom at the very top of the content is handled like one already reached by the
     * nested-scroll checks.
     */
    private boolean isStickyBottomAtTop() {
        return stickyBottomView != null && stickyBottomView.getTop() == 0;
    }

    private boolean isStickyTopReached() {
        return isStickyTopReachedAt(getScrollY());
    }

    private boolean isStickyBottomReached() {
        return isStickyBottomReachedAt(getScrollY());
    }

    /**
     * A view whose top is 0 or less never counts as reached, whatever the offset.
     */
    private boolean isStickyTopReachedAt(int offsetY) {
        return stickyTopView != null && offsetY >= stickyTopView.getTop() + stickyViewTopOffset
                && stickyTopView.getTop() > 0;
    }

    private boolean isStickyBottomReachedAt(int offsetY) {
        return stickyBottomView != null && offsetY >= stickyBottomView.getTop() + stickyViewTopOffset
                && stickyBottomView.getTop() > 0;
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingHelper.getNestedScrollAxes();
    }

    /**
     * Reports the scroll, then pull progress, then sticky crossings, all computed from the old and
     * new offsets.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        if (refreshStateListener != null) {
            // 回调下拉距离
            float refreshDistance;
            // Progress is the exposed header height, header height minus scrollY, divided by
            // refreshDistance and clamped to 0..1; once the header is hidden it is 0.
            if (getScrollY() < getRefreshHeaderHeight()) {
                refreshDistance = getRefreshHeaderHeight() - getScrollY();
                refreshDistance = Math.max(0, Math.min(1, refreshDistance * 1.0f / getRefreshDistance()));
            } else {
                refreshDistance = 0;
            }
            refreshStateListener.onPullDistanceChanged(refreshDistance);
        }

        // Evaluating both offsets makes the stick callbacks fire only on a crossing, not on every
        // scroll while stuck.
        boolean oldReached = isStickyBottomReachedAt(oldt);
        boolean newReached = isStickyBottomReachedAt(t);

        if (!oldReached && newReached) {
            if (stickListener != null) {
                stickListener.onStick();
            }
            // 吸附底部后开启顶部吸附
            if (getStickyTopViewTop() != getStickyBottomViewTop()) {
                stickTopActive = true;
            }
        }

        if (oldReached && !newReached) {
            if (stickListener != null) {
                stickListener.onUnstick();
            }
        }

        // Uses the sticky top position, which is 0 when there is no sticky top view.
        if (oldt >= getStickyTopViewTop() && t < getStickyTopViewTop()) {
            if (stickListener != null) {
                stickListener.onScrollAboveStickyTop();
            }
        }

    }


    /**
     * Child bounds are shifted up by scrollY into this view's coordinates, while x is compared
     * unshifted; with scrollY 150 and a child spanning 0 to 2400, a touch at y 100 hits because
     * 100 >= -150 and 100 < 2250.
     */
    private boolean isPointInChild(int x, int y) {
        if (getChildCount() > 0) {
            final int scrollY = getScrollY();
            final View child = getChildAt(0);
            return y >= child.getTop() - scrollY && y < child.getBottom() - scrollY
                    && x >= child.getLeft() && x < child.getRight();
        }
        return false;
    }


    /**
     * Reuses an existing tracker by clearing its samples, for a new gesture.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Unlike resetVelocityTracker, keeps samples already collected in this gesture.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Once a descendant claims the gesture, this view's samples no longer describe a drag of its
     * own, so the tracker is released.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        // Fast path: once dragging, every move is claimed without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (dragging)) {
            return true;
        }

        /* 添加对多点触控的支持 */
        int actionMasked = action & MotionEvent.ACTION_MASK;

        switch (actionMasked) {

            case MotionEvent.ACTION_CANCEL:
            // The gesture is over, so the drag and the pointer are cleared and the tracker
            // released.
            case MotionEvent.ACTION_UP:
                /* Release the drag */
                dragging = false;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE: {
                /* 没有有效手指时不处理 */
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                // The active pointer may be gone from this event, in which case nothing is
                // checked.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                final int x = (int) ev.getX(pointerIndex);
                // Measured from the down position, because lastTouchX and lastTouchY are advanced
                // here only when the drag starts.
                final int yDiff = Math.abs(y - lastTouchY);
                final int xDiff = Math.abs(x - lastTouchX);
                // 如果滚动的距离大于touchSlop,且在y方向的滑动距离大于x方向，则认为是用户想要上下滑动而不是左右滑动
                // 如果竖直滚动事件已经被处理过了，就不再处理了
                if (yDiff > touchSlop && yDiff > xDiff && (ViewCompat.SCROLL_AXIS_VERTICAL & getNestedScrollAxes()) == 0) {
                    // The drag starts only for a mostly vertical move past the slop while no
                    // vertical nested scroll is running; during one, the inner child moves content
                    // through the nested callbacks instead. Parents are then told not to
                    // intercept.
                    dragging = true;
                    lastTouchX = x;
                    lastTouchY = y;
                    // 创建速度追踪器
                    initVelocityTracker();
                    velocityTracker.addMovement(ev);

                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            }

            // A touch outside the child never starts a drag. Inside it, the pointer is recorded
            // and any running animation stopped, so the finger catches moving content.
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) ev.getY();
                final int x = (int) ev.getX();
                if (!isPointInChild((int) ev.getX(), y)) {
                    dragging = false;
                    recycleVelocityTracker();
                    break;
                }

                lastTouchX = x;
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);

                resetVelocityTracker();
                velocityTracker.addMovement(ev);

                resumeScroller();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Lets a remaining finger take over when the active one lifts.
                onSecondaryPointerUp(ev);
                break;
        }

        // True hands the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker may have been released by an earlier gesture or by a descendant's request,
        // so it is created again if needed.
        initVelocityTracker();

        // The copy is added to the tracker after the action is handled and recycled at the end.
        final MotionEvent vtev = MotionEvent.obtain(ev);


        // 添加对多点触控的支持
        final int actionMasked = MotionEventCompat.getActionMasked(ev);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // 没有子View时不处理
                if (getChildCount() == 0) {
                    return false;
                }

                // A touch while an animation runs counts as a drag at once, so parents stop
                // intercepting and the content halts under the finger.
                dragging = !scroller.isFinished();
                if (dragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                resumeScroller();

                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    Log.d(LOG_TAG, "onTouchEvent: ACTION_UP scrollY = " + getScrollY() +
                            ", mRefreshState = " + refreshState);

                    // Only the idle and refreshing states fling or snap here; in the two pull
                    // states handlePullDownRelease does the animating.
                    if (refreshState == STATE_INITED || refreshState == STATE_FINISH_LOADING) {
                        // 加速回弹
                        handleReleaseFling();
                    }
                    handlePullDownRelease();

                }
                // Cleared after the release handling, which still needs the pointer id and the
                // tracker's samples.
                activePointerId = INVALID_POINTER;
                resetDragState();
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }

                final int x = (int) ev.getX(activePointerIndex);
                final int y = (int) ev.getY(activePointerIndex);
                // Positive dy means the finger moved up, pushing content up.
                int dy = lastTouchY - y;
                // 到达顶部吸附位置且内容还能向上滚动时,下拉手势不生效
                if (dy < 0 && isStickyTopReached() && (canScrollVerticallyDelegate == null || canScrollVerticallyDelegate.canScrollVertically(-1))) {
                    break;
                }
                // 下拉刷新头部阻尼效果
                if (refreshHeaderView != null && getScrollY() < getRefreshHeaderHeight() &&
                        dy < 0) {
                    // Halving truncates toward zero (-15 becomes -7) and happens before the slop
                    // test, so starting a drag in the header area takes about twice the slop.
                    dy *= 0.5F;
                }

                if (!dragging) {
                    // The slop is taken off the first move so content doesn't jump by it; with a
                    // slop of 8 and dy 20 the layout moves by 12.
                    if (Math.abs(dy) > touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        dragging = true;
                        if (dy > 0) {
                            dy -= touchSlop;
                        } else {
                            dy += touchSlop;
                        }
                    }
                }
                if (dragging) {
                    // Scroll to follow the motion event
                    // Keep the pointer at the last touch down
                    lastTouchX = x;
                    lastTouchY = y;

                    // While refreshing, a move that would take scrollY below 0 is dropped
                    // entirely: at scrollY 10 a dy of -30 becomes 0. A clamp clears the velocity
                    // samples, so the release velocity counts only moves after it.
                    final int range = getScrollRange();
                    // 滚动被限制时清空速度
                    if (scrollWithOverscroll(0, STATE_FINISH_LOADING == refreshState &&
                                    getScrollY() + dy < 0 ? 0 : dy,
                            0, getScrollY(), 0, range)) {
                        velocityTracker.clear();
                    }

                    // The header state follows every drag step.
                    updateRefreshState();
                }
                break;

            // A new finger takes over as the active pointer, from its own position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                lastTouchX = (int) ev.getX(index);
                lastTouchY = (int) ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // Resynchronises with whichever pointer is active after the switch.
                lastTouchX = (int) ev.getX(ev.findPointerIndex(activePointerId));
                lastTouchY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return true;
    }

    /**
     * Order matters: a triggering pull wins, then any exposed header, else idle; the refreshing
     * state is never changed here.
     */
    private void updateRefreshState() {
        if (refreshState == STATE_FINISH_LOADING) {
            return;
        }
        if (isRefreshTriggered()) {
            setRefreshState(STATE_LOADING_RELEASE);
        } else if (refreshHeaderView != null && getScrollY() < getRefreshHeaderHeight()) {
            setRefreshState(STATE_OPEN_RELEASE);
        } else {
            setRefreshState(STATE_INITED);
        }
    }

    /**
     * 手指松开时根据速度fling,或将露出的刷新头部滚回隐藏位置
     */
    private void handleReleaseFling() {
        final VelocityTracker velocityTracker = this.velocityTracker;
        // Velocity in pixels per second, capped at maximumVelocity. A finger moving down gives a
        // positive Y velocity, so fling gets it negated to scroll content the same way.
        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);

        int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
        final boolean shouldFling = Math.abs(initialVelocity) > flingThresholdVelocity;
        Log.d(LOG_TAG, "onTouchEvent: velocityY = " + initialVelocity +
                ", mFlingThresholdVelocity = " + flingThresholdVelocity +
                ", mMaximumVelocity = " + maximumVelocity);
        if (shouldFling) {
            // At the sticky bottom a fast release does nothing.
            if (isStickyBottomReached()) {
                Log.d(LOG_TAG, "onTouchEvent: no ops for now");
            } else {
                Log.d(LOG_TAG, "onTouchEvent: fling velocity = " + -initialVelocity);
                fling(-initialVelocity);
            }
        } else {
            // 刷新头部露出一部分时滚回隐藏位置
            if (refreshState != STATE_FINISH_LOADING && refreshHeaderView != null
                    && getScrollY() < refreshHeaderView.getHeight()) {
                // The header is animated back to hidden: with header height 150 and scrollY 90, dy
                // is 60 and the offset ends at 150.
                int dy = refreshHeaderView.getHeight() - getScrollY();
                Log.d(LOG_TAG, "onTouchEvent: ACTION_UP scrollByInternal to correct " +
                        "position scrollY = " + getScrollY() + ", dy = " + dy);
                scroller.startScroll(getScrollX(), getScrollY(), 0, dy);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * 处理手指松开时的刷新状态
     */
    private void handlePullDownRelease() {
        // Pull states become their animating counterparts here, and onScrollFinished completes
        // them. With a 150 header at scrollY 40, the close animation scrolls by 110 back to 150; a
        // triggered pull animates to header height minus refreshDistance.
        if (refreshState == STATE_OPEN_RELEASE) {
            Log.d(LOG_TAG, "handlePullDownState:ACTION_UP mRefreshState = STATE_OPEN_RELEASE" +
                    ", scroll back");
            setRefreshState(STATE_OPEN_FINISH);
            scroller.startScroll(getScrollX(), getScrollY(), 0, getRefreshHeaderHeight() - getScrollY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (refreshState == STATE_LOADING_RELEASE) {
            Log.d(LOG_TAG, "handlePullDownState:ACTION_UP mRefreshState = STATE_OPEN_RELEASE," +
                    " scroll to refresh position");
            setRefreshState(STATE_LOADING);
            scroller.startScroll(getScrollX(), getScrollY(), 0,
                    getRefreshHeaderHeight() - getRefreshDistance() - getScrollY());
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    private void setRefreshState(int state) {
        if (refreshState != state) {
            if (refreshStateListener != null) {
                refreshStateListener.onRefreshStateChanged(refreshState, state);
            }
            refreshState = state;
        }
    }

    /**
     * 下拉距离是否达到刷新距离
     */
    private boolean isRefreshTriggered() {
        // Negative by how far the header is exposed; with a 150 header at scrollY 90 the value is
        // -60, triggering when 60 is at least refreshDistance.
        int offsetScrollY = getOffsetScrollY();
        return offsetScrollY < 0 && Math.abs(offsetScrollY) >= getRefreshDistance();
    }

    private void resumeScroller() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 处理多点触控带来的分发问题
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // The lifted pointer's index is packed into the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // 如果当前起作用的手指ID = 离开屏幕的手指ID，则需要选择一个新的手指跟踪
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = (int) ev.getX(newPointerIndex);
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Returns true if either axis had to be clamped.
     */
    boolean scrollWithOverscroll(int deltaX, int deltaY,
                                 int scrollX, int scrollY,
                                 int maxOverScrollX, int maxOverScrollY) {
        int newScrollX = scrollX + deltaX;
        int newScrollY = scrollY + deltaY;


        boolean clampedX = false;
        if (newScrollX > maxOverScrollX) {
            newScrollX = maxOverScrollX;
            clampedX = true;
        } else if (newScrollX < 0) {
            newScrollX = 0;
            clampedX = true;
        }

        boolean clampedY = false;
        // Y is capped only at the sticky bottom; there is no lower bound here, and scrollTo adds
        // the sticky-top lock.
        if (stickyBottomView != null && newScrollY > getStickyBottomViewTop()) {
            newScrollY = getStickyBottomViewTop();
            clampedY = true;
        }

        if (newScrollX != getScrollX() || newScrollY != getScrollY()) {
            scrollTo(newScrollX, newScrollY);
        }

        return clampedX || clampedY;
    }

    /**
     * Return the scrolled range of the scroll view.
     *
     * @return The scrolled range. This will be the ScrollView's first child's bottom displacement
     * subtracted by our own height. In case of empty children the range is 0.
     */
    int getScrollRange() {
        // The child's height beyond the padded viewport; a 2400 child in a 1000 view with no
        // padding gives 1400, and a shorter child gives 0.
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0,
                    child.getHeight() - (getHeight()
                            - getPaddingBottom() - getPaddingTop()));
        }
        return scrollRange;
    }


    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        // Height is left unspecified so the child can be taller than this view, while width
        // follows the parent minus padding.
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child,
                                           int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        // The margins serve only as the size hint of an unspecified spec.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin,
                MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            Log.d(LOG_TAG, "computeScroll: oldY = " + oldY + ", newY = " + y);
            // Applying a delta from the current offset keeps scrollTo's sticky clamps in force
            // during animations.
            scrollWithOverscroll(x - oldX, y - oldY, oldX, oldY, 0, getScrollRange());

            // 循环调用
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Runs whenever no animation is active, including on later redraws; it changes only
            // STATE_OPEN_FINISH and STATE_LOADING, so repeat calls do nothing.
            onScrollFinished();
        }
    }

    /**
     * Completes the release animations: a closed header returns to idle, and arriving at the
     * refresh position starts refreshing and calls onRefresh once, since the state has already
     * moved on.
     */
    private void onScrollFinished() {
        if (refreshState == STATE_OPEN_FINISH) {
            Log.d(LOG_TAG, "onScrollFinished: close headerView");
            setRefreshState(STATE_INITED);
        } else if (refreshState == STATE_LOADING) {
            Log.d(LOG_TAG, "onScrollFinished: start to update");
            setRefreshState(STATE_FINISH_LOADING);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only a bounded height is recorded: 1000 with 20 padding at top and bottom, no margins
        // and a 48 sticky offset gives 1000 - 20 - 20 + 48 = 1008.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int topMargin = 0;
            int bottomMargin = 0;
            if (getLayoutParams() instanceof MarginLayoutParams) {
                topMargin = ((MarginLayoutParams) getLayoutParams()).topMargin;
                bottomMargin = ((MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
            measuringContentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() - topMargin - bottomMargin + stickyViewTopOffset;
        }

        // The child is measured through the overrides here, with unspecified height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // fill the viewport
        // 子View高度小于自身高度时，将子View拉伸到填满
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && getChildCount() > 0) {
            final View child = getChildAt(0);
            int height = getMeasuredHeight();

            // A child shorter than this view is remeasured to exactly fill it; at height 1000 with
            // 20 padding top and bottom, it becomes exactly 960.
            if (child.getMeasuredHeight() < height) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                // 可用高度(减掉padding)
                height -= getPaddingTop() + getPaddingBottom();
                // 子view的高度设置为可用高度并设置为精确值
                int childHeightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // First layout after attach: with b - t of 1000, no padding and a 2400 child the range is
        // 1400. An offset beyond it is pulled back to 1400, and an offset of 0 or less moves to
        // the header height so the header starts hidden.
        if (!laidOut) {
            int height = b - t - getPaddingTop() - getPaddingBottom();
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = child.getMeasuredHeight();
            }
            scrollRange = Math.max(0, scrollRange - height);
            if (getScrollY() > scrollRange) {
                scrollTo(getScrollX(), scrollRange);
            } else if (getScrollY() <= 0) {
                // 使当前校正偏向于刷新头部初始位置
                if (refreshHeaderView != null) {
                    scrollTo(getScrollX(), refreshHeaderView.getMeasuredHeight());
                } else {
                    scrollTo(getScrollX(), 0);
                }
            }
        }

        // Reapplies scrollTo's clamps against the child's new positions, since the sticky views
        // may have moved during layout.
        scrollTo(getScrollX(), getScrollY());
        laidOut = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching triggers a fresh starting correction on the next layout.
        laidOut = false;
    }

    private void fling(int velocityY) {
        int y = getScrollY();
        // Pushing content up flings only while below the sticky bottom; downward flings always
        // may. Without a sticky bottom view its top is 0, so an upward fling needs a negative
        // offset.
        boolean canFling = (velocityY > 0 && y < getStickyBottomViewTop()) ||
                (velocityY < 0);
        Log.d(LOG_TAG, "fling: velocityY = " + velocityY + ", canFling = " + canFling);
        if (canFling && getChildCount() > 0) {
            int minY = getRefreshHeaderHeight();
            int maxY = getStickyBottomViewTop();

            int overY = 0;
            // overY is how far a downward fling may run past minY: at scrollY 60 with a 150 header
            // it is 150, reaching offset 0; at scrollY -20 it is 170.
            if (velocityY < 0) {
                if (getScrollY() < 0) {
                    overY = minY + Math.abs(getScrollY());
                } else if (getScrollY() < minY) {
                    overY = minY;
                }
            }
            Log.d(LOG_TAG, "fling: minY = " + minY + ", overY = " + overY);

            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, minY, maxY, 0, overY);

            Log.d(LOG_TAG, "fling: velocityY = " + velocityY + ", minY = " + minY + ", maxY = " + maxY);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Bounded by the sticky top below and the current offset above, so the fling can only travel
     * toward the sticky top and stops there; positive velocities are ignored.
     */
    private void flingBackToStickyTop(int velocityY) {
        if (velocityY < 0) {
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY,
                    0, 0, getStickyTopViewTop(), getScrollY(), 0, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void resetDragState() {
        dragging = false;
        recycleVelocityTracker();
    }


    /**
     * Both scrollBy and the animation path arrive here, and with no child nothing scrolls. With
     * the lock on and the sticky top at 400, scrollTo(0, 300) lands at 400; with the sticky bottom
     * at 800, scrollTo(0, 900) lands at 800.
     */
    @Override
    public void scrollTo(int x, int y) {
        // we rely on the fact the View.scrollBy calls scrollTo.
        if (getChildCount() > 0) {
            x = clampScroll(x, getWidth() - getPaddingRight() - getPaddingLeft(), getChildAt(0).getWidth());

            if (stickTopActive && stickyBottomView != null && y < getStickyTopViewTop()) {
                y = getStickyTopViewTop();
            }
            if (stickyBottomView != null && y > getStickyBottomViewTop()) {
                y = getStickyBottomViewTop();
            }

            // super.scrollTo runs only on a real change.
            if (x != getScrollX() || y != getScrollY()) {
                super.scrollTo(x, y);
            }
        }
    }

    /**
     * 0 without a header, making offset 0 the resting position.
     */
    public int getRefreshHeaderHeight() {
        if (refreshHeaderView != null) {
            return refreshHeaderView.getHeight();
        } else {
            return 0;
        }
    }

    private int getRefreshDistance() {
        return refreshDistance;
    }

    /**
     * 0 when the view is missing, so comparisons use offset 0.
     */
    private int getStickyTopViewTop() {
        if (stickyTopView == null) {
            return 0;
        }
        return stickyTopView.getTop() + stickyViewTopOffset;
    }

    private int getStickyBottomViewTop() {
        if (stickyBottomView == null) {
            return 0;
        }
        return stickyBottomView.getTop() + stickyViewTopOffset;
    }

    /**
     * Offset measured from the header-hidden position; negative while the header is exposed.
     */
    public int getOffsetScrollY() {
        if (refreshHeaderView == null) {
            return getScrollY();
        }
        return getScrollY() - getRefreshHeaderHeight();
    }

    public void setStickyViewTopOffset(int stickyViewTopOffset) {
        this.stickyViewTopOffset = stickyViewTopOffset;
    }

    public int getStickyViewTopOffset() {
        return stickyViewTopOffset;
    }

    public void setOnScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate canScrollVerticallyDelegate) {
        this.canScrollVerticallyDelegate = canScrollVerticallyDelegate;
    }

    public void setOnRefreshStateChangeListener(RefreshStateListener refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
    }

    public void setStickListener(StickListener stickListener) {
        this.stickListener = stickListener;
    }

    /**
     * Holds the value from the most recent measure with a bounded height.
     */
    public int getMeasuringContentHeight() {
        return measuringContentHeight;
    }

    /**
     * Distance left until the sticky bottom is reached.
     */
    public int getScrollToBottomStickView() {
        if (stickyBottomView == null) {
            return 0;
        } else {
            return getStickyBottomViewTop() - getScrollY();
        }
    }

    /**
     * As with other scrolling containers, children show their pressed state after a short delay,
     * so a touch that turns into a scroll doesn't flash a press.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    /**
     * A layout of 300 over content of 400 at scrollX 150 gives 100, since 300 + 150 exceeds 400.
     * Content no wider than the layout, or a negative scrollX, gives 0.
     */
    private static int clampScroll(int scrollX, int layoutSize, int contentSize) {
        if ((contentSize > layoutSize) && (scrollX >= 0)) {
            if (layoutSize + scrollX > contentSize) {
                scrollX = contentSize - layoutSize;
            }
        } else {
            scrollX = 0;
        }
        return scrollX;
    }

}
