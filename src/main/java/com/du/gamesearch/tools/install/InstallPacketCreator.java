/*
 * Rebuilds InstallPacket objects from a Parcel for Android's Parcelable machinery, reading each
 * field back in one fixed order.
 */
package com.du.gamesearch.tools.install;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建安装包
 * 
 */
class InstallPacketCreator implements Parcelable.Creator {

    @Override
	public Object createFromParcel(Parcel source) {
		return readPacket(source);
	}

    @Override
	public Object[] newArray(int size) {
		return createPacketArray(size);
	}

	/**
	 * A Parcel stores no field names, so reads must follow the exact order the fields were written
	 * in; reading one out of order shifts every later value.
	 */
	public InstallPacket readPacket(Parcel source) {
		InstallPacket packet = new InstallPacket();
		packet.title = source.readString();
		packet.fullName = source.readString();
        packet.downloadId = source.readLong();
		packet.filePath = source.readString();
		packet.url = source.readString();
		packet.category = source.readString();
		packet.status = (InstallStatus) source.readSerializable();

        // readBooleanArray needs an array whose length matches the written one, so silent is
        // expected as a one-element boolean array.
        boolean[] flagAry = new boolean[1];
        source.readBooleanArray(flagAry);
        packet.silent = flagAry[0];
		return packet;
	}

	public InstallPacket[] createPacketArray(int size) {
		return new InstallPacket[size];
	}
}
