/*
 * Vertical layout whose header view scrolls the whole layout up until it is collapsed, after which
 * a separate scrollable view inside takes over. dispatchTouchEvent turns vertical drags into
 * scrollBy calls and, on release, starts a Scroller fling that computeScroll plays out frame by
 * frame, handing the rest of an upward fling to a ScrollableViewController once the header is
 * collapsed. Each position goes through scrollTo, which clamps it, stores it in currentScrollY and
 * updates an optional translucent view and listener. onTouchEvent stretches an optional pull-zoom
 * view while the header is fully shown.
 */
package com.draleto.fanli.app.view.nested;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.ui.DeviceUtil;

public class NRStickyLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    private View topView;
    private View translucentView;
    private int translucentColor = -1;
    /**
     * Scroll offsets between which the translucent view fades from alpha 0 to 255; these defaults
     * are raw pixels until setTransView converts the dp defaults.
     */
    private int transStartY = 50;
    private int transEndY = 300;
    private final int defaultTransStartY = 50;
    private final int defaultTransEndY = 300;
    private TranslucentChangedListener translucentListener;

    private int scrollRange;
    private int minScrollY = 0;
    private int currentScrollY; //当前滑动的 y 值
    private int searchHeaderHeight = 0;
    private int maxFlingVelocity = 0;
    /**
     * 1 after a release with the finger moving up, 2 with it moving down; computeScroll reads it
     * to pick the fling path.
     */
    private int flingDirection;

    private int topViewHeight;

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private float yVelocity = 0;
    private GestureDetector gestureDetector;
    private float downX, downY, lastX, lastTouchY;
    private volatile boolean scrollingActiveFromControl = false;
    private volatile long lastScrollTimeFromControl = 0;

    private ScrollableViewController scrollableController;
    private int lastFlingScrollY;
    private int touchSlop;
    private View pullZoomView;
    private int pullZoomBaseHeight;
    private float pullZoomDownY;
    private boolean tapped;


    public interface TranslucentChangedListener {
        void onTranslucentChanged(int alpha);
    }

    public NRStickyLayout(Context context) {
        this(context, null);
    }

    public NRStickyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRStickyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        this.scrollableController = new DefaultScrollableViewController();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.setOrientation(LinearLayout.VERTICAL);
        initGestureDetector(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_nr_stickylayout_top_view);
    }

    /**
     * The header is measured with an unspecified height to get its full height, then the layout
     * measures itself exactly the available height plus the maximum scroll. With 1920 available, a
     * 600 px header and a 150 px search header, the maximum scroll is 450 and the layout is 2370
     * tall, so after a full collapse its bottom still meets the bottom of the screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (topView != null) {
            measureChildWithMargins(topView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            topViewHeight = topView.getMeasuredHeight();
        }
        setMaxScrollY(topViewHeight);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                + getMaxScrollY(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the gesture detector and velocity tracker first, so tap state and
        // velocity stay current whatever happens below.
        gestureDetector.onTouchEvent(ev);
        float currentX = ev.getX();
        float currentY = ev.getY();
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a header fling still running.
                scroller.abortAnimation();
                yVelocity = 0;
                mIsVerticalDragging = false;
                downX = currentX;
                downY = currentY;
                lastX = currentX;
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                if (mIsVerticalDragging) {
                    // Velocity is in pixels per second, capped at the system maximum. The scroller
                    // gets the negated velocity because an upward finger movement (negative
                    // velocity) must raise the offset; Y limits are left open since scrollTo
                    // clamps each position.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float currentVelocity = velocityTracker.getYVelocity();
                    flingDirection = currentVelocity > 0 ? 2 : 1;

                    scroller.fling(0, getScrollY(), 0, (int) -currentVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    lastFlingScrollY = getScrollY();
                    invalidate();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                yVelocity = velocityTracker.getYVelocity();
                float dx = currentX - downX;
                float dy = currentY - downY;
                float deltaY = currentY - lastTouchY;
                lastTouchY = currentY;

                // The gesture is classified from total travel since the down event: vertical once
                // vertical travel beats both horizontal travel and the touch slop, not vertical
                // once horizontal travel does; inside the slop the previous decision stands.
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
                    mIsVerticalDragging = true;
                } else if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop) {
                    mIsVerticalDragging = false;
                }
                // The move is left to the children when the drag is not vertical, or when the
                // header is collapsed and the inner view is away from its top, so the inner view
                // scrolls instead of the header.
                if (!mIsVerticalDragging ||(isHeaderCollapsed() && !scrollableController.isAtTop())) {
                    break;
                }

                // The delta is negated so dragging down lowers the offset, and 0.5 is added before
                // the int cast: a delta of -7.6 px gives a scroll of 8 px.
                scrollBy(0, (int) (-deltaY + 0.5));

                // While the header is partly scrolled the move is consumed without reaching the
                // children, so header and inner view do not scroll together.
                if (currentScrollY > 0 && !isHeaderCollapsed()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        super.dispatchTouchEvent(ev);
        // True is returned for every event, so this layout keeps receiving the whole gesture even
        // when no child handles it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            updateScrollState(true, System.currentTimeMillis());
            int curScrollY = scroller.getCurrY();
            // On an upward fling the header collapses first; once collapsed, the remaining
            // distance, time and velocity go to the inner view and this fling stops. A final Y of
            // 1200 reached at 450 asks the inner view to cover 750 px.
            if (flingDirection == 1) {
                if (isHeaderCollapsed()) {
                    final int distance = scroller.getFinalY() - curScrollY;
                    final int duration = scroller.getDuration() - scroller.timePassed();
                    scrollableController.fling((int) scroller.getCurrVelocity(), distance, duration);
                    scroller.abortAnimation();
                    return;
                } else {
                    scrollTo(0, curScrollY);
                }

            } else {
                // On a downward fling the header only comes back while the inner view is at its
                // top, moving by the scroller's step since the last frame rather than to its
                // absolute position; the fling ends at minScrollY, and invalidate keeps frames
                // coming meanwhile.
                if (scrollableController.isAtTop()) {
                    final int distance = curScrollY - lastFlingScrollY;
                    scrollTo(0, getScrollY() + distance);
                    if (currentScrollY <= minScrollY) {
                        scroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }

            lastFlingScrollY = curScrollY;
        }
    }

    /**
     * Every position passes through here, scrollBy included since View.scrollBy calls scrollTo;
     * the offset is clamped to minScrollY..getMaxScrollY, and currentScrollY and the translucency
     * follow it.
     */
    @Override
    public void scrollTo(int x, int y) {
        //y = 滚动的y距离， getScrollY()表示已经滚动的距离
        if (y >= getMaxScrollY()) {
            y = getMaxScrollY();
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        currentScrollY = y;
        super.scrollTo(x, y);
        updateScrollState(true, System.currentTimeMillis());
        updateTranslucency(y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void scrollBy(int x, int y) {
        int oldY = getScrollY(); //已经滑动的距离
        int newY = oldY + y;
        // The target is clamped before delegating so the step passed to the base class stays in
        // range.
        if (newY >= getMaxScrollY()) {
            newY = getMaxScrollY();
        } else if (newY <= minScrollY) {
            newY = minScrollY;
        }
        super.scrollBy(x, newY - oldY);
        updateScrollState(true, System.currentTimeMillis());
    }

    private boolean mIsVerticalDragging;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (pullZoomView != null) {
            //下拉缩小放大
            ViewGroup.LayoutParams layoutParams = pullZoomView.getLayoutParams();
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //固定首部高度从第一次开始下拉
                if (!pullZoomActive) {
                    if (getScrollY() != 0) { //当首部隐藏状态下不能缩放
                        break;
                    }
                    pullZoomDownY = event.getY(); //记录最初开始的Y坐标
                }
                // The pull is damped to 60 percent of the finger travel since the first move at
                // offset 0: 100 px of travel makes the view 60 px taller than its base. An upward
                // pull is ignored.
                int pullDis = (int) ((event.getY() - pullZoomDownY) * 0.6);
                if (pullDis < 0) {
                    break;
                }

                pullZoomActive = true;
                layoutParams.height = pullZoomBaseHeight + pullDis;
                pullZoomView.setLayoutParams(layoutParams);
                return true;
            case MotionEvent.ACTION_UP:
                // On release after a pull the height animates back to the base height over 200 ms.
                if (pullZoomActive) {
                    pullZoomActive = false;
                    animatePullZoomBack();
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }


    public void setCurrentScrollableView(View scrollableView) {
        scrollableController.setScrollableView(scrollableView);
    }

    public View getCurrentScrollableView() {
        return scrollableController.getScrollableView();
    }

    /**
     * Collapsed means the offset has reached the maximum, the header height minus the search
     * header height.
     */
    private boolean isHeaderCollapsed() {
        return currentScrollY >= getMaxScrollY();
    }

    public boolean isSticky() {
        return isNotSingleTap();
    }

    private VelocityTracker trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        return velocityTracker;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Only the first positive height is kept; later calls cannot change the maximum scroll.
     */
    public void setSearchHeaderLayoutHeight(int height) {
        if (searchHeaderHeight <= 0 && height > 0) {
            searchHeaderHeight = height;
        }
    }

    private int getMaxScrollY() {
        return scrollRange - searchHeaderHeight;
    }

    private void setMaxScrollY(int heightPixels) {
        this.scrollRange = heightPixels;
    }
    private void updateTranslucency(int scrollY) {
        final int alpha = getTransAlpha();
        if (translucentView != null) {
            applyGradientBackground(translucentView, alpha);
        }
        if (translucentListener != null) {
            translucentListener.onTranslucentChanged(alpha);
        }
    }

    /**
     * Alpha rises linearly between transStartY and transEndY, using the offset scrollTo has just
     * applied: with 50 and 300, an offset of 175 gives (125 / 250) * 255 = 127.
     */
    private int getTransAlpha() {
        float scrollY = getScrollY();
        if (transStartY != 0) {
            if (scrollY <= transStartY) {
                return 0;
            }
            if (scrollY >= transEndY) {
                return 255;
            }

            return (int) (((scrollY - transStartY) / (transEndY - transStartY)) * 255);
        } else {
            if (scrollY >= transEndY) {
                return 255;
            }
            return (int) ((scrollY / transEndY) * 255);
        }
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        this.translucentListener = listener;
    }

    public void setPullZoomView(View pullZoomView) {
        this.pullZoomView = pullZoomView;
        // MATCH_PARENT and WRAP_CONTENT are negative markers rather than sizes, so for them the
        // real height is read via post after the view's next layout pass.
        pullZoomBaseHeight = pullZoomView.getLayoutParams().height;
        if (pullZoomBaseHeight == ViewGroup.LayoutParams.MATCH_PARENT || pullZoomBaseHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            pullZoomView.post(new Runnable() {
                @Override
                public void run() {
                    pullZoomBaseHeight = NRStickyLayout.this.pullZoomView.getHeight();
                }
            });
        }
    }


    private Boolean pullZoomActive = false;

    /**
     * Animates the height from its stretched value back to the base over 200 ms: from 460 with a
     * base of 400, halfway through the height is 430.
     */
    private void animatePullZoomBack() {
        final ViewGroup.LayoutParams layoutParams = pullZoomView.getLayoutParams();
        final float startHeight = pullZoomView.getLayoutParams().height;

        ValueAnimator pullZoomAnimator = ObjectAnimator.ofFloat(0f, 1f).setDuration(200);
        pullZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                layoutParams.height = (int) (startHeight - (startHeight - pullZoomBaseHeight) * fraction); //动画减小高度
                pullZoomView.setLayoutParams(layoutParams);
            }
        });
        pullZoomAnimator.start();
    }

    public void setTransView(View view) {
        setTranslucentView(view, getResources().getColor(R.color.actionbar_default_color), (int) DeviceUtil.dpToPx(getContext(), defaultTransStartY), (int) DeviceUtil.dpToPx(getContext(), defaultTransEndY));
    }

    public void setTranslucentView(View view, int color, int transStartY, int transEndY) {
        this.translucentView = view;
        this.translucentView.setBackgroundColor(ColorUtils.setAlphaComponent(color, 0));
        this.transStartY = transStartY;
        this.transEndY = transEndY;
        this.translucentColor = color;
        // A start beyond the end is rejected with IllegalArgumentException.
        if (transStartY > transEndY) {
            throw new IllegalArgumentException("transStartY 不得大于 transEndY .. ");
        }
    }

    /**
     * Builds a new left-to-right gradient drawable from two fixed colors on each call, with the
     * given alpha, and sets it as the view's background.
     */
    public void applyGradientBackground(View view, int alpha) {

        int startColor = Color.parseColor("#ef7832");
        int endColor = Color.parseColor("#ec5654");

        int[] colors = new int[]{startColor, endColor};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setAlpha(alpha);
        view.setBackground(drawable);
    }

    public void updateScrollState(boolean active, long eventTime) {
        scrollingActiveFromControl = active;
        this.lastScrollTimeFromControl = eventTime;
    }

    /**
     * Stays false from onDown until onSingleTapUp or onLongPress. A scroll or fling in the gesture sets it back
     * to false.
     */
    public boolean isNotSingleTap() {
        return !tapped;
    }



    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        tapped = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent ev) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        tapped = true;
        return false;
    }

    /**
     * Scroll and fling callbacks also stamp the scroll state with the gesture's event time through
     * updateScrollState.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        tapped = false;
        updateScrollState(true, e2.getEventTime());
        return false;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        tapped = true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        tapped = false;
        updateScrollState(true, e2.getEventTime());
        return false;
    }

}
