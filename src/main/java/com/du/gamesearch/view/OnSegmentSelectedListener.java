/*
 * Callback that receives a NewSegmentedLayout and the position that has just been selected in it.
 */
package com.du.gamesearch.view;

public interface OnSegmentSelectedListener 
{
	/**
	 * @param selected 新选中的position
	 */
	public void onSegmentSelected(NewSegmentedLayout newSegmentedLayout,int selected );
}
