/*
 * Reacts to a comment broadcast by finding the listed item for the "pkgname" extra, clearing its
 * needComment flag and asking the fragment's handler to refresh it with code 1001.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class GameStatusReceiver extends BroadcastReceiver
	{
		final GameNewFragement fragment;

		GameStatusReceiver(final GameNewFragement fragment2)
			{
				fragment = fragment2;
			}

		@Override
		public void onReceive(Context context, Intent intent)
			{
				// The intent's action must be non-null, since equals is called on it.
				if (intent.getAction().equals(BroadcastActions.CommentBroadcast))
					{
						// No lookup is done until the fragment holds a list result.
						if (fragment.gameListResult != null)
							{
								String pkg = intent.getStringExtra("pkgname");
								GameItem item = (GameItem) fragment.packageMap.get(pkg);
								if (item != null)
									{
										item.needComment = false;
										// arg1 is not set, so it keeps Message's default of 0.
										Message msg = new Message();
										msg.what = 1001;
										msg.obj = item;
										fragment.handler.sendMessage(msg);
									}
							}
					}
			}

	}
