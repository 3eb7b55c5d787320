package com.du.gamesearch.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.gamesearch.R;

/**
 * A row of the pager's page titles: it follows the pager, colours the current title and selects
 * a page when its title is tapped. Titles share the width; when they need more, the row scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
		View.OnClickListener
{
	LinearLayout tabsContainer;
	ViewPager pager;
	int currentPosition;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer);
	}

	public void setViewPager(ViewPager pager)
	{
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++)
		{
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(getResources().getColor(R.color.tab_home_title_normal_color));
			tab.setOnClickListener(this);
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutInitListener(this));
	}

	/**
	 * Scrolls so that the tab at position, moved by offset pixels, is at the left edge.
	 */
	void scrollToChild(int position, int offset)
	{
		View tab = tabsContainer.getChildAt(position);
		if (tab != null)
		{
			scrollTo(tab.getLeft() + offset, 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		pager.setCurrentItem(tabsContainer.indexOfChild(v));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++)
		{
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? 0xff47b7f8
					: getResources().getColor(R.color.tab_home_title_normal_color));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
