/*
 * Declares a single remote call, getUser, which a Binder answers across processes.
 */
package com.du.gamesearch.uservice;

import android.os.IInterface;

public interface IDKUserService extends IInterface
{
	User getUser();
}
