/*
 * Bound service that gives every client the same binder instance, created once per service object,
 * which answers getUser.
 */
package com.du.gamesearch.uservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DKUserInfoRemoteService extends Service
{
	private final IDKUserServiceStub binder = new DKUserInfoBinder(this);
	 
	@Override
    public IBinder onBind(Intent intent) 
    {
        return binder;
    }
}
