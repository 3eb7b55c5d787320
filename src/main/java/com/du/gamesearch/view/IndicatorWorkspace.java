/*
 * A horizontal container that lays its children side by side and records where a touch starts but
 * never intercepts it. A down stores position and time and sets the static touchState to
 * scrolling, an up sets it to rest, and moves change nothing. The static fields are shared by
 * every instance and are separate from the same-named ones in GameDetailWorkspace.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * @ClassName： IndicatorWorkspace.java
 * @Description： IndicatorFragment的可触控区域
 */
public class IndicatorWorkspace extends ViewGroup{

	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_REST = 3;

	public static int pageIndex;
	  public static int touchState = 3;
	  Context context;
	  Handler handler;
	  public int currentPage;
	  float downRawX;
	  float downRawY;
	  public int pageCount;
	  public float lastX;
	  public int maxPages;
	  public int scrollOffset;
	  public float startX;
	  public long downTime;

	public IndicatorWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageCount = 1;
		maxPages = 4;
		// The handler is a WorkspaceScrollHandler bound to this view; pageCount starts at 1 and
		// maxPages at 4.
		handler = new WorkspaceScrollHandler(this);
		this.context = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				IndicatorWorkspace.touchState = TOUCH_STATE_SCROLLING;
				startX = event.getX();
				lastX = event.getX();
				downTime = System.currentTimeMillis();
				downRawX = event.getRawX();
				downRawY = event.getRawY();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				IndicatorWorkspace.touchState = TOUCH_STATE_REST;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			}
			// Interception is always left to ViewGroup, so the children receive the gesture.
			return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int paddingLeft = 0;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();

			// GONE children are skipped and take no width; visible ones are forced VISIBLE and
			// stacked left to right.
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
				// Each child receives this view's own measure specs unchanged.
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

}
