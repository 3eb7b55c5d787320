package com.du.gamesearch.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays a short press animation when a touch ends; the given listener acts when it is over.
 */
public class AnimatedTouchListener implements View.OnTouchListener {
	private final Context context;
	private final Animation.AnimationListener listener;

	public AnimatedTouchListener(Context context, Animation.AnimationListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Animation press = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			press.setAnimationListener(listener);
			view.startAnimation(press);
		}
		return true;
	}
}
