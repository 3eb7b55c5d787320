/*
 * Static helpers that read device and app facts through the application instance: dip-to-pixel
 * conversion, device id, version name and channel.
 */
package com.du.gamesearch.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.du.gamesearch.app.GameTingApplication;

public final class AppInfoUtils {
    /**
     * Fetched on the first getDeviceId call and reused on later calls.
     */
    private static TelephonyManager telephonyManager = null;

    public static int dipToPx(Context context, float dip) {
        // Adds 0.5 before the int cast so the result rounds to nearest: 13dip at density 1.5 gives
        // 19.5 + 0.5 = 20px.
        return (int) ((context.getResources().getDisplayMetrics().density * dip) + 0.5f);
    }

    public static String getDeviceId() {
        Context context = GameTingApplication.getInstance();
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId == null || deviceId.length() <= 0) {
            return "";
        }
        return deviceId;
    }

    public static String getVersionName() {
        String versionName = "";
        // Any failure in the package lookup is swallowed, leaving the empty default as the result.
        try {
            Context context = GameTingApplication.getInstance();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getChannel() {
        return RequestParams.getChannel(GameTingApplication.getInstance());
    }
}
