/*
 * Forwards app broadcasts to a ManagerActivity so its lists are recounted. The constructor
 * registers this one receiver four times: one filter for package added and removed, and separate
 * filters for download changes, install changes and ignored-state changes. onReceive maps each
 * action to a refresh call on the activity. With a null activity nothing is registered and every
 * broadcast is ignored. A single unregisterReceiver call drops all four registrations, which
 * ManagerActivity.onDestroy does.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ManagerActivity$PackageIntentReceiver extends BroadcastReceiver {

	private ManagerActivity activity;
	
	public ManagerActivity$PackageIntentReceiver(ManagerActivity activity) {
		this.activity = activity;
		if(this.activity != null) {
			IntentFilter intentfilter = new IntentFilter("du.gamesearch.intent.action.PACKAGE_ADDED");
			intentfilter.addAction("du.gamesearch.intent.action.PACKAGE_REMOVED");
			// With the package scheme set, only intents carrying a package: data URI match the
			// added and removed actions; the other actions use scheme-less filters, so their
			// intents must carry no data to match.
			intentfilter.addDataScheme("package");
			activity.registerReceiver(this, intentfilter);
			IntentFilter downloadFilter=new IntentFilter();
			downloadFilter.addAction("du.gamesearch.intent.action.DOWNLOAD_CHANGED");
			activity.registerReceiver(this,downloadFilter);
			
			IntentFilter installFilter=new IntentFilter();
			installFilter.addAction("du.gamesearch.intent.action.INSTALL_CHANGED");
			activity.registerReceiver(this,installFilter);
			
			IntentFilter ignoreFilter=new IntentFilter();
			ignoreFilter.addAction("du.gamesearch.intent.action.IGNORED_STATE_CHANGED");
			activity.registerReceiver(this,ignoreFilter);
		}
	}

	public void onReceive(Context context, Intent intent) {
		if(activity != null) {
			boolean flag;
			String action = intent.getAction();
			if("du.gamesearch.intent.action.PACKAGE_ADDED".equals(action)) {
				activity.refreshOnPackageChange(true);
			} else if("du.gamesearch.intent.action.PACKAGE_REMOVED".equals(action)) {
				activity.refreshOnPackageChange(false);
			} else if("du.gamesearch.intent.action.DOWNLOAD_CHANGED".equals(action)) {
				// A missing extra reads as false; the flag is passed on, but
				// refreshOnDownloadChange reloads either way.
				flag = intent.getBooleanExtra("download_arg", false);
				activity.refreshOnDownloadChange(flag);
			} else if("du.gamesearch.intent.action.INSTALL_CHANGED".equals(action)) {
				activity.reloadData();
			} else if("du.gamesearch.intent.action.IGNORED_STATE_CHANGED".equals(action)) {
				activity.reloadData();
			}
		}
	}

}
