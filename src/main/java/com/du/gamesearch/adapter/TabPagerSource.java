/*
 * Gives a tab pager its page count, and each page's fragment and title.
 */
package com.du.gamesearch.adapter;

import android.support.v4.app.Fragment;

public interface TabPagerSource
{
	public int getCount();
	public Fragment getFragment(int position);
	public CharSequence getPageTitle(int position);
}
