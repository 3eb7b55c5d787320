/*
 * Starts an installed game and records the launch. With no action set, launch and launchForResult
 * start the package's launch intent from AppInstallTools. With an action set, they first try an
 * implicit intent with that action and the default category, then fall back to the launch intent.
 * Every successful start stores the current time under the package name in the
 * start_game_statistics preferences and sends a broadcast.
 */
package com.du.gamesearch.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.du.gamesearch.tools.AppInstallTools;

public final class GameLauncher {

    private String packageName;
    private Context context;
    private PackageManager packageManager;
    private SharedPreferences sharedPreferences;
    private String action;
    private String className;

    public GameLauncher(Context context, String packageName, String action, String className, boolean isRoot) {
        this.packageName = packageName;
        this.context = context;
        this.action = action;
        this.className = className;
        this.packageManager = context.getPackageManager();
        this.sharedPreferences = context.getSharedPreferences("start_game_statistics", Context.MODE_PRIVATE);
    }

    /**
     * A ClassCastException thrown by startIntent when the context is not an Activity is not caught
     * there, so the catch below handles it on this path.
     */
    private void launchWithAction(String action, boolean isResult) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction(action);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Fall back to the package's launch intent if the action cannot be resolved
            if (!startIntent(isResult, mIntent)) {
                startIntent(isResult, AppInstallTools.getLaunchIntent(packageManager, this.packageName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity, since it is cast unconditionally. Returns false when the
     * intent is null or no activity handles it.
     */
    private boolean startIntent(boolean isResult, Intent intent) {
        boolean result = true;
        try {
            Activity mainActivity = (Activity) context;
            if (intent == null) {
                return false;
            }
            if (isResult) {
                // Request code 1024 is the value the calling Activity receives in
                // onActivityResult.
                mainActivity.startActivityForResult(intent, 1024);
                recordLaunch();
            } else if (intent != null) {
                context.startActivity(intent);
                recordLaunch();
            }
        } catch (ActivityNotFoundException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private void recordLaunch() {
        // commit writes synchronously, so the timestamp is stored before the broadcast goes out.
        sharedPreferences.edit().putLong(packageName, System.currentTimeMillis()).commit();
        context.sendBroadcast(new Intent("du.gamesearch.intent.action.WHITELIST_INITIALIZED"));
    }

    public void launch() {
        launchForResult(false);
    }

    public void launchForResult(boolean isResult) {
        // A null action and an empty one both take the launch-intent path. If getLaunchIntent
        // returns null, startIntent returns false and nothing starts.
        if (this.action == null || this.action.equals("")) {
            Intent intent = AppInstallTools.getLaunchIntent(packageManager, this.packageName);
            startIntent(isResult, intent);
        } else {
            launchWithAction(this.action, isResult);
        }
    }

}
