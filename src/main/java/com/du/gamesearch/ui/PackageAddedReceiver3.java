/*
 * Reacts to a package-added broadcast by resetting the matching listed item's installState to 0
 * and posting it to the fragment's handler with code 1001.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver3 extends BroadcastReceiver
	{
		final GameNewFragement fragment;

		PackageAddedReceiver3(final GameNewFragement fragment2)
			{
				fragment = fragment2;
			}

		@Override
		public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
					{
						String dataString = intent.getDataString();
						String packageName = null;
						if (dataString != null)
							{
								// Example: "package:com.example.game" gives "com.example.game";
								// with no colon, indexOf returns -1 and the whole string is kept.
								packageName = dataString.substring(dataString.indexOf(":") + 1);
							}
						// A null data string leaves packageName null, and that is what the lookup
						// receives.
						GameItem i = (GameItem) fragment.packageMap.get(packageName);
						if (i != null)
							{
								i.installState = 0;
								Message msg = new Message();
								msg.what = 1001;
								msg.obj = i;
								fragment.handler.sendMessage(msg);
							}
					}
			}

	}
