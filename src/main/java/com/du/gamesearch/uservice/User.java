/*
 * Holds a user's id and name and carries them through a Parcel as two strings.
 */
package com.du.gamesearch.uservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user as DKUserInfoRemoteService hands it to other apps.
 */
public class User implements Parcelable {
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    final String id;
    final String name;

    User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes, id then name; changing the order on only one side
     * would swap the two fields.
     */
    User(Parcel source) {
        id = source.readString();
        name = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
