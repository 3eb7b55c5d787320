/*
 * Answers getUser with a User built from the AppSettings user id and name while logged in, and
 * returns null otherwise; the stub encodes null as a 0 flag.
 */
package com.du.gamesearch.uservice;

import com.du.gamesearch.app.AppSettings;

class DKUserInfoBinder extends IDKUserServiceStub
{
	final DKUserInfoRemoteService service;
    
    DKUserInfoBinder(DKUserInfoRemoteService owner)
    {
    	service = owner;
    }

	@Override
	public User getUser() {
		 return AppSettings.getInstance().isLoggedIn() ? new User(AppSettings.getInstance().getUserId(), AppSettings.getInstance().getUserName()) : null;
	}

}
