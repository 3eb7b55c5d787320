/*
 * Looks up the application's own manifest meta-data and returns its channel entry.
 */
package com.du.gamesearch.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class RequestParams {

    /**
     * The "channel" meta-data of the application, or null when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and getString gives null when the
            // key is missing or its value is not a string.
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
