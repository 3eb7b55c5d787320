/*
 * AsyncTask that downloads a push image over HTTP in the background and then posts a notification
 * with a custom layout that shows the image. doInBackground passes the stored URL to
 * downloadImage. downloadImage writes the response body to a fixed file in a cache folder on
 * external storage and returns that path, or null on a non-200 status or any exception.
 * onPostExecute runs on the UI thread and hands the path to showPushNotification, which decodes
 * the file and falls back to the app icon when there is no usable image. All notification text and
 * the tap action come from the constructor's final fields.
 */
package com.du.gamesearch.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;

import com.du.gamesearch.R;
import com.du.gamesearch.app.GameTingApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageNotificationTask extends AsyncTask{

    final PushServiceReceiver receiver;
    private final String imageUrl;
    private final String tickerText;
    /**
     * Passed to NotificationManager.notify, so a later notification posted with the same id
     * replaces this one.
     */
    private final int notificationId;
    private final String contentTitle;
    private final String contentText;
    /**
     * Fired when the user taps the posted notification.
     */
    private final PendingIntent contentIntent;

    ImageNotificationTask(PushServiceReceiver receiver, final String imageUrl, final String tickerText, final int notificationId, final String contentTitle, final String contentText, final PendingIntent contentIntent)
    {
        this.receiver = receiver;
        this.imageUrl = imageUrl;
        this.tickerText = tickerText;
        this.notificationId = notificationId;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.contentIntent = contentIntent;
    }

    /**
     * Streams the body to <external storage>/cache/pushtemp.jpg in 1024-byte chunks and returns
     * that path. For any status other than 200 it returns null, and any exception is printed,
     * swallowed and also yields null.
     */
    private String downloadImage(String url) {
        String savePath;
        try {
            File cacheFile = new File(Environment.getExternalStorageDirectory(), "cache");
            // mkdirs also creates missing parents; if the folder still cannot be made, the
            // FileOutputStream below throws and the method returns null.
            if ( !cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            // Every download uses the same file name, so each one overwrites the previous image.
            savePath= cacheFile + "/pushtemp.jpg";

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect phase is limited, to 5000 ms; no read timeout is set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                // Any other status returns null without creating or touching the output file.
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    outputStream = new FileOutputStream(savePath);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    // Closing here and nulling the reference before returning stops the finally
                    // block from closing the stream a second time; a failure in this close goes to
                    // the outer catch and gives null.
                    outputStream.close();
                    outputStream = null;
                    return savePath;
                }
                return null;
            } finally {
                if (inputStream != null) {
                    try { inputStream.close(); } catch (Exception ignored) { }
                }
                if (outputStream != null) {
                    try { outputStream.close(); } catch (Exception ignored) { }
                }
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Typed wrapper for the background work; the params are not used and the URL comes from the
     * field.
     */
    protected String downloadImageTask(Void... params) {
        return downloadImage(imageUrl);
    }

    /**
     * Builds a legacy Notification whose content is a RemoteViews layout with title, text and
     * image; any exception while building or posting is printed, and no notification appears.
     */
    protected void showPushNotification(String savePath) {
        try {
            // 通知栏
            Notification notification = new Notification(R.drawable.icon_notification_title, tickerText, System.currentTimeMillis());
            // The entry is removed from the status bar once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            RemoteViews contentView = new RemoteViews( GameTingApplication.getInstance().getPackageName(), R.layout.notification_with_custom_icon);
            contentView.setTextViewText(R.id.notification_title, contentTitle);
            contentView.setTextViewText(R.id.notification_text, contentText);

            // A null path from a failed download and a file that does not decode both fall back to
            // the notification icon, so the image slot always gets a picture.
            if (savePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                if (bitmap != null) {
                    contentView.setImageViewBitmap(R.id.notification_image, bitmap);
                } else {
                    contentView.setImageViewResource(R.id.notification_image, R.drawable.icon_notification_title);
                }
            } else {
                contentView.setImageViewResource(R.id.notification_image, R.drawable.icon_notification_title);
            }

            notification.contentView = contentView;
            notification.contentIntent = contentIntent;

            NotificationManager notificationManager = (NotificationManager) GameTingApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs on the worker thread; the returned path, which may be null, becomes onPostExecute's
        // argument.
        return downloadImageTask((Void[])params);
    }

    @Override
    protected void onPostExecute(Object savePath) {
        // Runs on the UI thread after the download, so the notification is posted even when the
        // download failed, just without the downloaded image.
        showPushNotification((String)savePath);
    }


}
