/*
 * Background thread that, when run, asks the FutureTaskManager singleton to process its pending
 * tasks once and then ends.
 */
package com.du.gamesearch.broadcast;

import com.du.gamesearch.work.FutureTaskManager;

class AppMonitorWorkThread extends Thread {
	
	final AppMonitorReceiver receiver;
	
	AppMonitorWorkThread( AppMonitorReceiver receiver )
	{
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
		// Process pending tasks.
		FutureTaskManager.getInstance().processPendingTasks();
	}
	
	
}
