/*
 * One-shot layout listener for a PagerSlidingTabStrip. After the first layout pass it removes
 * itself, copies the pager's current item into the strip's position, scrolls that tab into view
 * and colors it blue if it is a TextView.
 */
package com.du.gamesearch.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TabLayoutInitListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PagerSlidingTabStrip strip;

	TabLayoutInitListener(PagerSlidingTabStrip strip)
	{
		this.strip = strip;
	}

	@Override
	public void onGlobalLayout()
	{
		// removeOnGlobalLayoutListener exists only from API 16, so older versions need the method
		// with the earlier name.
		if (Build.VERSION.SDK_INT < 16)
		{
			strip.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		} else
		{
			strip.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}

		strip.currentPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);

		View view = strip.tabsContainer.getChildAt(strip.currentPosition);

		if (view instanceof TextView)
			 ((TextView)view).setTextColor(0xff47b7f8);
	}
}
