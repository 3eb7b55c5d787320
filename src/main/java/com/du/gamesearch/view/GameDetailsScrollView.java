/*
 * A HorizontalScrollView without edge fading that intercepts a gesture only when its
 * DetailsGestureListener-driven detector also agrees.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * @ClassName： GameDetailsScrollView.java
 * @Description： 可以横向滑动的ScrollView
 */
public class GameDetailsScrollView extends HorizontalScrollView{
	
	private GestureDetector gestureDetector;

	public GameDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 创建手势检测器
		gestureDetector = new GestureDetector(context, new DetailsGestureListener(this));
        this.setFadingEdgeLength(0);
	}
	
	public GameDetailsScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 创建手势检测器
		gestureDetector = new GestureDetector(context, new DetailsGestureListener(this));
        this.setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of short-circuit evaluation, the detector sees only events the scroll view would
		// already intercept, and the gesture is taken only when both return true.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

}
