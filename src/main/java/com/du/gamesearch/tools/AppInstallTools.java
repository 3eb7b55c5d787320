package com.du.gamesearch.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Installed-package lookups.
 */
public final class AppInstallTools {

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersion(PackageInfo packageInfo) {
        return packageInfo.versionName;
    }

    /**
     * The package's launcher activity, or null when it has none.
     */
    public static Intent getLaunchIntent(PackageManager pm, String packageName) {
        return pm.getLaunchIntentForPackage(packageName);
    }

    /**
     * Stops the package's background processes, so that the old version does not run on while it
     * is replaced.
     */
    public static void prepareInstall(Context context, String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }
}
