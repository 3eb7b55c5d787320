package com.du.gamesearch.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.mode.PackageMode;

/**
 * The app's own broadcasts, and the hand-over of package states to the package listeners on the
 * main thread.
 */
public class BroadcastActions {

    /** Sent when a download begins, with the package name in extra "pkgname". */
    public static final String CommentBroadcast = "com.duoku.action.download.begin";
    /** The download list changed, with extra "download_arg". */
    public static final String ACTION_DOWNLOAD_STATUS = "du.gamesearch.intent.action.DOWNLOAD_CHANGED";
    /** The app's package, install and notification events, as PackageReceiver takes them. */
    public static final String ACTION_1 = "du.gamesearch.intent.action.PACKAGE_ADDED";
    public static final String ACTION_2 = "du.gamesearch.intent.action.PACKAGE_REMOVED";
    public static final String ACTION_3 = "du.gamesearch.intent.action.INSTALL_CHANGED";
    public static final String ACTION_4 = "du.gamesearch.intent.action.IGNORED_STATE_CHANGED";
    public static final String ACTION_5 = "du.gamesearch.intent.action.PRE_PACKAGE_EVENT";
    public static final String ACTION_6 = "du.gamesearch.intent.action.CANCLE_NOTIFICATION";

    private static BroadcastActions instance;

    private final Context context;
    private final PackageEventHandler handler;

    private BroadcastActions(Context context) {
        this.context = context;
        handler = new PackageEventHandler(this, Looper.getMainLooper());
    }

    /**
     * One per application.
     */
    public static synchronized BroadcastActions getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new BroadcastActions(application);
        }
        return instance;
    }

    /**
     * The download badge: extra "arg_number" holds the count.
     */
    public void updateBadgeCount(int count) {
        context.sendBroadcast(new Intent("du.gamesearch.intent.action.APPS_CHANGED").putExtra("arg_number", count));
    }

    /**
     * The download list changed; extra "download_arg" tells whether a download succeeded.
     */
    public void sendUpdate(boolean succeeded) {
        context.sendBroadcast(new Intent(ACTION_DOWNLOAD_STATUS).putExtra("download_arg", succeeded));
    }

    public void notifyPackageChanged(boolean added, String packageName) {
        context.sendBroadcast(new Intent(added ? ACTION_1 : ACTION_2, Uri.parse("package:" + packageName)));
    }

    /**
     * Downloaded packages were deleted.
     */
    public void notifyDataChanged() {
        context.sendBroadcast(new Intent("du.gamesearch.intent.action.DELETEDOWNLOADEDPKG"));
    }

    public void sendInstalledChanged() {
        context.sendBroadcast(new Intent("du.gamesearch.intent.action.INSTALLEDLIST_INITIALIZED"));
    }

    /**
     * The update list was fetched; extra "arg_number" holds the new number of updates, as for the
     * badge.
     */
    public void sendUpdatableChanged() {
        context.sendBroadcast(new Intent("du.gamesearch.intent.action.UPDATABLELIST_INITIALIZED").putExtra("arg_number",
                AppDataManager.getInstance(context).getUpdateCount()));
    }

    /**
     * The stored app lists are being refreshed.
     */
    public void sendRefreshStart() {
        context.sendBroadcast(new Intent(ACTION_3));
    }

    public void sendIgnoredChanged(boolean ignored) {
        context.sendBroadcast(new Intent(ACTION_4).putExtra("ignored_state", ignored));
    }

    /**
     * Passes the system's package-added broadcast on as the app's own.
     */
    public void onPackageAdded(Intent intent) {
        notifyPackageChanged(true, intent.getData().getSchemeSpecificPart());
    }

    public void onPackageRemoved(Intent intent) {
        notifyPackageChanged(false, intent.getData().getSchemeSpecificPart());
    }

    /**
     * Hands the state to every package listener on the main thread.
     */
    public void sendPackageMode(PackageMode mode) {
        Message msg = handler.obtainMessage(9999, mode);
        handler.sendMessage(msg);
    }
}
