/*
 * Dispatches incoming Binder transactions for the user interface. A descriptor query is answered
 * with the interface name. A getUser transaction checks the caller's descriptor, calls the
 * subclass's getUser, and writes a no-exception header, then a presence flag, then the parcelled
 * user. Any other code goes to Binder's default handling.
 */
package com.du.gamesearch.uservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IDKUserServiceStub extends Binder implements IDKUserService
{

	public IDKUserServiceStub()
	{
		// Registers this object under the descriptor, so a caller in the same process gets it
		// straight back from queryLocalInterface without a transaction.
		attachInterface(this, "com.du.gamesearch.uservice.IDKUserService");
	}

	@Override
	public IBinder asBinder() 
	{
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
	{
		switch (code) 
		{
		case INTERFACE_TRANSACTION:
			reply.writeString("com.du.gamesearch.uservice.IDKUserService");
			return true;
	
		case TRANSACTION_getUser:
			data.enforceInterface("com.du.gamesearch.uservice.IDKUserService");
			User _result = this.getUser();
			reply.writeNoException();
			// The int flag lets the reader tell a null user apart from a real one. The reader must
			// read the flag before reading any User fields.
			if (_result != null) 
			{
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
			else
			{
				reply.writeInt(0);
			}
					
			return true;
		}
		
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * getUser is the first user-defined transaction code, so its value equals
	 * FIRST_CALL_TRANSACTION.
	 */
	static final int TRANSACTION_getUser = (IBinder.FIRST_CALL_TRANSACTION + 0);

}
