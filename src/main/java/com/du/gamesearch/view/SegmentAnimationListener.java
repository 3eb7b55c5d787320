/*
 * Animation callback that applies a selection to a NewSegmentedLayout when the animation ends. The
 * segment index is looked up once, in the constructor, from the position passed in.
 */
package com.du.gamesearch.view;

import android.view.animation.Animation;

class SegmentAnimationListener implements Animation.AnimationListener 
{
	private int position;
	final NewSegmentedLayout layout;

	public SegmentAnimationListener(NewSegmentedLayout layout,int currentPosition) 
	{
		this.layout = layout;
		position=0;
		position=layout.getSegmentIndex(currentPosition);
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		layout.updateSelection(position);
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		
	}

}
