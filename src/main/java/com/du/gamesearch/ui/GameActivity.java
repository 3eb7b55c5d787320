/*
 * Main screen with five fragments in a ViewPager under a tab strip: recommend, hot, new, class and
 * application. onCreate builds the pager and header, opens search on click, starts
 * CheckGameUpdateService and a GameUpdateRunnable thread, and prepares the bottom menu dialog.
 * Each onResume replaces three broadcast receivers, and onDestroy unregisters them, clears the
 * image memory cache and sets the static isExiting flag. Results with request code 1000 are
 * forwarded to four of the fragments, and back must be pressed twice within backExitInterval to
 * leave.
 */
package com.du.gamesearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.du.gamesearch.R;
import com.du.gamesearch.adapter.GameViewPagerAdapter;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.updateservice.CheckGameUpdateService;
import com.du.gamesearch.view.BottomMenuDialog;
import com.du.gamesearch.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Game Main Activity, which show the rank of game(most popular),
 * class(categories) and the application info as well
 * 
 */
public class GameActivity extends HeaderBaseActivity implements OnPageChangeListener
{
	private View searchView;

	private GameRecommendFragement recommendFragment;
	private GameHotFragement hotFragment;
	private GameNewFragement newFragment;
	private ApplicationFragement appFragment;

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ArrayList fragments;
	private GameViewPagerAdapter pagerAdapter;
	private GameActivityReceiver deletedPkgReceiver;
	private GameActivityRefreshReceiver packageChangeReceiver;
	private GameDataReceiver updatableListReceiver;

	private BottomMenuDialog menuDialog;

	public static final Handler mainHandler = new Handler();

	/**
	 * A static flag shared by every instance; onDestroy sets it to true.
	 */
	public static boolean isExiting = false;

	public static void finishActivity(Activity activity, int resultCode)
	{
		activity.finish();
	}

	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.game_activity_viewPager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// List order is tab order. The class fragment is not kept in a field, so refreshFragments
		// and onActivityResult do not reach it.
		fragments = new ArrayList();
		recommendFragment = new GameRecommendFragement();
		fragments.add(recommendFragment);
		hotFragment = new GameHotFragement();
		fragments.add(hotFragment);
		newFragment = new GameNewFragement();
		fragments.add(newFragment);
		fragments.add(new GameClassFragement());
		appFragment = new ApplicationFragement();
		fragments.add(appFragment);

		// Over-scroll glow is turned off only where supportsOverScroll reports support.
		if (NetworkUtils.supportsOverScroll())
		{
			viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		pagerAdapter = new GameViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// Converts 4dp to pixels for the current density; at density 2.0 this gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip.setViewPager(viewPager);

		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int screenDensityDpi = metrics.densityDpi;
	}

	// refresh all fragments
	final void refreshFragments()
	{
		// Each of the four fragments held in fields has its own refresh method name.
		recommendFragment.refreshItems();
		hotFragment.refreshData();
		newFragment.refreshList();
		appFragment.refreshPages();
	}

	// initialize the menu dialog
	private void initMenuDialog()
	{
		// A new dialog is built on every call, and onKeyDown calls this on each menu key press.
		menuDialog = new BottomMenuDialog(this, R.style.dialog);
		menuDialog.setCanceledOnTouchOutside(true);
		Window window = menuDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The offset x 0, y 800 takes effect only after the attributes are written back with
		// setAttributes.
		wl.y = 800;

		window.setAttributes(wl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1000 with non-null data is forwarded; resultCode is passed through
		// unchanged.
		if ((data != null)
				&& (1000 == requestCode))
		{
			recommendFragment.onActivityResult(requestCode, resultCode, data);
			hotFragment.onActivityResult(requestCode, resultCode, data);
			newFragment.onActivityResult(requestCode, resultCode, data);
			appFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private long backExitInterval = 2000;

	private long lastBackTime = 0;

	@Override
	public void onBackPressed()
	{

		long backTimeNow = System.currentTimeMillis();
		// Example: lastBackTime 0 and a press at 10000 ms give a gap of at least 2000, so a toast
		// shows and 10000 is stored; a press at 11500 (gap 1500) exits, but a press at 12500 shows
		// the toast again and restarts the window.
		if (backTimeNow - lastBackTime >= backExitInterval)
		{
			ToastUtils.showToast(this, this.getString(R.string.exit_app_hint));
			lastBackTime = backTimeNow;
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity3);
		initViews();
		initHeader();
		searchView = findViewById(R.id.edit_search);
		
		searchView.setOnClickListener(new GameToSearchClickListener(this));
		
		// The update service and the background runnable start on every onCreate.
		startService(new Intent(this, CheckGameUpdateService.class));
		(new Thread(new GameUpdateRunnable(this))).start();
		
		initMenuDialog();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (deletedPkgReceiver != null)
		{
			unregisterReceiver(deletedPkgReceiver);
		}
		if (packageChangeReceiver != null)
		{
			unregisterReceiver(packageChangeReceiver);
		}
		if(updatableListReceiver != null)
		{
			unregisterReceiver(updatableListReceiver);
		}
		ImageLoaderHelper.clearMemoryCache();
		// Set last, after the receivers and the image memory cache are released.
		isExiting = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key shows a freshly built dialog, and the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			initMenuDialog();
			if (menuDialog != null)
			{
				menuDialog.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		// Any page selection sets currentPage to 3 when the recommend fragment and its
		// guidePageUtil exist.
		if (recommendFragment != null && recommendFragment.guidePageUtil != null)
		{
			recommendFragment.guidePageUtil.currentPage = 3;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.adeven.adjustio.AdjustIo.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// drop the receivers of an earlier resume before registering new ones
		if (deletedPkgReceiver != null)
		{
			unregisterReceiver(deletedPkgReceiver);
		}
		deletedPkgReceiver = new GameActivityReceiver(GameActivity.this);
		IntentFilter filter1 = new IntentFilter();
		// Listens for the custom deleted-package action, not a system broadcast.
		filter1.addAction("du.gamesearch.intent.action.DELETEDOWNLOADEDPKG");
		registerReceiver(deletedPkgReceiver, filter1);

		if (packageChangeReceiver != null)
		{
			unregisterReceiver(packageChangeReceiver);
		}
		packageChangeReceiver = new GameActivityRefreshReceiver(GameActivity.this);
		IntentFilter filter2 = new IntentFilter(
				"du.gamesearch.intent.action.PACKAGE_ADDED");
		filter2.addAction("du.gamesearch.intent.action.PACKAGE_REMOVED");
		// With the "package" data scheme, both custom actions match only intents whose data URI
		// uses that scheme.
		filter2.addDataScheme("package");
		registerReceiver(packageChangeReceiver, filter2);
		
		if (updatableListReceiver != null)
		{
			unregisterReceiver(updatableListReceiver);
		}
		updatableListReceiver = new GameDataReceiver(this);
		IntentFilter filter3 = new IntentFilter("du.gamesearch.intent.action.UPDATABLELIST_INITIALIZED");
		registerReceiver(updatableListReceiver, filter3);

        com.adeven.adjustio.AdjustIo.onResume(this);
	}
    
    
}
