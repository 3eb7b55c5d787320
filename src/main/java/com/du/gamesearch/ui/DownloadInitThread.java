package com.du.gamesearch.ui;

import com.du.gamesearch.app.AppSettings;

/**
 * 下载初始化线程
 */
class DownloadInitThread extends Thread {
	
	DownloadInitThread(DownloadDialogActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Calls d(false) before a(...), passing the application context, not the activity.
	 */
	public void run() {
		AppSettings appSettings = AppSettings.a();
        appSettings.d(false);
        appSettings.a(activity.getApplicationContext());
	}

	private final DownloadDialogActivity activity;
}
