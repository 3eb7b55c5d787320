/*
 * Static helpers that keep download and update notifications in the status bar in step with
 * DownloadManager's status counts. Each show method reads the current counts and either posts
 * under a fixed id or cancels that id, so a repeat call replaces the entry instead of adding one:
 * 200 for active tasks, 201 for finished, 202 for failed and 100 for updates. The finished and
 * failed variants that post also call showTaskStatusNotification, which refreshes the active-task
 * entry. showLegacyNotification builds the tap and dismiss PendingIntents. showUpdateNotification
 * adds an auto-install check, a quiet-hours rule and an 8-hour throttle stored in
 * SharedPreferences.
 */
package com.du.gamesearch.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.ui.ManagerActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NotificationHelper {
    private static int notificationCounter = 0;

    /**
     * Posts an ongoing entry under id 200 that sums up running and pending downloads, or removes
     * it when both are zero. Example: 2 running and 1 pending give the title "3" followed by the
     * total-sum text, and a body of "2 " plus the running text, a comma, "1 " plus the pending
     * text, then the click-to-view text.
     */
    public static void showTaskStatusNotification() {
        Map<DownloadStatus, Integer> downloadStatusCounts;
        int runningCount = 0;
        int pendingCount = 0;
        downloadStatusCounts = DownloadManager.getStatusCounts();
        // Requires the counts map to hold an entry for both statuses, because each Integer is
        // unboxed to an int here.
        runningCount = downloadStatusCounts.get(DownloadStatus.STATUS_RUNNING);
        pendingCount = downloadStatusCounts.get(DownloadStatus.STATUS_PENDING);
        // A zero total cancels id 200 instead of showing an empty summary.
        if (runningCount + pendingCount == 0) {
            cancelNotification(200);
        } else {
            StringBuffer notifyViewText = new StringBuffer();

            if (runningCount > 0) {
                notifyViewText.append(String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_running_sum), runningCount));
            }
            if (pendingCount > 0) {
                if (notifyViewText.length() > 0) {
                    notifyViewText.append(",");
                }
                notifyViewText.append(String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_pendding_sum), pendingCount));
            }
            if (notifyViewText.length() > 0) {
                // The separator before the click-to-view text is a full-width comma, unlike the
                // ASCII comma placed between the two counts.
                notifyViewText.append("，"+GameTingApplication.getInstance().getString(R.string.notification_click_to_view));
            }

            // silent is false, so the entry is ongoing and survives clear-all; tapping it opens
            // ManagerActivity.
            showLegacyNotification(
                    200,
                    null,
                    String.format("%d"+GameTingApplication.getInstance().getString(R.string.notification_task_total_sum), pendingCount+runningCount),
                    notifyViewText.toString(),
                    false,
                    ManagerActivity.class);
        }
    }

    private static void cancelNotification(int notifyId) {
        ((NotificationManager) GameTingApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    /**
     * Posts a compat notification. extraFlags are treated as Notification.DEFAULT_* bits, and
     * DEFAULT_VIBRATE is added when withVibrate is set; for example, DEFAULT_SOUND with
     * withVibrate true gives sound plus vibration.
     */
    private static void showNotification(int notifyId,
                                         String tickerText, String viewTitle, String viewText, PendingIntent pendingIntent, PendingIntent deleteIntent, int extraFlags, boolean withVibrate) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(GameTingApplication.getInstance());
        builder.setSmallIcon(R.drawable.icon_notification_title);

        builder.setTicker(tickerText);
        builder.setContentTitle(viewTitle);
        builder.setContentText(viewText);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setDeleteIntent(deleteIntent);

        int defaults = 0;
        defaults |= extraFlags;

        if (withVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        builder.setDefaults(defaults);

        ((NotificationManager) GameTingApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, builder.build());
    }

    /**
     * Tapping opens clazz as a single-top activity with extras notification_id (the long id) and
     * from=notification. Dismissing broadcasts the CANCLE_NOTIFICATION action carrying the same
     * id. Both PendingIntents use the id, narrowed to int, as request code with
     * FLAG_UPDATE_CURRENT, so each id keeps one pending intent whose extras are refreshed on every
     * call.
     */
    private static void showLegacyNotification(
            long id,
            String tickerText, String contentTitle, String contentText,
            boolean silent, Class clazz) {

        Context context = GameTingApplication.getInstance();
        // This object only carries the icon, ticker and time into the builder below, which then
        // replaces it.
        Notification notification = new Notification();
        notification.icon = R.drawable.icon_notification_title;

        Intent notificationIntent = new Intent(context, clazz);
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);

        // A null ticker leaves the field unset, so the builder receives null.
        if (tickerText != null) {
            notification.tickerText = tickerText;
        }

        notificationIntent.putExtra("from", "notification");
        notification.when = System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Building replaces the earlier object, so the deleteIntent and flags have to be set after
        // this line or they would be lost.
        notification = new NotificationCompat.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText)
                .setWhen(notification.when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

        Intent notificationCancelIntent = new Intent("du.gamesearch.intent.action.CANCLE_NOTIFICATION");
        notificationCancelIntent.putExtra("notification_id", id);

        notification.deleteIntent = PendingIntent.getBroadcast(context, (int) id, notificationCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A non-silent entry is ongoing, alerts only on its first post and survives clear-all; a
        // silent one disappears when tapped.
        if (!silent) {
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_ONGOING_EVENT;
        } else{
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) id, notification);

    }

    /**
     * Posts or refreshes id 201 with the finished item's title as ticker and the total successful
     * count as title, then refreshes id 200; with no successful downloads it only cancels 201.
     */
    public static void showDownloadFinished(DownloadItemOutput output) {
        Map<DownloadStatus, Integer> downloadStatusCounts = DownloadManager.getStatusCounts();

        Integer successfulCount = downloadStatusCounts.get(DownloadStatus.STATUS_SUCCESSFUL);
        if (successfulCount != null && successfulCount > 0) {
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_notification_title;

            showLegacyNotification(201, String.format("%s "+GameTingApplication.getInstance().getString(R.string.notification_download_finished),output.getTitle()), String.format(Locale.getDefault(), "%d "+GameTingApplication.getInstance().getString(R.string.notification_task_finished_sum), successfulCount), GameTingApplication.getInstance().getString(R.string.notification_click_to_manager), true, ManagerActivity.class);

            showTaskStatusNotification();
        } else {
            cancelNotification(201);
        }
    }

    /**
     * Uses the URL's String.hashCode as the id, so it removes only a notification that was posted
     * under that same hash.
     */
    public static void cancelNotificationByTag(String url) {
        cancelNotification(url.hashCode());
    }

    /**
     * Same as showDownloadFailed but with no ticker, so the failed count is refreshed without
     * naming an item.
     */
    public static void showFailedNotification() {
        Map<DownloadStatus, Integer> downloadStatusCounts = DownloadManager.getStatusCounts();

        Integer failedCount = downloadStatusCounts.get(DownloadStatus.STATUS_FAILED);
        if (failedCount != null && failedCount > 0) {
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_notification_title;

            showLegacyNotification(202, null, String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_failed_sum), failedCount), GameTingApplication.getInstance().getString(R.string.notification_click_to_view), true, ManagerActivity.class);

            showTaskStatusNotification();
        } else {
            cancelNotification(202);
        }
    }
    /**
     * Posts id 202 with the failed item's title as ticker and the total failed count as title,
     * with a tap that opens ManagerActivity, then refreshes id 200; with no failures it cancels
     * 202 instead.
     */
    public static void showDownloadFailed(DownloadItemOutput output) {
        Map<DownloadStatus, Integer> downloadStatusCounts = DownloadManager.getStatusCounts();

        Integer failedCount = downloadStatusCounts.get(DownloadStatus.STATUS_FAILED);
        if (failedCount != null && failedCount > 0) {
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_notification_title;

            showLegacyNotification(202, String.format("%s "+GameTingApplication.getInstance().getString(R.string.notification_task_download_failed), output.getTitle()), String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_failed_sum), failedCount), GameTingApplication.getInstance().getString(R.string.notification_click_to_view), true, ManagerActivity.class);

            showTaskStatusNotification();
        } else {
            cancelNotification(202);
        }
    }

    /**
     * Ticker-less counterpart of showDownloadFinished that refreshes id 201 from the current
     * successful count.
     */
    public static void showFinishedNotification() {
        Map<DownloadStatus, Integer> downloadStatusCounts = DownloadManager.getStatusCounts();

        Integer successfulCount = downloadStatusCounts.get(DownloadStatus.STATUS_SUCCESSFUL);
        if (successfulCount != null && successfulCount > 0) {
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_notification_title;

            showLegacyNotification(201, null, String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_finished_sum), successfulCount), GameTingApplication.getInstance().getString(R.string.notification_click_to_manager), true, ManagerActivity.class);

            showTaskStatusNotification();
        } else {
            cancelNotification(201);
        }
    }

    /**
     * Builds the same summary as showTaskStatusNotification, but the ticker names the item that
     * started: the ticker is the item title plus the start text, the content title is the total
     * and the body is the running/pending text.
     */
    public static void showDownloadStarted(DownloadItemOutput output) {
        Map<DownloadStatus, Integer> downloadStatusCounts = DownloadManager.getStatusCounts();

        int runningCount = downloadStatusCounts.get(DownloadStatus.STATUS_RUNNING);
        int pendingCount = downloadStatusCounts.get(DownloadStatus.STATUS_PENDING);
        if (runningCount + pendingCount == 0) {
            cancelNotification(200);
        } else {
            StringBuffer notifyViewText = new StringBuffer();

            if (runningCount > 0) {
                notifyViewText.append(String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_running_sum), runningCount));
            }
            if (pendingCount > 0) {
                if (notifyViewText.length() > 0) {
                    notifyViewText.append(",");
                }
                notifyViewText.append(String.format("%d "+GameTingApplication.getInstance().getString(R.string.notification_task_pendding_sum), pendingCount));
            }
            if (notifyViewText.length() > 0) {
                notifyViewText.append("，"+GameTingApplication.getInstance().getString(R.string.notification_click_to_view));
            }
            String text = String.format("%d"+GameTingApplication.getInstance().getString(R.string.notification_task_total_sum),pendingCount + runningCount);
            String title = String.format("%s"+GameTingApplication.getInstance().getString(R.string.notification_task_download_start),output.getTitle());

            // Cancelling first makes the post below a fresh entry, so its ticker shows again; an
            // update to the existing entry would not alert, because of FLAG_ONLY_ALERT_ONCE.
            cancelNotification(200);
            showLegacyNotification(200, title, text, notifyViewText.toString(), false, ManagerActivity.class);


        }
    }

    public static void showUpdateNotification() {
        // Skipped when auto-install is on or in quiet hours. The once-per-day flag is set only
        // when the notification is posted.
        if (!AppSettings.getInstance().isAutoInstall() && !isQuietHours()) {
            List<UpdatableAppInfo> updatableApps = AppDataManager.getInstance(GameTingApplication.getInstance()).getUpdatableApps(true);
            if(updatableApps != null && updatableApps.size() > 0) {
                String update_header = GameTingApplication.getInstance().getString(R.string.notification_task_update_notify);

                // The footer becomes the content title; for example, 5 updatable apps give "5"
                // followed by the total-sum text, while the header is used as the ticker.
                String update_footer = updatableApps.size()+ GameTingApplication.getInstance().getString(R.string.notification_task_update_total_sum);
                String update_body="";
                // With one app the body names it. With two it names both, joined by "、". With
                // three or more it names only the first two and ends with the more-updates text.
                switch (updatableApps.size()) {
                    case 1:
                        update_body += updatableApps.get(0).getDisplayName() +  GameTingApplication.getInstance().getString(R.string.notification_task_update_click_to_detail);
                        break;
                    case 2:
                        update_body += updatableApps.get(0).getDisplayName() + "、" + updatableApps.get(1).getDisplayName() + GameTingApplication.getInstance().getString(R.string.notification_task_update_click_to_detail);
                        break;
                    default:
                        update_body += updatableApps.get(0).getDisplayName() + "、" + updatableApps.get(1).getDisplayName() + GameTingApplication.getInstance().getString(R.string.notification_task_update_click_to_more_updates);
                        break;

                }

                GameTingApplication application = GameTingApplication.getInstance();

                Intent notificationIntent = new Intent(application, ManagerActivity.class);
                notificationIntent.putExtra("notification_update", true);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


                // Request code 100 matches the notification id, and FLAG_UPDATE_CURRENT keeps a
                // single pending intent for it.
                PendingIntent contentIntent = PendingIntent.getActivity(application, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent deleteIntent = new Intent("du.gamesearch.intent.action.CANCLE_NOTIFICATION");
                // The id is put as a long, the same type showLegacyNotification uses for its
                // delete intents, so both kinds carry the id the same way.
                deleteIntent.putExtra("notification_id", 100L);

                PendingIntent penddingDeleteIntent = PendingIntent.getBroadcast(application, 100, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Auto-install was off at the check above on this path, so this gives sound plus
                // vibration; showNotification also adds vibration because withVibrate is passed as
                // true.
                int defaults = AppSettings.getInstance().isAutoInstall() ? Notification.DEFAULT_SOUND : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

                SharedPreferences sharedPreferences = GameTingApplication.getInstance().getSharedPreferences("settings_preference", 0);
                long lastShown = sharedPreferences.getLong("last_show", 0);

                // Posts only if more than 8 hours (28,800,000 ms) have passed since the last post;
                // a missing value reads as 0, so the first call passes.
                if ((System.currentTimeMillis() - lastShown) > 8 * 60 * 60 * 1000) {
                    showNotification(100, update_header, update_footer, update_body, contentIntent, penddingDeleteIntent, defaults, true);

                    // Storing the post time and setting the night flag together make isQuietHours
                    // report quiet for the rest of the day between hours 7 and 23.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong("last_show", System.currentTimeMillis());
                    edit.commit();
                    AppSettings.getInstance().setNightNotified(true);
                }
            }

        }
    }
    /**
     * Removes the update notification under id 100; any exception is printed and swallowed.
     */
    public static void cancelUpdateNotification() {
        try {
            ((NotificationManager) GameTingApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From hour 7 through 23 it is quiet once the update notification was posted today. Outside
     * 7–23 it is always quiet, and the flag is cleared.
     */
    private static boolean isQuietHours() {
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;
        // The hour comes from the local clock. Example: at 06:30 the hour is 6, so the method
        // returns true and clears the flag; at 23:59 the hour is 23 and the daily check applies.
        if (hour >= 7 && hour <= 23) {
            // Only a notification posted today uses up the day's slot.
            long lastShown = GameTingApplication.getInstance().getSharedPreferences("settings_preference", 0).getLong("last_show", 0);
            return AppSettings.getInstance().isNightNotified() && android.text.format.DateUtils.isToday(lastShown);
        } else {
            AppSettings.getInstance().setNightNotified(false);
            return true;
        }
    }

}
