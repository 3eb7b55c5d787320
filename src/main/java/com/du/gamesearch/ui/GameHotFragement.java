/*
 * Hosts two child ranking pages in a ViewPager, switched by two tab labels or by swiping.
 * onCreateView inflates the layout and runs initTabs, which creates both child fragments and an
 * adapter backed by the child fragment manager, then wires the tab and page listeners. refreshData
 * and onActivityResult forward to both children. As a request callback, onSuccess builds a grid
 * adapter from a search response and posts the step that binds it to GameActivity's main handler.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.adapter.HotGamesAdapter;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.application.ApplicationPagerAdapter;

import java.util.ArrayList;

public class GameHotFragement extends Fragment implements GameHallCallback
{
	
	 private View rootView;
	 private GameOrderHot hotFragment;
	 private GameOrderFastRising fastRisingFragment;
	 private ArrayList fragments;
	 GridView gridView;
	 HotGamesAdapter gridAdapter;
	 TextView hotOrderTab;
	 TextView fastRisingTab;
	 /**
	  * A null response returns with nothing changed. The adapter is built here, but attaching it
	  * happens later on the main handler through the posted Runnable, not within this call.
	  */
	 private void showList(SearchResponse searchResponse)
	    {
	        if (searchResponse == null)
	        {
	            return;
	        }
	        ArrayList games = searchResponse.getGames();
	        
	        // "window" is the value of Context.WINDOW_SERVICE. densityDpi is read so the grid
	        // adapter can size its items.
	        WindowManager wm = (WindowManager)getActivity().getSystemService("window");
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int densityDpi = dm.densityDpi;
	        gridAdapter = new HotGamesAdapter(getActivity(),games, densityDpi);
	        
	        GameActivity.mainHandler.post(new SetAdapterRunnable(this));
	    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 rootView =  inflater.inflate(R.layout.game_hot_activity,null);
		 initTabs();
		return rootView;
    }
	private void initTabs()
	 {
	  	ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.game_activity_viewPager);
	  	hotOrderTab = (TextView)rootView.findViewById(R.id.tv_hot_order);
	  	fastRisingTab = (TextView) rootView.findViewById(R.id.tv_fast_rising);
	 	
	  	// List order is the page index: the hot page is 0 and fast rising is 1. The page listener
	  	// below relies on this order.
	  	fragments = new ArrayList();
	  	hotFragment = new GameOrderHot();
	  	fragments.add(hotFragment);
	  	fastRisingFragment = new GameOrderFastRising();
	  	fragments.add(fastRisingFragment);
	  	
	  	// Over-scroll glow is turned off only when the helper reports support for it.
	  	if(NetworkUtils.supportsOverScroll()) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
	  	// The child fragment manager is used because the pages are fragments nested inside this
	  	// fragment.
	  	ApplicationPagerAdapter pagerAdapter = new ApplicationPagerAdapter(this.getChildFragmentManager(), fragments);
	  	viewPager.setAdapter(pagerAdapter);
	  	viewPager.setCurrentItem(0);
	  	// These are declared final so the anonymous page listener can capture them. It passes a
	  	// null view, so both listener classes must accept null.
	  	final View.OnClickListener hotTabListener = new HotTabLeftClickListener(this, viewPager);
	  	final View.OnClickListener risingTabListener = new HotTabRightClickListener(this, viewPager);
	  	hotOrderTab.setOnClickListener(hotTabListener);
	  	fastRisingTab.setOnClickListener(risingTabListener);
	  	// A swipe moves the sub-tab highlight as a tap does.
	  	viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
	  		@Override
	  		public void onPageSelected(int position) {
	  			(position == 0 ? hotTabListener : risingTabListener).onClick(null);
	  		}
	  	});
	 }
	
    /**
     * Each child is refreshed only once initTabs has created it, which happens in onCreateView.
     */
    public void refreshData()
    {
    	if(hotFragment != null)
    	{
    		hotFragment.refreshPackages();
    	}
    	if(fastRisingFragment != null)
    	{
    		fastRisingFragment.refreshPackages();
    	}
    }

	@Override
	public void onError(int type, int resultCode, int status, String extra) {
		gridView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		showList((SearchResponse)response);
		gridView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only request code 1000 with non-null data is forwarded to both children. super is called
		// in every case.
		if(data != null && 1000 == requestCode)
		{
			if(hotFragment != null)
			{
				hotFragment.onActivityResult(requestCode, resultCode, data);
			}
			if(fastRisingFragment != null)
			{
				fastRisingFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
