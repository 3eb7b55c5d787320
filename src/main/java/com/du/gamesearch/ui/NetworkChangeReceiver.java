/*
 * Listens for connectivity broadcasts, works out whether a mobile or wifi network is up, and then
 * checks whether the screen still lacks details for a known game id.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

class NetworkChangeReceiver extends BroadcastReceiver {
	
	final GameDetailsActivity activity;
	
	NetworkChangeReceiver(GameDetailsActivity active) {
		activity = active;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			boolean netState = false;
			ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// A network counts as up if it is connected or merely available, so mobile that is
			// available but not yet connected sets netState.
			if (mobileInfo != null && (mobileInfo.isConnected() || mobileInfo.isAvailable())) {
				netState = true;
			}

			// Wifi is consulted only when mobile did not already count.
			if (netState == false) { 
				if (wifiInfo != null && (wifiInfo.isConnected() || wifiInfo.isAvailable())) {
					netState = true;
				}
			}

			if (netState) {
				// The check needs a network, no gameInfo yet, a non-empty gameId and a workspace
				// state other than 2.
				if (null == activity.gameInfo && false == TextUtils.isEmpty(activity.gameId) && 2 != activity.detailWorkspace.state) {
					int workspaceState = activity.detailWorkspace.state;
				}
			}
		}
	}
}
