/*
 * On a package-added broadcast, looks up the installed package in host.resultMap. A matching item
 * gets installState reset to 0 and is posted to host.handler as message 1001; unknown packages are
 * ignored.
 */
package com.du.gamesearch.ui.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver2 extends BroadcastReceiver {
	final ApplicationRisingFast host;
	PackageAddedReceiver2(ApplicationRisingFast host) {
			this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
		  String packageName = null;
		  String packageData = intent.getDataString();
		  if (packageData != null)
		  {
			  // Data such as "package:com.example.game" yields "com.example.game". Without a
			  // colon, indexOf gives -1, start becomes 0 and the whole string is used.
			  int start = packageData.indexOf(":") + 1;
			  packageName = packageData.substring(start);      
		  }
		  GameItem item = (GameItem) this.host.resultMap.get(packageName);
		  if(item!=null){
			  item.installState=0;
			  Message msg = new Message();
    		  msg.what = 1001;
    		  msg.obj = item;
    		  host.handler.sendMessage(msg);
		  }
		}
	}
}
