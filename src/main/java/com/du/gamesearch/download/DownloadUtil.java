/*
 * Keeps each download as a row of one SQLite table and turns actions into row changes plus calls
 * into DownloadHelper, which owns the transfer threads. addDownload creates a pending row; pause,
 * resume, restart and remove then rewrite the status and start or release the worker for an id.
 * Status is stored as the DownloadStatus ordinal, so the enum's order is part of the stored data
 * and of the pause query. Every access goes through open, which shares one helper built on the
 * application context.
 */
package com.du.gamesearch.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download table (kept in SQLite, so it outlives the process) and the operations on its rows.
 */
public class DownloadUtil {
    /**
     * Shared helper; open replaces it when a call arrives with a different application context.
     */
    private static DownloadDatabase database;

    private static class DownloadDatabase extends SQLiteOpenHelper {
        /**
         * Application context the helper was built with; open compares against it by identity.
         */
        private final Context context;

        DownloadDatabase(Context context) {
            // Schema version 1, and onUpgrade is empty, so raising this number leaves the existing
            // table unchanged.
            super(context, "download_tasks.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // query reads columns by index in this order: _id 0, url 1, title 2, app_data 3, dest
            // 4, status 5, error 6, current_bytes 7, total_bytes 8; adding or reordering columns
            // must keep that mapping.
            db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                    + " title TEXT, app_data TEXT, dest TEXT, status INTEGER, error INTEGER,"
                    + " current_bytes INTEGER, total_bytes INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** One table per application. */
    private static synchronized SQLiteDatabase open(Context context) {
        // getWritableDatabase below opens the connection the first time and reuses the one the
        // helper holds after that.
        if (database == null || database.context != context.getApplicationContext()) {
            database = new DownloadDatabase(context.getApplicationContext());
        }
        return database.getWritableDatabase();
    }

    /** Adds a pending row for url, saved to dest; returns its id. */
    public static long addDownload(Context context, String url, String title, String appData,
            File dest) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("app_data", appData);
        values.put("dest", dest.getAbsolutePath());
        values.put("status", DownloadStatus.STATUS_PENDING.ordinal());
        values.put("error", 0);
        values.put("current_bytes", 0L);
        // total_bytes starts at -1, before any size has been stored; current_bytes starts at 0.
        values.put("total_bytes", -1L);
        // insert returns the new _id, or -1 when the row is rejected.
        return open(context).insert("downloads", null, values);
    }

    static void update(Context context, long id, ContentValues values) {
        open(context).update("downloads", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static DownloadItemOutput getDownloadInfo(Context context, long id) {
        List<DownloadItemOutput> items = query(context, "_id = ?", String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    /** The newest row whose url is key, or null. */
    public static DownloadItemOutput getDownloadInfo(Context context, String key) {
        List<DownloadItemOutput> items = query(context, "url = ?", key);
        // Rows come sorted by _id, so the last match is the most recently added row for that url.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public static List<DownloadItemOutput> getAllDownloads(Context context) {
        // A null selection matches every row.
        return query(context, null);
    }

    private static List<DownloadItemOutput> query(Context context, String selection,
            String... args) {
        List<DownloadItemOutput> items = new ArrayList<DownloadItemOutput>();
        // Arguments are passed only with a selection; results are always ordered by _id.
        Cursor cursor = open(context).query("downloads", null, selection,
                selection == null ? null : args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                DownloadItemOutput item = new DownloadItemOutput();
                item.downloadId = cursor.getLong(0);
                item.url = cursor.getString(1);
                item.title = cursor.getString(2);
                item.appData = cursor.getString(3);
                item.destPath = cursor.getString(4);
                // Turns the stored ordinal back into the enum; an ordinal outside the enum throws
                // ArrayIndexOutOfBoundsException.
                item.status = DownloadStatus.values()[cursor.getInt(5)];
                item.errorCode = cursor.getInt(6);
                item.currentBytes = cursor.getLong(7);
                item.totalBytes = cursor.getLong(8);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public static void pauseDownload(Context context, long id) {
        // The worker is released first, then the row is marked paused; the status < PAUSED
        // condition changes only rows whose ordinal is below paused, so rows at paused or a later
        // state keep their status.
        DownloadHelper.release(id);
        ContentValues values = new ContentValues();
        values.put("status", DownloadStatus.STATUS_PAUSED.ordinal());
        open(context).update("downloads", values, "_id = ? AND status < ?",
                new String[]{String.valueOf(id), String.valueOf(DownloadStatus.STATUS_PAUSED.ordinal())});
    }

    /** Goes on from the bytes already in the file. */
    public static void resumeDownload(Context context, long id) {
        ContentValues values = new ContentValues();
        // Back to pending with the error cleared before DownloadHelper.start takes up the id
        // again.
        values.put("status", DownloadStatus.STATUS_PENDING.ordinal());
        values.put("error", 0);
        update(context, id, values);
        DownloadHelper.start(context, id);
    }

    /** Drops the bytes already in the file and fetches it again. */
    public static void restartDownload(Context context, long id) {
        // An unknown id gives null here, and the file step below then throws NullPointerException.
        DownloadItemOutput item = getDownloadInfo(context, id);
        // Waits up to two seconds for the old worker, so it is less likely to still be writing
        // when the file is deleted.
        join(DownloadHelper.release(id));
        new File(item.destPath).delete();
        ContentValues values = new ContentValues();
        // Bytes reset to 0 before the resume so the new transfer is counted from the start.
        values.put("current_bytes", 0L);
        update(context, id, values);
        resumeDownload(context, id);
    }

    public static void removeDownload(Context context, boolean deleteFile, long... ids) {
        for (long id : ids) {
            DownloadItemOutput item = getDownloadInfo(context, id);
            // The worker is released and the row deleted; the file is removed only when the row
            // existed and deleteFile is set, after the wait.
            Thread thread = DownloadHelper.release(id);
            open(context).delete("downloads", "_id = ?", new String[]{String.valueOf(id)});
            if (item != null && deleteFile) {
                join(thread);
                new File(item.destPath).delete();
            }
        }
    }

    private static void join(Thread thread) {
        // Joining the current thread would just wait out the full timeout on itself, so it is
        // skipped.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Bounded wait of 2000 ms; on interrupt the flag is set again so the caller can
                // still see it.
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** dir is taken from the external storage root; the name joins the package and the url's file. */
    public static File composeDestination(Context context, String url, String dir, String pkg) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        // Example: a url whose last path segment is game.apk, dir games and pkg com.x give
        // games/com.x_game.apk under the external storage root; a url with no path segment uses
        // the hex of the url's hashCode instead.
        String name = Uri.parse(url).getLastPathSegment();
        return new File(folder, pkg + "_" + (name != null ? name : Integer.toHexString(url.hashCode())));
    }
}
