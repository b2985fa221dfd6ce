/*
 * Adds a "second floor" stage to NestedStickyRefreshLayout. Pulling past triggerDistance sets
 * state 7. Releasing in state 7 moves to state 8, scrolls back to scrollY 0 over 2000 ms,
 * schedules a reset and fires the trigger listener. When that scroll finishes in state 8, the
 * state becomes 9, the scroll listener fires and another reset is scheduled. States 8 and 9 block
 * scrolling, and updateRefreshState leaves them alone. With the feature disabled, only the
 * blocking in states 8 and 9 stays.
 */
package com.draleto.fanli.app.view.nested;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;

/**
 * 描述： 二楼效果的自动滚动刷新
 */
public class SecondFloorStickyRefreshLayout extends NestedStickyRefreshLayout {

    /**
     * Held in pixels. init fills it in, and setTriggerSecondFloorDistance replaces it as given,
     * with no scaling.
     */
    private int triggerDistance;

    private boolean enableSecondFloor = true;

    private SecondFloorStickyRefreshLayout.OnScrollToSecondFloorListener scrollListener;
    private SecondFloorStickyRefreshLayout.OnTriggerSecondFloorListener triggerListener;

    public SecondFloorStickyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // 110 scaled by the parent's density; with a density of 3.0 this gives 330 px.
        triggerDistance = (int) (110 * density);
    }

    @Override
    protected void updateRefreshState() {
        if (!enableSecondFloor) {
            super.updateRefreshState();
        } else {
            // 8: 正在滚动到二楼, 9: 已进入二楼
            if (refreshState != STATE_REFRESHING && refreshState != 8 && refreshState != 9
                    ) {
                // The trigger check comes first, so a pull deep enough for both the second floor
                // and a refresh chooses the second floor.
                if (isStickyAtTop()) {
                    // 7: 达到二楼触发距离
                    setRefreshState(7);
                } else if (shouldRefresh()) {
                    setRefreshState(STATE_BEING_PULLED);
                } else if (refreshHeaderView != null && getScrollY() < getRefreshHeaderHeight()) {
                    setRefreshState(STATE_OPEN_RELEASE);
                } else {
                    setRefreshState(STATE_CLOSED);
                }
            }
        }
    }

    /**
     * 是否达到滚动到二楼最大位移了
     *
     * @return true:达到二楼最大位移, false:反之
     */
    protected boolean isStickyAtTop() {
        int currentOffsetY = getOffsetScrollY();
        // Only negative offsets can qualify. With a distance of 330, an offset of -340 returns
        // true, while -200 or any positive offset returns false.
        return currentOffsetY < 0 && Math.abs(currentOffsetY) >=
                getTriggerSecondFloorDistance();
    }

    @Override
    protected void handleTouchEnd() {
        super.handleTouchEnd();
        if (enableSecondFloor && refreshState == 7) {
            Log.d(TAG, "handleTouchEnd: mRefreshState = STATE_OPEN_MAX_2ND_FLOOR, scroll to second floor");
            // State 8 is set before the scroll starts, so onScrollFinished recognises the scroll
            // that ends it.
            setRefreshState(8);
            scrollToSecondFloor();
            // The reset comes after the 2000 ms scroll of scrollToSecondFloor and the 800 ms stay
            // that onScrollFinished starts, so it cuts neither short.
            resetDelayed(3000L);

            if (triggerListener != null) {
                triggerListener.onTriggerSecondFloor();
            }
        }
    }

    /**
     * 滚动到二楼
     */
    public void scrollToSecondFloor() {
        setRefreshState(8);
        // Any running scroll is stopped first so that it cannot compete with the new one on the
        // shared scroller.
        abortScrollIfRunning();
        // Scrolls from the current scrollY to 0; for example, a scrollY of -500 gives dy = 500
        // over 2000 ms.
        scroller.startScroll(getScrollX(), getScrollY(), 0, 0 - getScrollY(), 2000);
        // Schedules a redraw so that the scroller's animation starts advancing frame by frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onScrollFinished() {
        super.onScrollFinished();
        // Other scrolls that finish, in any state other than 8, leave the second-floor sequence
        // untouched.
        if (enableSecondFloor && refreshState == 8) {
            Log.d(TAG, "onScrollFinished: scrolled to second floor, reset after 800s");
            setRefreshState(9);
            if (scrollListener != null) {
                scrollListener.onScrollToSecondFloor();
            }
            resetDelayed(800L);
        }
    }

    @Override
    protected boolean isScrollEnabled() {
        // Blocks user scrolling for the whole second-floor sequence, whatever enableSecondFloor
        // holds, until a reset moves the state on.
        if (refreshState == 8 || refreshState == 9) {
            return false;
        }
        return super.isScrollEnabled();
    }

    /**
     * 二楼触发阈值
     */
    public int getTriggerSecondFloorDistance() {
        return triggerDistance;
    }

    public void setTriggerSecondFloorDistance(int triggerDistance) {
        this.triggerDistance = triggerDistance;
    }

    /**
     * 是否启用二楼效果
     */
    public void setEnableSecondFloor(boolean enableSecondFloor) {
        // When false, updateRefreshState uses the parent's logic, and handleTouchEnd and
        // onScrollFinished skip their second-floor steps.
        this.enableSecondFloor = enableSecondFloor;
    }

    public void setOnScrollToSecondFloorListener(SecondFloorStickyRefreshLayout.OnScrollToSecondFloorListener listener) {
        this.scrollListener = listener;
    }

    public void setOnTriggerSecondFloorListener(SecondFloorStickyRefreshLayout.OnTriggerSecondFloorListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    public int getAutoNoticePosition() {
        // One below refreshDistance; for example, 200 gives 199.
        return refreshDistance - 1;
    }

    /**
     * 松手触发进入二楼时的回调
     */
    public interface OnTriggerSecondFloorListener {
        /**
         * Called from handleTouchEnd just after the scroll starts and the reset is scheduled.
         */
        void onTriggerSecondFloor();
    }

    /**
     * 滚动到二楼完成后的提示
     */
    public interface OnScrollToSecondFloorListener {
        /**
         * Called from onScrollFinished after the state becomes 9 and before the 800 ms reset is
         * scheduled.
         */
        void onScrollToSecondFloor();
    }

}
