/*
 * Supplies a tabbed pager with its page count, and a fragment and title for each position.
 */
package com.du.gamesearch.adapter;

import android.support.v4.app.Fragment;

public interface FragmentTabSource
{
	public int getCount();
	public Fragment getFragment(int position);
	public CharSequence getPageTitle(int position);
}
