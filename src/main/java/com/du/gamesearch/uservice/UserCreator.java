/*
 * Rebuilds a User from a Parcel through User's parcel constructor, and allocates empty User arrays
 * of the requested size.
 */
package com.du.gamesearch.uservice;

import android.os.Parcel;
import android.os.Parcelable;

class UserCreator implements Parcelable.Creator<User>
{
	public User createFromParcel(Parcel source) 
	{
		return (new User(source));
	}

	public User[] newArray(int size) 
	{
		return (new User[size]);
	}
}
