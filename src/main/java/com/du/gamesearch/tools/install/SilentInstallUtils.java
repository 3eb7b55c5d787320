/*
 * Installs an APK without user interaction by running pm install -r as a shell command, then turns
 * the command's output into an integer result. It runs through root unless this app is itself a
 * system app. Success is 1. Failures are negative codes matched from the stderr text, with
 * -1000000 when stderr is missing or unrecognized. The system-app test reads the system bit from
 * the package's ApplicationInfo, and a failed lookup counts as not system.
 */
package com.du.gamesearch.tools.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.du.gamesearch.ui.CommandResult;

import java.io.File;

public class SilentInstallUtils{
	
	/**
	 * Returns 1 on success, -3 for an unusable path, and otherwise the first stderr match below.
	 * -3 is also the code for INSTALL_FAILED_INVALID_URI, so the two cases cannot be told apart by
	 * the caller.
	 */
	public static int installApk(Context context, String filePath) {
        int resultCode = 1; // success

        if (filePath == null || filePath.length() == 0) {
            resultCode = -3;
        } else {
            File file = new File(filePath);
            // File.length() returns 0 for a missing file, so an absent path and a zero-byte file
            // both give -3 before any shell command runs.
            if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
                resultCode = -3;
            } else {
                // the path is single-quoted so the shell takes it as one literal argument
                String command = "pm install -r " + "'" + filePath.replace("'", "'\\''") + "'";
                // run as root unless this app is a system app
                boolean isRoot = !isSystemApp(context);
                // With the quoting above, a path a'b becomes 'a'\''b'. The first quote closes the
                // literal, an escaped quote follows, and quoting then resumes.
                CommandResult result = ShellRunner.runCommand(command, isRoot, true);
                // Success is judged only from stdout containing Success or success. A null stdout
                // counts as failure, and only then is stderr examined.
                if (result.stdout == null
                        || (!result.stdout.contains("Success") && !result.stdout
                        .contains("success"))) {
                    Log.e("PackageUtils", "successMsg:" + result.stdout + ", ErrorMsg:" + result.stderr);

                    if (result.stderr == null) {
                        // With no stderr text there is nothing to classify, so the generic unknown
                        // code is used.
                        resultCode = -1000000;
                    } else {
                        Log.i("SilentInstallService", "error msg:" + result.stderr);
                        // The checks run top to bottom and the first match wins. Text containing
                        // denied or Denied gives -100 even if it also names an INSTALL_FAILED
                        // reason.
                        if (result.stderr.contains("denied")
                                || result.stderr.contains("Denied")) {
                            resultCode = -100;
                        } else if (result.stderr.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
                            resultCode = -1;
                        } else if (result.stderr.contains("INSTALL_FAILED_INVALID_APK")) {
                            resultCode = -2;
                        } else if (result.stderr.contains("INSTALL_FAILED_INVALID_URI")) {
                            resultCode = -3;
                        } else if (result.stderr.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                            resultCode = -4;
                        } else if (result.stderr.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
                            resultCode = -5;
                        } else if (result.stderr.contains("INSTALL_FAILED_NO_SHARED_USER")) {
                            resultCode = -6;
                        } else if (result.stderr.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
                            resultCode = -7;
                        } else if (result.stderr.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
                            resultCode = -8;
                        } else if (result.stderr.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                            resultCode = -9;
                        } else if (result.stderr.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
                            resultCode = -10;
                        } else if (result.stderr.contains("INSTALL_FAILED_DEXOPT")) {
                            resultCode = -11;
                        } else if (result.stderr.contains("INSTALL_FAILED_OLDER_SDK")) {
                            resultCode = -12;
                        } else if (result.stderr.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
                            resultCode = -13;
                        } else if (result.stderr.contains("INSTALL_FAILED_NEWER_SDK")) {
                            resultCode = -14;
                        } else if (result.stderr.contains("INSTALL_FAILED_TEST_ONLY")) {
                            resultCode = -15;
                        } else if (result.stderr.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
                            resultCode = -16;
                        } else if (result.stderr.contains("INSTALL_FAILED_MISSING_FEATURE")) {
                            resultCode = -17;
                        } else if (result.stderr.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                            resultCode = -18;
                        } else if (result.stderr.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                            resultCode = -19;
                        } else if (result.stderr.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                            resultCode = -20;
                        } else if (result.stderr.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                            resultCode = -21;
                        } else if (result.stderr.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                            resultCode = -22;
                        } else if (result.stderr.contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
                            resultCode = -23;
                        } else if (result.stderr.contains("INSTALL_FAILED_UID_CHANGED")) {
                            resultCode = -24;
                        } else {
                            // default unknown error
                            resultCode = -1000000;
                        }
                    }
                } else {
                    Log.i("SilentInstallService", "Success");
                }
            }
        }

        return resultCode;
    }
	
	/**
	 * True only for a non-null context whose own package carries the system flag; a false result
	 * sends installApk down the root path.
	 */
	public static boolean isSystemApp(Context context) {
        return context != null && isSystemPackage(context, context.getPackageName());
    }

    public static boolean hasSystemFlag(PackageManager packageManager, String str) {
        ApplicationInfo applicationInfo;
        boolean z = false;
        // A null manager, or a null or empty package name, skips the lookup and returns false.
        if (packageManager != null && str != null && str.length() != 0) {
            try {
                applicationInfo = packageManager.getApplicationInfo(str, 0);
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM. The masked value is positive only
                // when that bit is set.
                if (applicationInfo != null && (applicationInfo.flags & 1) > 0) {
                    z = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found is printed and treated as non-system, since z
                // stays false.
                e.printStackTrace();
            }
        }
        return z;
    }

    public static boolean isSystemPackage(Context context, String str) {
        return context != null && hasSystemFlag(context.getPackageManager(), str);
    }
}
