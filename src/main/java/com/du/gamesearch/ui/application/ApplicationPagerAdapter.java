/*
 * Pager adapter that serves fragments from the given list by position; the count is the list size
 * and page titles are always null.
 */
package com.du.gamesearch.ui.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ApplicationPagerAdapter extends FragmentPagerAdapter
{
	private ArrayList fragments;

	public ApplicationPagerAdapter(FragmentManager fm, ArrayList fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * The empty body skips FragmentPagerAdapter's detaching, so fragments scrolled out of range
	 * stay attached.
	 */
	@Override
	public void destroyItem(ViewGroup contanier, int position, Object object)
	{
	}

	@Override
	public Fragment getItem(int position)
	{
		if(fragments == null || fragments.size() == 0)
			return null;
		else
			return (Fragment)fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return null;
	}
}
