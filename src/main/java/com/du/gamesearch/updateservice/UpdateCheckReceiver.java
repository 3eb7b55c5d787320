/*
 * Forwards every broadcast it receives to the owning service's checkUpdate, whatever the intent's
 * action or extras.
 */
package com.du.gamesearch.updateservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateCheckReceiver extends BroadcastReceiver 
{
	final CheckGameUpdateService service;
	
	UpdateCheckReceiver(CheckGameUpdateService owner)
	{
		service = owner;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	service.checkUpdate();
    }
}
