package com.du.gamesearch.work;

import android.app.Activity;
import android.content.Context;

import com.du.gamesearch.app.AppDataManager;

/**
 * First-run loading done while the main screen starts.
 */
class SplashPreloader {

	/**
	 * Stores the installed apps in the background, so the manager and the update check find them.
	 */
	static void preload(Activity activity) {
		final Context context = activity.getApplicationContext();
		WorkExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AppDataManager.getInstance(context).setUpdateFlag(false);
			}
		});
	}
}
