package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a row's frame animation.
 */
public class AnimationDrawableView extends ImageView {

	public AnimationDrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
