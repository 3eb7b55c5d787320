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
	 * Turns the mobile-data prompt off, then saves the settings.
	 */
	public void run() {
		AppSettings appSettings = AppSettings.getInstance();
        appSettings.setWifiOnlyDownload(false);
        appSettings.save();
	}

	private final DownloadDialogActivity activity;
}
