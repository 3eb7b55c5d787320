/*
 * Pager adapter that shows caller-supplied fragments under five fixed tab titles, read from string
 * resources at construction. The count and pages come from the fragment list and the titles come
 * from the array by position. Pages are never destroyed once created.
 */
package com.du.gamesearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.du.gamesearch.R;
import com.du.gamesearch.app.GameTingApplication;

import java.util.ArrayList;

public class GameViewPagerAdapter extends FragmentPagerAdapter{
    private ArrayList fragments;
    /**
     * Holds exactly five titles, so getPageTitle works only for positions 0 to 4.
     */
    private String[] titles = new String[5];
    public GameViewPagerAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
        String header1 = GameTingApplication.getInstance().getString(R.string.game_title_nominate);
        String header2 = GameTingApplication.getInstance().getString(R.string.game_title_order);
        String header3 = GameTingApplication.getInstance().getString(R.string.game_title_newest);
        String header4 = GameTingApplication.getInstance().getString(R.string.game_title_category);
        String header5 = GameTingApplication.getInstance().getString(R.string.game_title_app);
        titles[0] = header1;
        titles[1] = header2;
        titles[2] = header3;
        titles[3] = header4;
        titles[4] = header5;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null rather than indexing into it.
        if (fragments == null || fragments.size() == 0)
            return null;
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The superclass is not called, so fragments that leave the visible range are not detached and
     * keep their views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }
}
