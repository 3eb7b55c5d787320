/*
 * A plain View that consumes every touch event dispatched to it by returning true without handling
 * it, so touches stop here instead of reaching views beneath it.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName： FixTouchView.java
 * @Description： 遮罩层
 */
public class FixTouchView extends View{

	public FixTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return true;
	}

}
