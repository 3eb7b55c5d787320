package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of segments (its children); the selection is committed when the slide animation ends.
 */
public class NewSegmentedLayout extends LinearLayout
{
	public NewSegmentedLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * @param x position within the layout
	 * @return the index of the segment under x, the last one past the end
	 */
	int getSegmentIndex(int x)
	{
		int i = 0;
		while (i < getChildCount() - 1 && x >= getChildAt(i).getRight())
			i++;
		return i;
	}

	void updateSelection(int index)
	{
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == index);
	}
}
