package com.du.gamesearch.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose animated page changes take three times as long.
 */
public class SlowScrollViewpager extends ViewPager {

	public SlowScrollViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewPager keeps its Scroller private; it is replaced by one that stretches each scroll.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(context) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, duration * 3);
				}
			});
		} catch (Exception e) {
		}
	}
}
