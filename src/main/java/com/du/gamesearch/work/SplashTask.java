/*
 * Runs the launch splash. start creates app-wide singletons, checks external storage, starts a
 * background sync when online and posts SplashNavigateRunnable after 2.5 seconds. As the ViewPager
 * listener, it snaps the pager to its last page once a drag from the page before passes
 * scrollThreshold. It then removes splashView from the decor view once that last page settles.
 */
package com.du.gamesearch.work;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppManager;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.tools.install.InstallManager;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.SlowScrollViewpager;

public class SplashTask implements ViewPager.OnPageChangeListener {
	Activity activity;
	private int pageCount;
	private SlowScrollViewpager viewPager;
	
	public SplashTask(Activity context) {
		activity = context;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Example with pageCount 4: a drag on page 2 whose pixel offset reaches scrollThreshold
		// jumps smoothly to page 3. Page 3 with both offsets at zero means the pager rests there,
		// so the splash is removed.
		if (position == pageCount - 2 && positionOffsetPixels >= scrollThreshold) {
			viewPager.setCurrentItem(pageCount - 1, true);

		}

		else if (position == pageCount -1 && positionOffset == 0 && positionOffsetPixels == 0) {
			removeSplashView();
		}
	}

	private int scrollThreshold;
	private View splashView;
	
	public void start() {
		initComponents();
		checkSdCard();
		checkNetworkAndSync();
		
		// new Handler() binds to the calling thread's Looper, so start must run on a thread that
		// has one. Navigation runs 2500 ms later, whatever the checks above found.
		new Handler().postDelayed(new SplashNavigateRunnable(this), 2500);
	}
	
	public void setSplashView(View view) {
		splashView = view;
	}
	
	public void initComponents() {
		
		new ScheduledRefreshTask(activity).start();

		// These getInstance calls create the singletons here, during the splash, before later
		// screens use them.
		DownloadManager.getInstance();
		ImageLoaderHelper.initImageLoader();
		
		GameHallRequester.getInstance();
		
		InstallManager.getInstance().init();
		
		AppManager.getInstance().reload();
	}
	
	private void checkSdCard() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastUtils.showToast(activity, activity.getString(R.string.sdcard_unmounted));
		}
		else {
			FreeSpaceCheckTask task = new FreeSpaceCheckTask(this);
			task.execute();
		}
	}
	
	private void removeSplashView() {
		// removeView only takes effect if the splash view is a direct child of the decor view.
		ViewGroup root = (ViewGroup)activity.getWindow().getDecorView();
		root.removeView(splashView);
		onSplashFinished();
	}
	
	private void onSplashFinished() {
		
	}
	
	private void checkNetworkAndSync() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			WorkExecutor.execute(new SplashInitRunnable(this));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	/**
	 * Any old shortcut is removed first, and the install intent asks for no duplicate; the new
	 * shortcut launches this activity's class.
	 */
	final void addDesktopShortcut() {
		removeDesktopShortcut();
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));        
		shortcut.putExtra("duplicate", false); //不允许重复创建
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(activity, activity.getClass().getName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon_desktop);
		shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);   
		activity.sendBroadcast(shortcut);
	}
	
	private void removeDesktopShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));   
		
		// The target is rebuilt from the package and the local class name, which gives the full
		// class name only when the activity sits under that package.
		String classLocation  = activity.getPackageName() + "." + activity.getLocalClassName();
		ComponentName comp = new ComponentName(activity.getPackageName(), classLocation);
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);   
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);   
		activity.sendBroadcast(shortcut);   
	}
}
