package com.du.gamesearch.tools.install;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded package handed to SilentInstallService. fullName is its package name, category
 * keys its notification; progress is not parcelled.
 */
public class InstallPacket implements Parcelable {
    public static final Parcelable.Creator CREATOR = new InstallPacketCreator();

    public String title;
    public String fullName;
    public long downloadId;
    public String filePath;
    public String url;
    public String category;
    InstallStatus status;
    public boolean silent;
    int progress;

    InstallStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** In the order InstallPacketCreator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fullName);
        dest.writeLong(downloadId);
        dest.writeString(filePath);
        dest.writeString(url);
        dest.writeString(category);
        dest.writeSerializable(status);
        dest.writeBooleanArray(new boolean[] {silent});
    }
}
