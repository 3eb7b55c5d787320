/*
 * Pager over a fixed list of prebuilt views. Each page object is the view itself, added to the
 * pager on first use and never removed, so revisiting a position reuses the same attached view.
 */
package com.du.gamesearch.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomeGuideViewPagerAdapter extends PagerAdapter{
	
	private ArrayList views = new ArrayList();
	
	public HomeGuideViewPagerAdapter() {
	}
	
	public HomeGuideViewPagerAdapter(ArrayList views) {
		// A null list keeps the empty default, giving a count of 0.
		if (views != null) {
			this.views = views;
		}
	}
	
	@Override
	public int getCount() {
		return views.size();
	}
	
	public View getOrAddView(ViewGroup container, int position){
		View view = (View)views.get(position);
		// Views that already have a parent are skipped, because ViewGroup rejects adding the same
		// child twice.
		if (view.getParent() == null) {
			  container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		    }
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return getOrAddView(container,position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁页面
	}
	
	
}
