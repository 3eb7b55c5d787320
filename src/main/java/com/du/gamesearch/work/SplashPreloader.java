package com.du.gamesearch.work;

import android.app.Activity;

/**
 * First-run loading done while the main screen starts.
 */
class SplashPreloader {

	/**
	 * Nothing is left to load: the refresh that SplashTask.initComponents started stores the
	 * installed apps when none are stored yet.
	 */
	static void preload(Activity activity) {
	}
}
