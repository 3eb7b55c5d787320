package com.du.gamesearch.broadcast;

import android.content.Intent;

/**
 * Handles package broadcasts on a worker thread rather than the thread that received the
 * broadcast.
 */
class PackageChangeThread extends Thread {
	
	final AppMonitorReceiver receiver;
	private final Intent intent; 
	
	PackageChangeThread( AppMonitorReceiver receiver, Intent intent )
	{
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		final BroadcastActions ba = BroadcastActions.getInstance(( receiver.context ));

		// Parse the intent and properly handle it.
		final String action = intent.getAction( );
		// The intent must carry an action; a null action throws here. Other actions are ignored.
		if ( action.equals(Intent.ACTION_PACKAGE_ADDED))
		{
			// Call the handlers when the system sent package added intent.
			receiver.onPackageAdded( receiver.context, intent );
			// The receiver is called before BroadcastActions, for added and removed only; replaced
			// goes only to the receiver.
			ba.onPackageAdded(intent);
		}
		else if ( action.equals(Intent.ACTION_PACKAGE_REMOVED))
		{
			// Call the handlers when the system sent package removed intent.
			if ( !receiver.isReplacing( intent ))
			{
				// The removal that is part of a replace is skipped here; the replaced branch
				// covers that case.
				receiver.onPackageRemoved( receiver.context, intent );
				ba.onPackageRemoved(intent);
			}
		}
		else if ( action.equals(Intent.ACTION_PACKAGE_REPLACED))
		{
			// Call the handlers when the system sent package replaced intent.
			receiver.onPackageReplaced( receiver.context, intent );
		}
	}
	
}
