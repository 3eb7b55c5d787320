/*
 * Handler running on the given Looper that passes the PackageMode carried by messages with what
 * 9999 to every listener registered with DownloadManager.
 */
package com.du.gamesearch.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.PackageMode;

import java.util.Set;

class PackageEventHandler extends Handler
	{
		final BroadcastActions owner;
		
		public PackageEventHandler( BroadcastActions owner, Looper looper )
		{
			super(looper);
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			final int what = msg.what;
			try {
			 // Message carrying a PackageMode for the package listeners.
			 if ( what == 9999 ){
				 PackageMode pm = (PackageMode) msg.obj;
					Set<PackageListener> pa = DownloadManager.getPackageListeners();
					if ( pa != null && pa.size() > 0 ){
						// Listeners are called on this handler's Looper thread in the set's
						// iteration order; one that throws ends the loop, so later listeners miss
						// that message.
						for( PackageListener pl : pa ){
							if ( pl != null ){
								pl.onPackage(pm);
							}
						}
					}
					
				}
			}catch(Exception e){
			
			}
		
		}
	}
