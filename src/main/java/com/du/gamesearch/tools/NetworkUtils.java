/*
 * Answers connectivity questions from ConnectivityManager's active network, and storage and
 * platform questions from Environment, StatFs and the SDK level. Nothing is cached; each call
 * reads the current state.
 */
package com.du.gamesearch.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * Network, storage and device questions.
 */
public final class NetworkUtils {

    /**
     * Null when there is no default network, which each caller checks first.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected Wi-Fi network counts; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"), or "none" when offline.
     */
    public static String getConnectType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "none" : info.getTypeName();
    }

    public static boolean isSdcardReady(Context context) {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on external storage.
     */
    public static Long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getAvailableBytes counts the bytes available to applications, which can be fewer than
        // the volume's free bytes.
        return stat.getAvailableBytes();
    }

    /**
     * Views have setOverScrollMode from Android 2.3 (API 9) on.
     */
    public static boolean supportsOverScroll() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
