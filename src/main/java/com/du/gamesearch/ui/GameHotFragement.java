package com.du.gamesearch.ui;

import android.content.Intent;
import android.graphics.Color;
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

/**
 * Two tabbed rank lists, hot and fast rising, in a ViewPager. It also acts as a callback that
 * fills a grid of games.
 */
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
	 private void showList(SearchResponse searchResponse)
	    {
	        // A null response leaves the grid as it was; onSuccess still makes it visible.
	        if (searchResponse == null)
	        {
	            return;
	        }
	        ArrayList games = searchResponse.getGames();
	        
	        // The grid adapter sizes its items from the screen density in dpi.
	        WindowManager wm = (WindowManager)getActivity().getSystemService("window");
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int densityDpi = dm.densityDpi;
	        gridAdapter = new HotGamesAdapter(getActivity(),games, densityDpi);
	        
	        // The adapter is set later from the handler's queue, not inside this callback.
	        GameActivity.mainHandler.post(new SetAdapterRunnable());
	    }
	    class SetAdapterRunnable implements Runnable
		{
			@Override
			public void run() 
			{
				gridView.setAdapter(gridAdapter);
			}
		}
	    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 rootView =  inflater.inflate(R.layout.game_hot_activity,null);
		 initTabs();
		return rootView;
    }
	class HotTabLeftClickListener implements View.OnClickListener
	{
		ViewPager viewPager;
		HotTabLeftClickListener(ViewPager viewPager)
		{
			this.viewPager = viewPager;
		}
		@Override
		public void onClick(View v) 
		{
			// The selected tab is red and the other white; index 0 is the hot list, matching the
			// order fragments are added in initTabs.
			hotOrderTab.setTextColor(Color.RED);
			fastRisingTab.setTextColor(Color.WHITE);
			viewPager.setCurrentItem(0);
		}
	}
	
	class HotTabRightClickListener implements View.OnClickListener
	{
		ViewPager viewPager;
		HotTabRightClickListener(ViewPager viewPager)
		{
			this.viewPager = viewPager;
		}
		@Override
		public void onClick(View v) 
		{
			viewPager.setCurrentItem(1);
			hotOrderTab.setTextColor(Color.WHITE);
			fastRisingTab.setTextColor(Color.RED);
		}
	}
	
	private void initTabs()
	 {
	  	ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.game_activity_viewPager);
	  	hotOrderTab = (TextView)rootView.findViewById(R.id.tv_hot_order);
	  	fastRisingTab = (TextView) rootView.findViewById(R.id.tv_fast_rising);
	 	
	  	// Order matters: position 0 must be the hot fragment and 1 the fast-rising one, as the tab
	  	// listeners assume.
	  	fragments = new ArrayList();
	  	hotFragment = new GameOrderHot();
	  	fragments.add(hotFragment);
	  	fastRisingFragment = new GameOrderFastRising();
	  	fragments.add(fastRisingFragment);
	  	
	  	if(NetworkUtils.supportsOverScroll()) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
	  	// Pages are nested fragments, so they use the child fragment manager.
	  	ApplicationPagerAdapter pagerAdapter = new ApplicationPagerAdapter(this.getChildFragmentManager(), fragments);
	  	viewPager.setAdapter(pagerAdapter);
	  	viewPager.setCurrentItem(0);
	  	hotOrderTab.setOnClickListener(new HotTabLeftClickListener(viewPager));
	  	fastRisingTab.setOnClickListener(new HotTabRightClickListener(viewPager));
	 }
	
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
		// Only request code 1000 with result data goes to both child lists; each decides for
		// itself what to do with it.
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
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
