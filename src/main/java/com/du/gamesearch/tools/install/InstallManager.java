/*
 * A lazily created singleton that, after init, hears every download-complete broadcast and looks
 * the download up by id. When auto-install is on and the download succeeded, it queues an
 * InstallSubmitTask on WorkExecutor. Install results come back as messages to the handler made in
 * init, so init must run before SilentInstallService reports any result.
 */
package com.du.gamesearch.tools.install;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamesearch.download.DownloadHelper;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.work.WorkExecutor;

/**
 * While auto-install is on, each finished download is submitted to SilentInstallService; the
 * install states show in the notification bar.
 */
public class InstallManager {
    private static InstallManager instance;

    Context context;
    Handler handler;

    public static synchronized InstallManager getInstance() {
        if (instance == null) {
            instance = new InstallManager();
        }
        return instance;
    }

    /**
     * Starts taking the application's finished downloads; once per application.
     */
    public synchronized void init() {
        // Comparing with the application instance makes a repeated call a no-op, so the receiver
        // is registered only once.
        if (context == GameTingApplication.getInstance()) {
            return;
        }
        context = GameTingApplication.getInstance();
        // Bound to the main looper, so results sent from SilentInstallService's install thread are
        // handled on the UI thread.
        handler = new InstallHandler(this, Looper.getMainLooper());
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing download_id extra reads as -1; a null item from getDownloadInfo is
                // skipped below.
                DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, intent.getLongExtra("download_id", -1L));
                // The setting is read at each completion, so switching auto-install off affects
                // every later download.
                if (AppSettings.getInstance().isAutoInstall() && item != null
                        && item.getStatus() == DownloadStatus.STATUS_SUCCESSFUL) {
                    // onReceive runs on the main thread, so the submission is handed to
                    // WorkExecutor.
                    WorkExecutor.execute(new InstallSubmitTask(InstallManager.this, item));
                }
            }
        }, new IntentFilter(DownloadHelper.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * code is SilentInstallUtils.installApk's; a refused root shell is told to the user.
     */
    void handleInstallResult(int code) {
        if (code == -100) {
            ToastUtils.showErrorToast(context, 10012);
        }
    }

    /**
     * A notification that opens clazz; one that is not cancelable stays until replaced.
     */
    void showNotification(Context context, int id, String title, String text, boolean cancelable, Class clazz) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a notification,
        // outside any task.
        Intent intent = new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A cancelable entry goes away when tapped, while an ongoing one cannot be swiped away.
        // The id serves as the PendingIntent request code with FLAG_UPDATE_CURRENT, so each id
        // keeps its own intent, updated when reposted.
        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification_title)
                .setTicker(title).setContentTitle(title).setContentText(text).setOngoing(!cancelable).setAutoCancel(cancelable)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
