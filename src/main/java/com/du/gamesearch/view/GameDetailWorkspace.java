/*
 * A horizontal container for detail pages that lays its children side by side and decides whether
 * to take a horizontal swipe from them. It records the down position, then on each move steals the
 * gesture when travel is clearly sideways and neither GameDetailsActivity.sInitialized nor
 * MyScrollView.userScrolled is set. touchState and pageIndex are static, so every instance and
 * outside classes share one value.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.du.gamesearch.ui.GameDetailsActivity;

/**
 * @ClassName： GameDetailWorkspace.java
 * @Description： GameFragment的可触控区
 */
public class GameDetailWorkspace extends ViewGroup{
	
	  private static final int TOUCH_STATE_SCROLLING = 1;
	  private static final int TOUCH_STATE_REST = 3;
	
	  public static int pageIndex;
	  /**
	   * Starts at rest (3); a down sets it to scrolling and an up sets it back to rest.
	   */
	  public static int touchState = 3;
	  Context context;
	  Handler handler;
	  public int currentPage;
	  public float downRawX;
	  public float downRawY;
	  public int pageCount;
	  public float lastX;
	  public int maxPages;
	  public int scrollOffset;
	  public float startX;
	  public long downTime;
	  public int state;
	  
	public GameDetailWorkspace(Context context) {
		super(context);
		this.pageCount = 1;
		this.maxPages = 4;
		// Both constructors set the same defaults: one page, at most four pages, and a
		// DetailPageHandler bound to this view.
		this.handler = new DetailPageHandler(this);
		this.context = context;
	}
	
	public GameDetailWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pageCount = 1;
		this.maxPages = 4;
		this.handler = new DetailPageHandler(this);
		this.context = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchState = TOUCH_STATE_SCROLLING;
            startX = event.getX();
            lastX = event.getX();
            downTime = System.currentTimeMillis();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchState = TOUCH_STATE_REST;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move counts as horizontal when it is over 30 raw px sideways and under 20 px
            // vertically: 40 px right with 5 px down qualifies, while 40 px right with 25 px down
            // does not.
            if (touchState != TOUCH_STATE_REST && (Math.abs(downRawX - event.getRawX()) > 30.0F) && (Math.abs(downRawY - event.getRawY()) < 20.0F)) {
                // Once a MyScrollView has been scrolled by the user, or the activity flag is set,
                // swipes stay with the children.
                if ((!GameDetailsActivity.sInitialized) && (!MyScrollView.userScrolled)) {
                    return true;
                }
            }
        }
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int paddingLeft = 0;
		// Visible children are forced VISIBLE and placed left to right at their measured size;
		// GONE children are skipped and take no width.
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();

			if (v.getVisibility() != View.GONE) {
				v.setVisibility(View.VISIBLE);
				v.layout(paddingLeft, 0, paddingLeft + w, h);
				paddingLeft += w;
				continue;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

}
