/*
 * SwipeRefreshLayout that stops intercepting a gesture once it has moved further sideways than
 * vertically beyond touchSlop, leaving it to the children. The flag resets on each down, up and
 * cancel.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * <p>Description:自定义的SwipeRefreshLayout< /p>
 * 重写了onInterceptTouchEvent()方法
 * 横向滑动时不拦截事件，不会触发下拉刷新事件
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {
    //按下时的坐标
    private float initialX, initialY;
    //判断是否是滑动的最小触屏距离
    private final int touchSlop;
    //判断是否是横向滑动标志
    private boolean isHorizontalSwiping;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                initialX = ev.getX();
                isHorizontalSwiping = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays so until it ends.
                if (isHorizontalSwiping) {
                    return false;
                }
                float y = ev.getY(), x = ev.getX();
                float xDiff = Math.abs(x - initialX), yDiff = Math.abs(y - initialY);
                // Example with touchSlop 16: a move of 30 sideways and 10 down is horizontal; 30
                // sideways and 40 down goes on to SwipeRefreshLayout.
                if (xDiff > touchSlop) {
                    if (xDiff > yDiff) {
                        isHorizontalSwiping = true;
                        return false;
                    }
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
