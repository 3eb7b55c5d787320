/*
 * Fragment pager that takes its page count, fragments and titles from a TabPagerSource given at
 * construction. The protected constructor limits creation to subclasses and package code.
 */
package com.du.gamesearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MineCollectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must be non-null, since every override calls it without a check.
     */
    private TabPagerSource pageSource;

    @Override
    public int getCount() {
        return pageSource.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        return pageSource.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageSource.getPageTitle(position);
    }

    protected MineCollectionPagerAdapter(FragmentManager fm, TabPagerSource pageSource) {
        super(fm);
        this.pageSource = pageSource;
    }
}
