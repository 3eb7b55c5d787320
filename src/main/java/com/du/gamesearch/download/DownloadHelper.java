/*
 * Runs rows of the download table over HttpURLConnection. start spawns a thread and download runs
 * on the caller; both register the running thread in owners, keyed by download id. transfer
 * reloads the row through DownloadUtil, and fetch resumes from the existing file length with a
 * Range header. Every status write and file write happens under the owners lock right after an
 * ownership check, so release from another thread stops further writes. finish writes the final
 * status, drops ownership and broadcasts ACTION_DOWNLOAD_COMPLETE.
 */
package com.du.gamesearch.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamesearch.download.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the HTTP transfer of one row of the download table. A transfer goes on while its thread
 * owns the row; pause and remove take the ownership away and the thread stops at its next read.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /** Broadcast with extra "download_id" when a transfer ends successful or failed. */
    public static final String ACTION_DOWNLOAD_COMPLETE = Config.prefix + ".download.COMPLETE";

    public interface DownloadProgressCallback {
        void onDownloading(long downloadId, String url, String destPath, String fileName,
                String appData, long currentSize, long totalSize);
    }

    /**
     * One listener shared by all downloads; when null, progress is written only to the table.
     */
    static DownloadProgressCallback progressCallback;
    /**
     * Maps a download id to the one thread allowed to write its row and file; every access is
     * under this map's own lock.
     */
    private static final Map<Long, Thread> owners = new HashMap<Long, Thread>();

    public static void setProgressCallback(DownloadProgressCallback callback) {
        progressCallback = callback;
    }

    /** Starts the transfer of id on a new thread, after the thread that had it has stopped. */
    static void start(final Context context, final long id) {
        // An array so the anonymous thread can read the predecessor, which is known only after the
        // thread is put into owners below.
        final Thread[] previous = new Thread[1];
        Thread thread = new Thread("download-" + id) {
            @Override
            public void run() {
                try {
                    if (previous[0] != null) {
                        // Waiting keeps two threads from writing the same file; the old thread no
                        // longer owns the row, so it stops at its next check.
                        previous[0].join();
                    }
                } catch (InterruptedException e) {
                    // Interrupted while waiting: the transfer is not started.
                    return;
                }
                transfer(context, id, 1);
            }
        };
        synchronized (owners) {
            // put returns the thread that owned the id before, which is displaced from that
            // moment.
            previous[0] = owners.put(id, thread);
        }
        thread.start();
    }

    /** Runs the transfer of id on the calling thread, trying up to attempts times on I/O errors. */
    public static void download(Context context, long id, int attempts) {
        synchronized (owners) {
            // Takes ownership from any running thread at once, without waiting for it as start
            // does.
            owners.put(id, Thread.currentThread());
        }
        transfer(context, id, attempts);
    }

    /** Takes the row away from its thread; returns that thread, or null. */
    static Thread release(long id) {
        // Only the map entry goes; the thread is not interrupted and stops when it next checks
        // ownership.
        synchronized (owners) {
            return owners.remove(id);
        }
    }

    /**
     * True while any thread is registered, including one that is still waiting in start to join
     * its predecessor.
     */
    static boolean isRunning(long id) {
        synchronized (owners) {
            return owners.containsKey(id);
        }
    }

    private static boolean owns(long id) {
        synchronized (owners) {
            // Also called inside synchronized (owners) blocks in fetch, which works because Java
            // monitors are reentrant.
            return owners.get(id) == Thread.currentThread();
        }
    }

    private static void transfer(Context context, long id, int attempts) {
        for (int attempt = 1; attempt <= attempts; attempt++) {
            DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, id);
            // A missing row or lost ownership ends the loop without writing a final status.
            if (item == null || !owns(id)) {
                return;
            }
            try {
                int code = fetch(context, item);
                // An HTTP status outside the handled cases fails the row with that code at once,
                // with no retry.
                if (code != -1 && owns(id)) {
                    finish(context, item, DownloadStatus.STATUS_FAILED, code);
                }
                return;
            } catch (IOException e) {
                Log.w(TAG, "download " + id + " attempt " + attempt, e);
                // Only the last attempt writes STATUS_FAILED. With attempts 3, the first two I/O
                // errors reload the row and resume from the file length, and the third fails the
                // row with ERROR_HTTP_DATA_ERROR. With attempts 0 nothing runs.
                if (attempt == attempts && owns(id)) {
                    finish(context, item, DownloadStatus.STATUS_FAILED,
                            android.app.DownloadManager.ERROR_HTTP_DATA_ERROR);
                }
            }
        }
    }

    /** Returns -1 when the file is whole or the row was let go, else the HTTP status. */
    private static int fetch(Context context, DownloadItemOutput item) throws IOException {
        File file = new File(item.destPath);
        // The partial file's length, 0 when it does not exist, is the resume offset.
        long have = file.length();
        ContentValues values = new ContentValues();
        values.put("status", DownloadStatus.STATUS_RUNNING.ordinal());
        // The check and the write are done under one lock, so a release between them cannot be
        // followed by a RUNNING status.
        synchronized (owners) {
            if (!owns(item.downloadId)) {
                return -1;
            }
            DownloadUtil.update(context, item.downloadId, values);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (have > 0) {
            connection.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = connection.getResponseCode();
            // The server refuses the range because the file already holds every byte: for example,
            // have 5000 and totalBytes 5000 count as success.
            if (code == 416 && have > 0 && have == item.totalBytes) {
                finish(context, item, DownloadStatus.STATUS_SUCCESSFUL, 0);
                return -1;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return code;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file, so what was kept is dropped.
                have = 0;
            }
            long length = connection.getContentLengthLong();
            // An unknown length gives -1; otherwise kept bytes plus the remainder, so 4000 kept
            // and 6000 sent gives 10000.
            item.totalBytes = length < 0 ? -1 : have + length;
            item.currentBytes = have;
            progress(context, item);

            InputStream in = connection.getInputStream();
            // Appends only when resuming; after a 200, have is 0 and the file is truncated.
            FileOutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[8192];
                long reported = have;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Each write happens only while the row is owned, so after release no further
                    // bytes reach the file.
                    synchronized (owners) {
                        if (!owns(item.downloadId)) {
                            return -1;
                        }
                        out.write(buffer, 0, n);
                    }
                    item.currentBytes += n;
                    // Progress is written after each 64 KiB of new data, not on every read.
                    if (item.currentBytes - reported >= 65536) {
                        reported = item.currentBytes;
                        progress(context, item);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (owns(item.downloadId)) {
                // The total becomes the bytes actually read, which also fills in a length the
                // server did not send.
                item.totalBytes = item.currentBytes;
                progress(context, item);
                finish(context, item, DownloadStatus.STATUS_SUCCESSFUL, 0);
            }
            // Also -1 when ownership was lost after the stream ended; then nothing more is
            // recorded.
            return -1;
        } finally {
            connection.disconnect();
        }
    }

    private static void progress(Context context, DownloadItemOutput item) {
        ContentValues values = new ContentValues();
        values.put("current_bytes", item.currentBytes);
        values.put("total_bytes", item.totalBytes);
        DownloadUtil.update(context, item.downloadId, values);
        if (progressCallback != null) {
            progressCallback.onDownloading(item.downloadId, item.url, item.destPath,
                    new File(item.destPath).getName(), item.appData, item.currentBytes, item.totalBytes);
        }
    }

    private static void finish(Context context, DownloadItemOutput item, DownloadStatus status,
            int errorCode) {
        ContentValues values = new ContentValues();
        values.put("status", status.ordinal());
        values.put("error", errorCode);
        DownloadUtil.update(context, item.downloadId, values);
        // Ownership is dropped before the broadcast goes out.
        release(item.downloadId);
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra("download_id", item.downloadId);
        context.sendBroadcast(intent);
    }
}
