/*
 * Hosts a two-tab ViewPager, the first page a DownloadAppListFragment and the second an
 * InstalledAppListFragment, under a title bar that shows a count per tab. onCreate runs its steps
 * in order: views and pager first, then the title views, then a ManagerCountTask, then the
 * broadcast receiver, and last the titles, fragments and adapter. Every broadcast the receiver
 * forwards ends in reloadData, which starts a new count task; the counts are shown through
 * updateTitles or updateTitle, which read the titles list. Opening from a notification sets
 * fromNotification, so back then reopens SplashActivity.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.broadcast.NotificationHelper;
import com.du.gamesearch.download.DownloadService;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.ui.application.ApplicationPagerAdapter;
import com.du.gamesearch.work.SplashTask;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ManagerActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy after unregistering; the null check there prevents
	 * a second unregister.
	 */
	ManagerActivity$PackageIntentReceiver packageReceiver = null;
	/**
	 * Set to true by handleIntent, onNewIntent and onResume, and never reset to false.
	 */
	boolean fromNotification = false;

	InstalledAppListFragment installedFragment;
	DownloadAppListFragment downloadFragment;

	ViewPager pager;
	/**
	 * Base tab titles: index 0 is the left tab and index 1 the right. Both entries must be present
	 * before updateTitles or updateTitle runs, or titles.get throws.
	 */
	ArrayList titles = new ArrayList();
	private ArrayList fragments;

	private View leftTitleLayout;
	private View rightTitleLayout;

	private TextView leftTitleText;
	private TextView rightTitleText;

	private View leftUnderline;
	private View rightUnderline;

	// Swaps the pager's private scroller via reflection to change the page animation.
	private void setFixedScroller(ViewPager view) {
		Class viewpager = ViewPager.class;
		// If the field is missing or cannot be set, the exceptions are swallowed and the pager
		// keeps its default scroller.
		try {
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(view, new ManagerScroller(this, view.getContext(),
					new AccelerateInterpolator()));
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Each index i of updateList holds the count for tab i: index 0 sets the left title and every
	 * later index the right. With titles {"A","B"} and counts {3,0}, the left tab reads "A(3)" and
	 * the right "B". A count of zero or less adds no suffix, more than two entries make titles.get
	 * throw, and a null element fails on unboxing.
	 */
	void updateTitles(Integer[] updateList) {
		int length = updateList.length;
		for (int i = 0; i < length; i++) {
			int count = updateList[i];
			String title = ((String) titles.get(i))
					+ (count > 0 ? ("(" + count + ")") : "");
			if (i == 0) {
				leftTitleText.setText(title);
			} else {
				rightTitleText.setText(title);
			}
		}
	}

	/**
	 * Opening from a notification selects a tab. A notification id (downloads) and an update
	 * notification both select tab 0, which holds the downloads and the updatable apps. Any
	 * exception is printed and not rethrown.
	 */
	private void handleIntent() {
		try {
			Intent intent = getIntent();
			// The default of -1 means the extra is missing, so any id of 0 or more counts as a
			// notification open. When both extras are present, this branch wins.
			if (intent.getLongExtra("notification_id", -1) > -1) {
				fromNotification = true;
				SplashTask task = new SplashTask(this);
				task.initComponents();
				if (this.pager != null) {
					pager.setCurrentItem(0);
				}
			} else if (intent.getBooleanExtra("notification_update", false)) {
				fromNotification = true;
				SplashTask task = new SplashTask(this);
				task.initComponents();
				if (this.pager != null) {
					pager.setCurrentItem(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadApps() {
		ManagerCountTask task = new ManagerCountTask(this);
		task.execute();
	}

	private void initTitleViews() {
		leftTitleLayout = findViewById(R.id.rl_manager_title_left);
		rightTitleLayout = findViewById(R.id.rl_manager_title_right);

		leftTitleText = (TextView) findViewById(R.id.tv_manager_title_left);
		rightTitleText = (TextView) findViewById(R.id.tv_manager_title_right);

		leftUnderline = findViewById(R.id.managet_title_underline_left);
		rightUnderline = findViewById(R.id.managet_title_underline_right);

		// Starts with the left tab highlighted, matching the pager's initial page 0.
		highlightLeftTitle();

		leftTitleLayout.setOnClickListener(new FirstTabClickListener(this));

		rightTitleLayout.setOnClickListener(new SecondTabClickListener(this));
	}

	/**
	 * Colors the left title as active and the right as normal, and shows only the left underline;
	 * highlightRightTitle is the mirror image.
	 */
	final void highlightLeftTitle() {
		leftTitleText.setTextColor(getResources().getColor(
				R.drawable.dialog_button_bg_pressed));
		rightTitleText.setTextColor(getResources().getColor(
				R.color.tab_home_title_normal_color));

		leftUnderline.setVisibility(View.VISIBLE);
		rightUnderline.setVisibility(View.INVISIBLE);
	}

	final void highlightRightTitle() {
		leftTitleText.setTextColor(getResources().getColor(
				R.color.tab_home_title_normal_color));
		rightTitleText.setTextColor(getResources().getColor(
				R.drawable.dialog_button_bg_pressed));

		leftUnderline.setVisibility(View.INVISIBLE);
		rightUnderline.setVisibility(View.VISIBLE);
	}

	/**
	 * The pager must be found here because onCreate later sets its adapter and handleIntent moves
	 * it.
	 */
	private void initViews() {
		startDownloadService();
		initTitleBar();
		pager = (ViewPager) findViewById(R.id.manager_activity_pager);
		setFixedScroller(pager);
		pager.setOnPageChangeListener(new ManagerPageChangeListener(this));
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.label_title))
				.setText(R.string.manager_title);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	private void startDownloadService() {
		Intent intent = new Intent();
		intent.setClass(this, DownloadService.class);
		this.startService(intent);
	}

	/**
	 * Every refresh path funnels here; each call starts its own ManagerCountTask.
	 */
	protected void reloadData() {
		loadApps();
	}

	/**
	 * Same formatting as updateTitles, but for one tab: tabIndex 0 sets the left title, any other
	 * index the right, and only 0 or 1 is valid for titles.get.
	 */
	public void updateTitle(int tabIndex, int count) {
		String title = ((String) titles.get(tabIndex))
				+ (count > 0 ? ("(" + count + ")") : "");
		if (tabIndex == 0) {
			leftTitleText.setText(title);
		} else {
			rightTitleText.setText(title);
		}
	}

	/**
	 * The flag is unused; both package changes just recount.
	 */
	protected void refreshOnPackageChange(boolean installed) {
		reloadData();
	}

	protected void refreshOnDownloadChange(boolean succeed) {
		reloadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Without a notification origin, back only finishes; with one, SplashActivity is started
		// first.
		case R.id.img_back:
			if (fromNotification) {
				GameActivity.finishActivity(this, 2);
				startActivity(new Intent(this, SplashActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity);
		initViews();
		initTitleViews();
		loadApps();
		// Registered here and unregistered in onDestroy.
		packageReceiver = new ManagerActivity$PackageIntentReceiver(this);
		NotificationHelper.cancelUpdateNotification();

		String downUpdateTitle = getResources().getString(
				R.string.manager_title_down_update);
		String downloadedTitle = getResources().getString(
				R.string.manager_title_downloaded);

		titles.add(downUpdateTitle);
		titles.add(downloadedTitle);

		downloadFragment = new DownloadAppListFragment();
		installedFragment = new InstalledAppListFragment();

		fragments = new ArrayList();
		fragments.add(downloadFragment);
		fragments.add(installedFragment);

		// Fragment order matches titles: page 0 pairs with titles index 0 and page 1 with index 1.
		pager.setAdapter(new ApplicationPagerAdapter(
				getSupportFragmentManager(), fragments));
		// Runs last so the adapter exists before setCurrentItem(0).
		handleIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failed unregister is ignored so the cleanup below still runs.
		try {
			if (packageReceiver != null) {
				this.unregisterReceiver(packageReceiver);
				packageReceiver = null;
			}
		} catch (Exception e) {
		}
		// Any Throwable here is printed, so the AppDataManager cleanup below still runs.
		try {
			ImageLoaderHelper.clearMemoryCache();
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The shared AppDataManager is cleared and released whenever this activity is destroyed.
		AppDataManager appDataManager = AppDataManager.getInstance(this.getApplicationContext());
		appDataManager.clearMemory();
		appDataManager.release();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Consumes back only after a notification open; this path returns true without calling
		// finish here.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromNotification) {
			GameActivity.finishActivity(this, 2);
			startActivity(new Intent(this, SplashActivity.class));
			return true;
		} else {
			return super.onKeyDown(keyCode, keyEvent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleIntent reads the extras of this intent, not the first one.
		setIntent(intent);
		// Any new intent counts as a notification open, even one without the extras handleIntent
		// checks.
		fromNotification = true;
		handleIntent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// A non-null "from" extra also marks a notification open. Errors while reading it are
			// printed and ignored.
			if (getIntent() != null && getIntent().getExtras() != null
					&& getIntent().getExtras().getString("from") != null) {
				fromNotification = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
