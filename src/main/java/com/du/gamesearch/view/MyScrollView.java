/*
 * A ScrollView that sets the static userScrolled flag on any scroll change made while
 * programmaticScroll is false; GameDetailWorkspace reads this flag to stop stealing horizontal
 * swipes.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @ClassName： MyScrollView.java
 * @Description： ScrollView
 */
public class MyScrollView extends ScrollView{
	
	public static boolean userScrolled;
	
	public boolean programmaticScroll;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (!programmaticScroll) {
			// Nothing in this class clears the flag, and since it is static, it holds for every
			// instance.
			userScrolled = true;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	

}
