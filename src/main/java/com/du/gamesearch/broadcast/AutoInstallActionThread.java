/*
 * Thread that holds an AutoInstallAppMonitorReceiver and the Intent it was constructed with; both
 * are fixed for the thread's life.
 */
package com.du.gamesearch.broadcast;

import android.content.Intent;

class AutoInstallActionThread extends Thread {
	
	final AutoInstallAppMonitorReceiver receiver;
	private final Intent intent;
	
	AutoInstallActionThread( AutoInstallAppMonitorReceiver receiver, Intent intent )
	{
		this.receiver = receiver;
		this.intent = intent;
	}


	@Override
	public void run()
	{
		intent.getAction( );
	}
	
}
