/*
 * Scrolls a single child vertically by moving this layout's own scroll offset, driven both by
 * direct touch drags and by nested scrolls from descendants. A sticky view inside the child caps
 * the scroll position at its top plus an offset, so content above it scrolls away and the inner
 * nested scroller then takes over. A refresh header at the top of the child is hidden at rest by
 * scrolling down by its height; pulling back reveals it, and updateRefreshState, handleTouchEnd
 * and onScrollFinished step refreshState from open, through pulled and to-be-refreshed, to
 * refreshing before calling the refresh listener. Scroller animations run through computeScroll,
 * which feeds each frame back through the same clamping as drags.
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

/*
 * This view is akin to ScrollView but supports sticky view by using NestedScroll mechanism
 * and supports pull-to-refresh with a customizable RefreshHeaderView
 */
public class NestedStickyRefreshLayout extends FrameLayout implements NestedScrollingParent {
  protected final String TAG = getClass().getSimpleName();

  /**
   * Refresh states are compared only for equality, so their numeric values carry no order.
   */
  protected static final int STATE_CLOSED = 1;
  protected static final int STATE_CLOSED_REVERSING = 0;
  protected static final int STATE_OPEN_REVERSING = 3;
  protected static final int STATE_OPEN_RELEASE = 2;
  protected static final int STATE_BEING_PULLED = 4;
  protected static final int STATE_TO_BE_REFRESHED = 5;
  protected static final int STATE_REFRESHING = 6;
  protected int refreshState = STATE_CLOSED;
  /**
   * False until the first onLayout has set the initial scroll offset; onAttachedToWindow clears it
   * again so a reattached view repeats that setup.
   */
  private boolean layoutDone = false;
  private int touchSlop;
  private int maximumFlingVelocity;
  private boolean isBeingDragged = false;
  /**
   * Last pointer position used as the baseline for the next move delta; it is updated only when a
   * move is applied, so moves that are skipped accumulate into the next delta.
   */
  private int lastMotionY;
  private int lastMotionX;
  /**
   * Pointer id whose moves drive dragging; -1 means no pointer is being tracked.
   */
  private int activePointerId = -1;
  private VelocityTracker velocityTracker;

  protected int refreshHeaderViewId = -1;
  protected View refreshHeaderView;
  /**
   * Header height seen at the previous layout, so a later size change can shift the scroll offset
   * by the difference.
   */
  private int lastHeaderHeight;
  private OnScrollChangeListener onScrollChangeListener;
  private OnRefreshListener onRefreshListener;

  protected int stickyViewId = -1;
  protected View stickyView;
  /**
   * Extra distance added to the sticky view's top to get the scroll position where it pins and
   * where scrolling stops.
   */
  private int stickyViewTopOffset;
  private OnStickListener onStickListener;

  /**
   * Runs once after the next layout and is then cleared.
   */
  private Runnable afterLayoutRunnable;
  /**
   * Runs once when a scroll animation ends in the closed state and is then cleared.
   */
  private Runnable onScrollClosedRunnable;

  /**
   * Sign and size of the last pre-scroll delta; onNestedPreFling compares it with the fling
   * velocity.
   */
  private float lastChildScrollDy = 0;

  /**
   * Whether using pull-to-refresh
   */
  private boolean refreshEnabled = true;
  /**
   * Minimum velocity for a fling on touch release
   */
  protected int flingThresholdVelocity;
  /**
   * minimum velocity of fling
   */
  protected int minFlingVelocity;
  protected ScrollerCompat scroller;
  /**
   * pixel density of device
   */
  protected float density;

  /**
   * distance of headerView below contentTop(top for first item of AdapterView)
   * while it's state changed from open to refresh
   */
  protected int refreshDistance;

  /**
   * Holds the accepted nested scroll axes; onInterceptTouchEvent reads them to avoid starting its
   * own drag while a vertical nested scroll is active.
   */
  private final NestedScrollingParentHelper nestedScrollHelper;
 /**
  * Content height available while measuring: the exact height minus padding plus the sticky
  * offset.
  */
 private int measuringContentHeight;
 private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
 private OnRefreshStateChangeListener onRefreshStateChangeListener;

  public NestedStickyRefreshLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Fling thresholds are density scaled, so 500 and 250 become 1000 and 500 px on a density-2
   * screen. init runs before nestedScrollHelper is assigned, so an overriding init must not touch
   * nested-scroll state.
   */
  public NestedStickyRefreshLayout(Context context, AttributeSet attrs, int style) {
    super(context, attrs, style);
    scroller = ScrollerCompat.create(getContext(), null);
    density = getResources().getDisplayMetrics().density;
    ViewConfiguration vc = ViewConfiguration.get(getContext());
    touchSlop = vc.getScaledTouchSlop();
    maximumFlingVelocity = vc.getScaledMaximumFlingVelocity();
    flingThresholdVelocity = (int) (500 * density);
    minFlingVelocity= (int) (250 * density);
    init(context, attrs);
    nestedScrollHelper = new NestedScrollingParentHelper(this);
    // Clipping is off so children drawn outside this layout's bounds or padding stay visible.
    setClipChildren(false);
    setClipToPadding(false);
  }

  /**
   * Sets the view ids to -1 so onFinishInflate looks nothing up, and the refresh threshold to 100
   * dp; subclasses can override this to read ids from attributes.
   */
  protected void init(Context context, AttributeSet attrs) {
	  stickyViewId = -1;
	  refreshHeaderViewId = -1;
    refreshDistance = (int) (100 * density);
    
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (stickyViewId != -1) {
      stickyView = findViewById(stickyViewId);
    }
    if (refreshHeaderViewId != -1) {
      refreshHeaderView = findViewById(refreshHeaderViewId);
    }
  }

  @Override
  public void addView(View child) {
    if (getChildCount() > 0) {
      throw new IllegalStateException("ScrollView can host only one direct child");
    }

    super.addView(child);
  }

  @Override
  public void addView(View child, int index) {
    if (getChildCount() > 0) {
      throw new IllegalStateException("ScrollView can host only one direct child");
    }

    super.addView(child, index);
  }

  @Override
  public boolean onStartNestedScroll(View child, View target, int axes) {
    //accept vertical axes
    return (axes & SCROLL_AXIS_VERTICAL) != 0;
  }

  @Override
  public void onNestedScrollAccepted(View child, View target, int axes) {
    nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
  }

  @Override
  public void onStopNestedScroll(View target) {
    Log.d(TAG, "onStopNestedScroll: ");
    handleTouchEnd();
    nestedScrollHelper.onStopNestedScroll(target);
  }

  @Override
  public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    Log.d(TAG, "onNestedScroll: dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
    //dy < 0, scrollY decrease, pull to refresh
    final int dy;
    if (!refreshEnabled && getOffsetScrollY() + dyUnconsumed < 0) {
      dy = Math.max(dyUnconsumed, -getOffsetScrollY());
    } else {
      dy = dyUnconsumed;
    }

    scrollBy(0, dy);
  }

  @Override
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    lastChildScrollDy = dy;
    final boolean isScrolling;
    if (stickyView != null) {
      // down is upward invisible y
      final boolean isScrollingDown = dy > 0 && !isStickyPinned() && !isStickyAtTop();
      final boolean isScrollingUp = dy < 0 && !isStickyPinned() && !isStickyAtTop();
      isScrolling = isScrollingDown || isScrollingUp;
      int dyConsumed;
      if (dy > 0) {
        // Scrolling down
        if (!isStickyPinned()) {
          // Consumes only the distance left until the sticky view pins: sticky top 300, offset 0,
          // scrollY 250 and dy 80 give 50.
          dyConsumed = Math.min(stickyView.getTop() + stickyViewTopOffset - getScrollY(), dy);
        } else {
          dyConsumed = 0;
        }
      } else if (dy < 0) { //Scrolling up
        dyConsumed = dy;
      } else {
        dyConsumed = 0;
      }

      if (isScrolling) {
        //slower the speed after pull to a certain scrolled distance(headerView height)
        // dampedDy is used to slow the scrolling speed.
        final int dampedDy;
        // While the header is partly visible and the finger pulls down, the move is halved, or
        // while refreshing it is limited so scrollY stays at or above header height minus
        // refreshDistance. Header 200 and distance 100 give a floor of 100; scrollY 120 with
        // dyConsumed -50 gives dampedDy -20.
        if (refreshHeaderView != null && getScrollY() < refreshHeaderView.getHeight() && dy < 0) {
          if(refreshState != STATE_REFRESHING){
            dampedDy = (int) (dyConsumed * 0.5f);
          }else{
            final int minScrollWhenRefreshing = getRefreshHeaderHeight() - getRefreshDistance();
            if(getScrollY() + dyConsumed < minScrollWhenRefreshing){
              dampedDy = minScrollWhenRefreshing - getScrollY();
            }else{
              dampedDy = dyConsumed;
            }
          }
        } else {
          dampedDy = dyConsumed;
        }

        //support scrolling to the hidden part of child bottom when refreshing is not enabled
        if (refreshHeaderView == null || !refreshEnabled) {
          //dy < 0, scrollY decrease, pull to refresh
          if (dy < 0 && getOffsetScrollY() + dy < 0) {
            dyConsumed = Math.max(dy, -getOffsetScrollY());
          } else {
            dyConsumed = dampedDy;
          }
        }else{
          dyConsumed = dampedDy;
        }
        scrollBy(0, dyConsumed);
        consumed[1] = dyConsumed;
      }

    } else {
      isScrolling = false;
    }

    // the whole dy is reported as consumed while this layout scrolls
    if (isScrolling) {
      consumed[1] = dy;
    }
    // Re-evaluated after every pre-scroll so the header state follows nested drags as well as
    // direct touches.
    updateRefreshState();
  }

  @Override
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    // An unconsumed fling is reported as handled without starting one here; any fling this layout
    // performs starts in onNestedPreFling.
    if (consumed) {
      return false;
    }
    return true;
  }

  @Override
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

    // Fires when the fling direction disagrees with the last scroll delta, for example a negative
    // velocity after a positive delta; such flings are swallowed.
    if (!(velocityY >= 0) && !(lastChildScrollDy < 0) || !(velocityY <= 0) && !(lastChildScrollDy > 0)) {
      Log.d(TAG, "onNestedPreFling: invalid velocity and scrollY, velocityY = " + velocityY + ", mLastChildScrollDy = " + lastChildScrollDy);
      return true;
    }
    // A fling toward the top is run by this layout when the descendant is already at its top or
    // while the sticky view is still unpinned.
    if (velocityY < 0) {
      final boolean isChildTop = !ViewCompat.canScrollVertically(target, -1);
      if (isChildTop) {
        fling((int) velocityY);
        return true;
      } else if (stickyView != null && !isStickyPinned() && !isStickyAtTop()) {
        fling((int) velocityY);
        return true;
      }
    }

    // A fling toward the bottom while the sticky view is unpinned is run here, and one slower than
    // minFlingVelocity is swallowed so neither view moves.
    if (velocityY > 0) {
      final boolean isChildTop = (stickyView != null && !isStickyPinned() && !isStickyAtTop());
      if (isChildTop) {
        if (Math.abs(velocityY) < minFlingVelocity) {
          return true;
        }
        fling((int) velocityY);
        return true;
      }
    }

    // A last delta under 8 px also swallows the fling; anything else returns false so the
    // descendant flings itself.
    if (Math.abs(lastChildScrollDy) < 8) {
      Log.d(TAG, "onNestedPreFling: dy = " + lastChildScrollDy + " too small to fling");
      return true;
    }
    return false;
  }

  private boolean isStickyAtTop() {
    // A sticky view at top 0 counts as at top, and isStickyPinnedAt then never reports it pinned,
    // which keeps nested pre-scroll from treating it as movable.
    return stickyView != null && stickyView.getTop() == 0;
  }

  public boolean isStickyPinned() {
    return isStickyPinnedAt(getScrollY());
  }

  private boolean isStickyPinnedAt(int scrollY) {
    // Pinned means scrolled at least to the sticky top plus offset, and the sticky view must lie
    // below the content start.
    return stickyView != null && scrollY >= stickyView.getTop() + stickyViewTopOffset && stickyView.getTop() > 0;
  }


  @Override
  public int getNestedScrollAxes() {
    return nestedScrollHelper.getNestedScrollAxes();
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    return true;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldL, int oldT) {
    super.onScrollChanged(l, t, oldL, oldT);
    if (onScrollChangeListener != null) {
      onScrollChangeListener.onScrollChanged(this, l, t, oldL, oldT);
    }
    if (onRefreshStateChangeListener != null) {
      // Reveal progress is header height minus scrollY over refreshDistance, limited to 0..1:
      // header 200, distance 100 and scrollY 150 give 0.5; scrollY 80 gives 1.2, reported as 1.
      float progress;
      if (getScrollY() < getRefreshHeaderHeight()) {
        progress = Math.max(0, Math.min(1, 1.0f * (getRefreshHeaderHeight() - getScrollY()) / getRefreshDistance()));
      }else{
        progress = 0;
      }
      onRefreshStateChangeListener.onRefreshProgress(progress);
    }
    if (onStickListener != null) {
      // Listeners fire only when the pinned state flips between the old and new offsets, not on
      // every scroll.
      boolean wasStuck = isStickyPinnedAt(oldT);
      boolean isStuck = isStickyPinnedAt(t);
      if (!wasStuck && isStuck) {
        onStickListener.onStick();
      }
      if (wasStuck && !isStuck) {
        onStickListener.onUnstick();
      }
    }
  }

  private boolean isPointInChild(int x, int y) {
    if (getChildCount() <= 0)
      return false;

    // Adds scrollY so the touch y is compared with the child's position in content coordinates.
    int scrolledYPosition = y + getScrollY();
    final View child = getChildAt(0);
    final int top = child.getTop();
    final int bottom = child.getBottom();
    final int left = child.getLeft();
    final int right = child.getRight();
    return scrolledYPosition >= top && scrolledYPosition < bottom &&
            x >= left && x < right;

  }

  private void resetVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    } else {
      velocityTracker.clear();
    }
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void releaseVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    // When a descendant claims the gesture, the velocity collected so far is dropped so it cannot
    // affect a later fling.
    if (disallowIntercept) {
      releaseVelocityTracker();
    }
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!isScrollEnabled())
      return false;

    final int action = event.getAction();
    // A drag already in progress keeps every move without re-running the slop test.
    if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
      return true;
    }

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_MOVE: {
        /*
              * mIsBeingDragged == false, otherwise the shortcut would have caught it. Check
              * whether the user has moved far enough from his original down touch.
              */

        /*
        * Locally do absolute value. mLastMotionY is set to the y value
        * of the down event.
        */
        final int activePointerId = this.activePointerId;
        if (activePointerId == -1) {
          // If we don't have a valid id, the touch down wasn't on
          // content.
          break;
        }

        final int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
          break;
        }

        final int y = (int) event.getY(pointerIndex);
        final int x = (int) event.getX(pointerIndex);

        final int yDiff = Math.abs(y - lastMotionY);
        final int xDiff = Math.abs(x - lastMotionX);
        // A drag starts only when vertical travel exceeds the slop, dominates horizontal travel
        // and no vertical nested scroll is active, so a nested scrolling descendant keeps
        // priority.
        if (yDiff > touchSlop && yDiff > xDiff) {
          if((SCROLL_AXIS_VERTICAL & getNestedScrollAxes()) == 0) {
            isBeingDragged = true;
            lastMotionX = x;
            lastMotionY = y;
            ensureVelocityTracker();
            velocityTracker.addMovement(event);
            final ViewParent parent = getParent();
            if (parent != null) {
              parent.requestDisallowInterceptTouchEvent(true);
            }
          }
        }
        break;
      }

      case MotionEvent.ACTION_DOWN: {
        final int y = (int) event.getY();
        final int x = (int) event.getX();
        // A down outside the child never starts tracking, so following moves fall through with
        // activePointerId unset.
        if (!isPointInChild((int) event.getX(), y)) {
          isBeingDragged = false;
          releaseVelocityTracker();
          break;
        }

        /*
               * Remember location of down touch. ACTION_DOWN always refers to pointer index 0.
               */
        lastMotionX = x;
        lastMotionY = y;
        activePointerId = event.getPointerId(0);

        resetVelocityTracker();
        velocityTracker.addMovement(event);

        // Touching during a fling or snap animation stops it where it is.
        abortScrollIfRunning();
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        isBeingDragged = false;
        activePointerId = -1;
        releaseVelocityTracker();
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
        onPointerUp(event);
        break;
    }
    // Returning true takes the event stream away from the children for the rest of the gesture.
    return isBeingDragged;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    Log.d(TAG, "onTouchEvent: mIsBeingDragged = " + isBeingDragged + ", mRefreshState = " + refreshState);
    if (!isScrollEnabled()) {
      return false;
    }
    ensureVelocityTracker();

    // A copy is fed to the velocity tracker after handling, then recycled.
    final MotionEvent vtev = MotionEvent.obtain(ev);

    final int action = MotionEventCompat.getActionMasked(ev);

    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        if (getChildCount() == 0) {
          return false;
        }
        // A running scroller means a fling is being caught, so the drag starts at once without
        // waiting for the slop.
        isBeingDragged = !scroller.isFinished();

			/*
             * If being flinged and user touches, try to catch the fling.
			 * Release the fling.
			 */
        if (isBeingDragged) {
          final ViewParent parent = getParent();
          if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
          }
        }
        abortScrollIfRunning();
        /*
               * Remember where the motion event started
			 */
        lastMotionX = (int) ev.getX();
        lastMotionY = (int) ev.getY();
        activePointerId = ev.getPointerId(0);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
          break;
        }

        final int x = (int) ev.getX(pointerIndex);
        final int y = (int) ev.getY(pointerIndex);
        // Positive dy means the finger moved up, which increases scrollY.
        int dy = lastMotionY - y;


        // dampedDy is used to slow the scrolling speed.
        final int dampedDy;

        // A downward move with the sticky view pinned is left to the inner content while it can
        // still scroll up, or whenever no delegate is set.
        if (dy < 0 && isStickyPinned() && (canScrollVerticallyDelegate == null || canScrollVerticallyDelegate.canScrollVertically(-1))) {
          break;
        } else if (refreshHeaderView != null && getScrollY() < getRefreshHeaderHeight() && dy < 0) {
          dampedDy = (int) (dy * 0.5f);
        } else {
          dampedDy = dy;
        }

        // When a drag begins, the slop is taken out of the first step so the content does not
        // jump. A dampedDy of 30 with a slop of 8 scrolls 22.
        if (!isBeingDragged && Math.abs(dampedDy) > touchSlop) {
          final ViewParent parent = getParent();
          if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
          }
          isBeingDragged = true;
          if (dampedDy > 0) {
            dy = dampedDy - touchSlop;
          } else {
            dy = dampedDy + touchSlop;
          }
        } else {
          dy = dampedDy;
        }
        if (isBeingDragged) {
          // Scroll to follow the motion event
          lastMotionX = x;
          lastMotionY = y;

          final int oldY = getScrollY();
          final int range = getScrollRange();

          // While refreshing, a move that would go above the refresh resting position is dropped
          // entirely rather than shortened.
          if (refreshState == STATE_REFRESHING) {
            if (getScrollY() + dy < getMinScrollWhenRefreshing()) {
              dy = 0;
            }
          }

          final boolean clamped;
          //support scrolling to the hidden part of view when refreshing is not enabled
          //dy < 0, scrollY decrease, pull to refresh
          if (!refreshEnabled && getOffsetScrollY() + dy < 0) {
            clamped = scrollByInternal(0, 0, 0, oldY, 0, range);
          } else {
            clamped = scrollByInternal(0, dy, 0, oldY, 0, range);
          }

          if (clamped) {
            // Break our velocity if we hit a scroll barrier.
            velocityTracker.clear();
          }
          //update refresh header's state
          updateRefreshState();
        }
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        Log.d(TAG, "onTouchEvent: ACTION_UP mIsBeingDragged = " + isBeingDragged + ", mRefreshState = " + refreshState);
        if (isBeingDragged) {
          Log.d(TAG, "onTouchEvent: ACTION_UP scrollY = " + getScrollY() + ", mRefreshState = " + refreshState);

          // A release flings only in the closed or refreshing state; in the open states
          // handleTouchEnd snaps the header instead.
          if (refreshState == STATE_CLOSED|| refreshState == STATE_REFRESHING) {
            handleFlingOnRelease();
          }
          handleTouchEnd();
        }
        activePointerId = -1;
        // Releases the velocity tracker, so the final addMovement below is skipped for up and
        // cancel.
        resetTouchState();
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        // A new pointer takes over the drag, with its position as the new baseline.
        final int index = MotionEventCompat.getActionIndex(ev);
        lastMotionX = (int) ev.getX(index);
        lastMotionY = (int) ev.getY(index);
        activePointerId = ev.getPointerId(index);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
        onPointerUp(ev);
        // After onPointerUp picks the remaining pointer, the baseline is reset to it so the drag
        // does not jump.
        lastMotionX = (int) ev.getX(ev.findPointerIndex(activePointerId));
        lastMotionY = (int) ev.getY(ev.findPointerIndex(activePointerId));
        break;
    }

    if (velocityTracker != null) {
      velocityTracker.addMovement(vtev);
    }
    vtev.recycle();
    return true;
  }

  /**
   * Order matters: past the refresh threshold wins, then header partly visible, otherwise closed.
   * A refreshing state is left alone until reset is called.
   */
  protected void updateRefreshState() {
    if (refreshState == STATE_REFRESHING)
      return;

    if (shouldRefresh()) {
      setRefreshState(STATE_BEING_PULLED);
    } else if (refreshHeaderView != null && getScrollY() < getRefreshHeaderHeight()) {
      setRefreshState(STATE_OPEN_RELEASE);
    } else {
      setRefreshState(STATE_CLOSED);
    }
  }

  /**
   * Velocity is taken in px per second, capped at the system maximum, and negated because an
   * upward finger fling scrolls content forward: -2000 becomes fling(2000).
   */
  protected void handleFlingOnRelease() {
    final VelocityTracker velocityTracker = this.velocityTracker;
    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
    final int velocityY = (int) VelocityTrackerCompat
            .getYVelocity(velocityTracker, activePointerId);
    final boolean canFling = Math.abs(velocityY) > flingThresholdVelocity;
    Log.d(TAG, "onTouchEvent: velocityY = " + velocityY + ", mFlingThresholdVelocity = " + flingThresholdVelocity
            + ", mMaximumVelocity = " + maximumFlingVelocity);
    if (canFling) {
      // With the sticky view pinned, a fast release does nothing.
      if (isStickyPinned()) {
        Log.d(TAG, "onTouchEvent: no ops for now");
      } else {
        Log.d(TAG, "onTouchEvent: fling velocity = " + (-velocityY));
        fling(-velocityY);
      }
    } else if (refreshState != STATE_REFRESHING) {
      // ACTION_UP scrollByInternal to correct position
      if (refreshHeaderView != null && getScrollY() < refreshHeaderView.getHeight()) {
        int dy = refreshHeaderView.getHeight() - getScrollY();
        Log.d(TAG, "onTouchEvent: ACTION_UP scrollByInternal to correct position scrollY = " + getScrollY() + ", dy = " + dy);
        scroller
                .startScroll(getScrollX(), getScrollY(), 0, dy);
        ViewCompat.postInvalidateOnAnimation(this);
      }
    }
  }

  /**
   * Pulled past the threshold animates to header height minus refreshDistance, the refresh resting
   * position; only partly open animates back to header height. onScrollFinished completes either
   * transition.
   */
  protected void handleTouchEnd() {
    if (refreshState == STATE_OPEN_RELEASE) {
      Log.d(TAG, "handleTouchEnd: mRefreshState = STATE_OPEN_RELEASE, scroll back");
      setRefreshState(STATE_OPEN_REVERSING);
      scroller
              .startScroll(getScrollX(), getScrollY(), 0, getRefreshHeaderHeight() - getScrollY());
      ViewCompat.postInvalidateOnAnimation(this);
    } else if (refreshState == STATE_BEING_PULLED) {
      Log.d(TAG, "handleTouchEnd: mRefreshState = STATE_OPEN_RELEASE, scroll to refresh position");
      setRefreshState(STATE_TO_BE_REFRESHED);
      scroller
              .startScroll(getScrollX(), getScrollY(), 0, getRefreshHeaderHeight() - getRefreshDistance() - getScrollY());
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  /**
   * The listener gets the old and new states before the field changes; setting the same state
   * again sends nothing.
   */
  protected void setRefreshState(int state) {
    if (refreshState == state)
      return;
    if(onRefreshStateChangeListener != null){
      onRefreshStateChangeListener.onRefreshStateChanged(refreshState, state);
    }
    refreshState = state;
  }

  public int getRefreshState() {
    return refreshState;
  }

  protected boolean shouldRefresh() {
    // Refresh triggers once the header is pulled at least refreshDistance past its hidden
    // position: header 200, distance 100 and scrollY 90 give offset -110, so true.
    int offsetScrollY = getOffsetScrollY();
    if (offsetScrollY < 0 && Math.abs(offsetScrollY) >= getRefreshDistance()) {
      return true;
    }
    return false;
  }


  protected void abortScrollIfRunning() {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
  }

  /**
   * The pointer index is read from the action bits; when the active pointer lifts, the other of
   * the first two pointers takes over and collected velocity is cleared.
   */
  private void onPointerUp(MotionEvent ev) {
    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    final int pointerId = ev.getPointerId(pointerIndex);
    if (pointerId == activePointerId) {
      // This was our active pointer going up. Choose a
      // new
      // active pointer and adjust accordingly.
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      lastMotionX = (int) ev.getX(newPointerIndex);
      lastMotionY = (int) ev.getY(newPointerIndex);
      activePointerId = ev.getPointerId(newPointerIndex);
      if (velocityTracker != null) {
        velocityTracker.clear();
      }
    }
  }


  /*
    * Scrolls by the given delta with clamping; returns whether the position was clamped
    */
  protected boolean scrollByInternal(int dx, int dy, int oldX, int oldY, int scrollRangeX, int scrollRangeY) {
    // X is held within 0 and scrollRangeX; callers pass 0, so x always ends at 0.
    int newScrollX = oldX + dx;
    int newScrollY = oldY + dy;
    boolean clampedX = false, clampedY = false;
    if (newScrollX > scrollRangeX) {
      newScrollX = scrollRangeX;
      clampedX = true;
    } else if (newScrollX < 0) {
      newScrollX = 0;
      clampedX = true;
    }
    // Y is limited only from above and only by the sticky top, so it may go negative while the
    // header is overpulled.
    if (stickyView != null && newScrollY > getStickyViewTop()) {
      newScrollY = getStickyViewTop();
      clampedY = true;
    }

    if (newScrollX != getScrollX() || newScrollY != getScrollY()) {
      scrollTo(newScrollX, newScrollY);
    }

    return (clampedX || clampedY);

  }

  /**
   * Child height minus the height inside padding, floored at 0: a 1500 px child in a 1000 px
   * layout with 0 padding gives 500.
   */
  int getScrollRange() {
    int scrollRange = 0;
    if (getChildCount() > 0) {
      View child = getChildAt(0);
      int childHeight = child.getHeight();
      int heightWithoutPaddings = (getHeight() - getPaddingBottom() - getPaddingTop());
      scrollRange = Math.max(0, childHeight - heightWithoutPaddings);
    }
    return scrollRange;
  }

  @Override
  protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    final ViewGroup.LayoutParams lp = child.getLayoutParams();
    final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
    // Height is unspecified so the child can grow taller than this layout and be scrolled.
    final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  @Override
  protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
    final ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

    final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
            getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                    + widthUsed, lp.width);
    // The margins are passed as the size, but with mode unspecified the child still picks its own
    // height.
    final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }


  @Override
  public void computeScroll() {
    // to check whether scroll complete
    if (scroller.computeScrollOffset()) {
      final int oldX = getScrollX();
      final int oldY = getScrollY();
      final int x = scroller.getCurrX();
      final int y = scroller.getCurrY();

      int range = getScrollRange();

      scrollByInternal(x - oldX, y - oldY, oldX, oldY, 0, range);
      ViewCompat.postInvalidateOnAnimation(this);
    } else {
      // Runs on every computeScroll after the animation ends, so the state handling below must
      // tolerate repeat calls.
      onScrollFinished();
    }
  }

  protected void onScrollFinished() {
    // Finishing a snap-back closes the header; finishing the move to the refresh position starts
    // refreshing and calls the listener.
    if (refreshState == STATE_OPEN_REVERSING) {
      Log.d(TAG, "onScrollFinished: close headerView");
      setRefreshState(STATE_CLOSED);
    } else if (refreshState == STATE_TO_BE_REFRESHED) {
      Log.d(TAG, "onScrollFinished: start to update");
      setRefreshState(STATE_REFRESHING);
      if(onRefreshListener != null){
        onRefreshListener.onRefresh();
      }
    } else if (refreshState == STATE_CLOSED_REVERSING) {
      Log.d(TAG, "onScrollFinished: resting finished");
      setRefreshState(STATE_CLOSED);
    }
    // The closed-state runnable runs at most once, because it is cleared after running.
    if (refreshState == STATE_CLOSED) {
      executeOnScrollClosedRunnable();
    }
  }

  protected void executeOnScrollClosedRunnable() {
    if (onScrollClosedRunnable != null) {
      Log.d(TAG, "executeOnScrollClosedRunnable: state is closed, execute mOnScrollClosedRunnable now");
      onScrollClosedRunnable.run();
      onScrollClosedRunnable = null;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Only a bounded height yields a usable content height; under an unspecified height the
    // previous value is kept.
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
      measuringContentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() + stickyViewTopOffset;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && getChildCount() > 0) {
      final View child = getChildAt(0);
      final int height = getMeasuredHeight();
      // A child shorter than this layout is measured again to fill it exactly: a 600 px child in a
      // 1000 px layout with 20 px padding top and bottom becomes 960 px.
      if (child.getMeasuredHeight() < height) {
        final FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop()
                - getPaddingBottom(), MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // On the first layout, an overscrolled offset is pulled back into range, and a zero or
    // negative offset moves to header height so the header starts hidden.
    if (!layoutDone) {
      /* First layout stuff */
      final int childHeight = b - t;
      final int heightWithoutPaddings = childHeight - getPaddingTop() - getPaddingBottom();
      final int scrollRange = Math.max(0,
              (getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0) - heightWithoutPaddings);

      if (getScrollY() > scrollRange) {
        scrollTo(getScrollX(), scrollRange);
      } else if (getScrollY() <= 0) {
        //initial scrolling offset when declare RefreshHeaderView in xml layout
        if (refreshHeaderView != null) {
          scrollTo(getScrollX(), refreshHeaderView.getMeasuredHeight());
        } else {
          scrollTo(getScrollX(), 0);
        }
      }
      if (refreshHeaderView != null) {
        lastHeaderHeight = refreshHeaderView.getMeasuredHeight();
      }
    }


    if (refreshHeaderView != null) {
      //update scrolling offset of added RefreshHeaderView
      if (lastHeaderHeight != refreshHeaderView.getMeasuredHeight()) {
        abortScrollIfRunning();
        int delta = refreshHeaderView.getMeasuredHeight() - lastHeaderHeight;
        scrollTo(getScrollX(), getScrollY() + delta);
        Log.d(TAG, "onLayout: mRefreshHeaderView height changed, offset scroll = " + delta);
      }
      lastHeaderHeight = refreshHeaderView.getMeasuredHeight();
    }

    // Calling this with the present values causes it to re-claim them
    scrollTo(getScrollX(), getScrollY());
    layoutDone = true;

    if (afterLayoutRunnable != null) {
      afterLayoutRunnable.run();
      afterLayoutRunnable = null;
    }
  }


  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.d(TAG, "onAttachedToWindow: ");
    layoutDone = false;
  }

  protected void fling(int velocityY) {
    final int scrollY = getScrollY();
    // Flings toward the top always run; flings toward the bottom only below the sticky top, or
    // freely with no sticky view.
    final boolean canFling = (velocityY < 0 || velocityY > 0 && (stickyView == null || scrollY < getStickyViewTop()));
    Log.d(TAG, "fling: velocityY = " + velocityY + ", canFling = " + canFling);
    if (canFling && getChildCount() > 0) {
      final int maxY;

      if (stickyView == null) {
        maxY = getScrollRange();
      } else {
        maxY = getStickyViewTop();
      }

      // The lower bound is header height, so a fling settles with the header hidden.
      final int minY = getRefreshHeaderHeight();
      int overScrollY = 0;
      //overscroll is limited in fling in pull-to-refresh case
      if (refreshEnabled && velocityY < 0) {
        if (getScrollY() < 0) {
          overScrollY = minY + Math.abs(getScrollY());
        } else if (getScrollY() < minY) {
          if (refreshState == STATE_REFRESHING) {
            overScrollY = refreshDistance;
          } else {
            overScrollY = minY;
          }
        }
      }

      Log.d(TAG, "fling: minY = " + minY + ", overY = " + overScrollY);
      scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, minY, maxY, 0, overScrollY);
      Log.d(TAG, "fling: velocityY = " + velocityY + ", minY = " + minY + ", maxY = " + maxY);
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  /**
   * Reset touch state
   */
  protected void resetTouchState() {
    isBeingDragged = false;
    releaseVelocityTracker();
  }

  @Override
  public void scrollTo(int x, int y) {
    if (getChildCount() > 0) {
      int childWidth = getChildAt(0).getWidth();
      int parentWidth = (getWidth() - getPaddingRight() - getPaddingLeft());
      int clampedX = clamp(x, parentWidth, childWidth);
      if (stickyView != null && y > getStickyViewTop()) {
        y = getStickyViewTop();
      }
      if (clampedX != getScrollX() || y != getScrollY()) {
        super.scrollTo(clampedX, y);
      }
    }
  }

  /**
   * Uses the laid-out height, so it is 0 before the header's first layout.
   */
  public int getRefreshHeaderHeight() {
    if (refreshHeaderView != null) {
      return refreshHeaderView.getHeight();
    }
    return 0;
  }

  public void setRefreshDistance(int refreshDistance) {
    this.refreshDistance = refreshDistance;
  }

  public int getRefreshDistance() {
    return refreshDistance;
  }

  /**
   * The scroll position where the sticky view pins; with no sticky view 0 is returned, though
   * callers check stickyView before using it.
   */
  protected int getStickyViewTop() {
    if (stickyView == null) {
      return 0;
    }
    return stickyView.getTop() + stickyViewTopOffset;
  }

  /**
   * Jumps without animation to the resting position where the header is just hidden.
   */
  public void scrollToRefreshHeader(){
    abortScrollIfRunning();
    scrollTo(0, getRefreshHeaderHeight());
  }

  /**
   * Reset NestedStickyRefreshLayout to STATE_CLOSED immediately, whether refreshing task is completed or not.
   */
  public void reset() {
    Log.d(TAG, "reset: ");
    scrollToRefreshHeader();
    setRefreshState(STATE_CLOSED);
  }

  /**
   * Reset NestedStickyRefreshLayout to STATE_CLOSED after a delay.
   *
   * @param delay delay in milliseconds.
   */
  public void resetDelayed(long delay) {
    // Posted to this view's message queue, so reset runs on the UI thread after the delay.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        reset();
      }
    }, delay);

  }

  /**
   * Scroll position measured from the header-hidden rest point; negative values mean the header is
   * pulled into view.
   */
  public int getOffsetScrollY() {
    if (refreshHeaderView == null) {
      return getScrollY();
    } else {
      return getScrollY() - getRefreshHeaderHeight();
    }
  }

  /**
   * Uses the measured header height, unlike getRefreshHeaderHeight, so it is available before
   * layout.
   */
  public int getMinScrollWhenRefreshing() {
    if (refreshHeaderView != null) {
      return refreshHeaderView.getMeasuredHeight() - getRefreshDistance();
    }
    return 0;
  }

  public void setStickyViewTopOffset(int stickyViewTopOffset) {
    // A new offset moves the pin position and measuringContentHeight, so a new layout is
    // requested.
    this.stickyViewTopOffset = stickyViewTopOffset;
    requestLayout();
  }

  public int getStickyViewTopOffset() {
    return stickyViewTopOffset;
  }

  public void setOnScrollChangeListener(OnScrollChangeListener listener) {
    this.onScrollChangeListener = listener;
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    this.onRefreshListener = listener;
  }

  public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate canScrollVerticallyDelegate) {
    this.canScrollVerticallyDelegate = canScrollVerticallyDelegate;
  }

  public void setOnRefreshStateChangeListener(OnRefreshStateChangeListener onRefreshStateChangeListener) {
    this.onRefreshStateChangeListener = onRefreshStateChangeListener;
  }

  public void setOnStickListener(OnStickListener listener) {
    this.onStickListener = listener;
  }

  public int getMeasuringContentHeight(){
    return measuringContentHeight;
  }

  public void setRefreshEnabled(boolean refreshEnabled) {
    // Takes effect on the next scroll or fling; a header already shown is not moved.
    this.refreshEnabled = refreshEnabled;
  }

  /**
   * The parameters are a scroll position, this view's size and the child's size along one axis.
   */
  protected static int clamp(int scrollX, int my, int child) {
    if (my >= child || scrollX < 0) {
      /* my >= child is this case:
                    *                    |--------------- me ---------------|
                    *     |------ child ------|
                    * or
                    *     |--------------- me ---------------|
                    *            |------ child ------|
                    * or
                    *     |--------------- me ---------------|
                    *                                  |------ child ------|
                    *
                    * scrollX < 0 is this case:
                    *     |------ me ------|
                    *                    |-------- child --------|
                    *     |-- mScrollX --|
                    */
      return 0;
    }
    // The child's far edge cannot pass my. With my 300, child 500 and scrollX 250, the result is 200.
    if ((my + scrollX) > child) {
      /* this case:
       *                    |------ me ------|
       *     |------ child ------|
       *     |-- mScrollX --|
       */
      return child - my;
    }
    // Otherwise the scroll position already keeps the child's far edge in view and is returned
    // unchanged.
    return scrollX;
  }

  /**
   * Both touch handlers bail out when this returns false; subclasses can override it to turn touch
   * scrolling off.
   */
  protected boolean isScrollEnabled() {
    return true;
  }

  public interface OnScrollChangeListener {
    void onScrollChanged(NestedStickyRefreshLayout scrollView, int x, int y, int oldX, int oldY);
  }

  public interface OnStickListener {
    void onStick();

    void onUnstick();
  }

  public interface OnRefreshListener {
    void onRefresh();
  }

  public interface OnRefreshStateChangeListener{
    /**
     * States are the STATE_ constants, passed before the field is updated.
     */
    void onRefreshStateChanged(int oldState, int newState);
    /**
     * Progress runs from 0 with the header hidden to 1 once it is pulled refreshDistance into
     * view.
     */
    void onRefreshProgress(float progress);
  }
}
