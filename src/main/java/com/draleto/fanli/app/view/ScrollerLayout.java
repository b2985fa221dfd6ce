/*
 * Lays out its children as a horizontal row of pages and lets a sideways drag scroll through them
 * within the children's span. On release it settles on the nearest page through a Scroller
 * animation that computeScroll drives. onInterceptTouchEvent takes the gesture from the children
 * once the finger has moved further than touchSlop sideways from the down point.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollerLayout extends ViewGroup {
	private Scroller scroller;
	private int touchSlop;
	/**
	 * Raw screen coordinates, so scrolling this view does not change them.
	 */
	private float downRawX;
	private float lastRawX;
	private float currentRawX;
	private int minScrollX;
	private int maxScrollX;
	
	public ScrollerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScrollerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int childCount = this.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = this.getChildAt(i);
				// Child i starts at i times its own measured width, so pages line up when all
				// children share a width. The bounds below need at least one child.
				child.layout(i * child.getMeasuredWidth(), 0, (i + 1) * child.getMeasuredWidth(), child.getMeasuredHeight());
			}

			minScrollX = getChildAt(0).getLeft();
			maxScrollX = getChildAt(getChildCount() -1).getRight();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			lastRawX = downRawX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentRawX = event.getRawX();
			float deltaX = Math.abs(currentRawX - downRawX);
			lastRawX = currentRawX;
			if (deltaX > touchSlop) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press no child took comes here; taking it brings the rest of the drag.
			return true;
		case MotionEvent.ACTION_MOVE:
			currentRawX = event.getRawX();
			// Positive when the finger moves left, which scrolls toward later pages.
			float deltaX = lastRawX - currentRawX;
			if (getScrollX() + deltaX < minScrollX) {
				scrollTo(minScrollX, 0);
				return true;
			} else if (getScrollX() + getWidth() + deltaX > maxScrollX) {
				scrollTo(maxScrollX - getWidth(), 0);
				return true;
			}
			
			scrollBy((int)(deltaX), 0);
			lastRawX = currentRawX;
			break;
		case MotionEvent.ACTION_UP:
			// Rounds to the nearest page. Example with width 1080: scrollX 1700 gives (1700 + 540)
			// / 1080 = 2 and dx 460; scrollX 1500 gives 1 and dx -420.
			int scrollToChildIndex = (getScrollX() + getWidth() / 2) / getWidth();
			int dx = scrollToChildIndex * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, dx, 0);
			invalidate();
			break;
		default:
			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void computeScroll() {
		// Each redraw moves to the Scroller's current position and invalidates again until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}
}
