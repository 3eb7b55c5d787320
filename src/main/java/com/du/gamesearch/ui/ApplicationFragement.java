/*
 * Hosts three application pages in a ViewPager, with three tab labels above it: the best page, the
 * rising-fast page, then the category page. onCreateView inflates the layout and builds the pages,
 * the adapter and the listeners. A swipe restyles the tabs through onPageSelected, and a tap on a
 * tab is handled by listener objects that get this fragment and the pager. Activity results with
 * request code 1000, and refreshPages calls, go to the best and rising pages only; the category
 * page gets neither.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.application.ApplicationBest;
import com.du.gamesearch.ui.application.ApplicationCategory;
import com.du.gamesearch.ui.application.ApplicationPagerAdapter;
import com.du.gamesearch.ui.application.ApplicationRisingFast;

import java.util.ArrayList;

public class ApplicationFragement extends BaseFragment implements ViewPager.OnPageChangeListener, GameHallCallback {

    TextView middleTab;

    TextView rightTab;

    TextView leftTab;

    /**
     * The order fixes pager positions: 0 is best, 1 is rising fast, 2 is category. onPageSelected
     * depends on this matching the left, middle and right tabs.
     */
    private ArrayList pages;

    private ApplicationBest bestPage;

    private ApplicationRisingFast risingPage;

    public static final Handler handler = new Handler();

    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are not passed on, even for code 1000, but super is still called in
        // every case.
        if (data != null) {
            if (1000 == requestCode) {
                // Both page fields stay null until initViews has run, so an earlier result is
                // dropped.
                if (bestPage != null) {
                    bestPage.onActivityResult(requestCode, resultCode, data);
                }
                if (risingPage != null) {
                    risingPage.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout_ attributes on its root element are
        // not applied.
        rootView = inflater.inflate(R.layout.game_application_activity, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.game_activity_viewPager);
        leftTab = (TextView) rootView.findViewById(R.id.tv_app_left);
        middleTab = (TextView) rootView.findViewById(R.id.tv_app_middle);
        rightTab = (TextView) rootView.findViewById(R.id.tv_app_right);

        pages = new ArrayList();

        bestPage = new ApplicationBest();
        pages.add(bestPage);

        risingPage = new ApplicationRisingFast();
        pages.add(risingPage);

        ApplicationCategory categoryFragment = new ApplicationCategory();
        pages.add(categoryFragment);

        if (NetworkUtils.supportsOverScroll()) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        ApplicationPagerAdapter pagerAdapter = new ApplicationPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is set only after this call, so no onPageSelected fires for the first
        // page, and the tabs keep the look the layout gives them.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        leftTab.setOnClickListener(new ApplicationTabClickListener(this, viewPager));
        middleTab.setOnClickListener(new ApplicationTabListener(this, viewPager));
        rightTab.setOnClickListener(new AppTabClickListener(this, viewPager));
    }

    @Override
    public void onError(int event, int startId, int httpStatusCode, String errorMsg) {
    }

    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe highlights the page's sub-tab as a tap on it does.
        TextView[] tabs = { leftTab, middleTab, rightTab };
        // Index i pairs tab i with its own pressed and normal drawables. For example, position 1
        // gives the middle tab its pressed background and white text, while the left and right
        // tabs get the normal ones. A position outside 0 to 2 leaves all three normal.
        int[] pressed = { R.drawable.tab_left_pressed, R.drawable.tab_middle_pressed, R.drawable.tab_right_pressed };
        int[] normal = { R.drawable.tab_left_normal, R.drawable.tab_middle_normal, R.drawable.tab_right_normal };
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundResource(i == position ? pressed[i] : normal[i]);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.white : R.color.custom_dialog_btn_tv_normal_color));
        }
    }

    /**
     * A page that onCreateView has not yet created is skipped.
     */
    public void refreshPages() {
        if (bestPage != null) {
            bestPage.refreshPackageModes();
        }
        if (risingPage != null) {
            risingPage.refreshPackageModes();
        }
    }
}
