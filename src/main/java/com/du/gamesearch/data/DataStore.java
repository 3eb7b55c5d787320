/*
 * Keeps the SQLite file downloads.db with two tables: record holds at most one DownloadRecord per
 * package name, and removed holds download ids as a set. DiffManager reads a package's record with
 * findRecord before a merge and writes the outcome back with saveRecord, which overwrites the
 * whole row. The helper is a singleton tied to the current GameTingApplication object.
 */
package com.du.gamesearch.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.mode.DownloadRecord;

/**
 * Download records of packages whose patch is being merged, one per package, and the ids of
 * removed downloads.
 */
public class DataStore extends SQLiteOpenHelper {
    private static DataStore instance;

    private final GameTingApplication application;

    private DataStore(GameTingApplication application) {
        // Schema version 1; onCreate runs only when the file is first made.
        super(application, "downloads.db", null, 1);
        this.application = application;
    }

    /**
     * One per application.
     */
    public static synchronized DataStore getInstance() {
        GameTingApplication application = GameTingApplication.getInstance();
        // Compared by identity: when GameTingApplication.getInstance() returns a different object,
        // a new helper is built on it instead of reusing the old one.
        if (instance == null || instance.application != application) {
            instance = new DataStore(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is the primary key, which is what keeps one record per package.
        db.execSQL("CREATE TABLE record (package_name TEXT PRIMARY KEY, url TEXT, label TEXT, file_name TEXT,"
                + " flag INTEGER, source_type INTEGER, version TEXT, retry_count INTEGER, reason INTEGER, status INTEGER)");
        db.execSQL("CREATE TABLE removed (download_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Marks the downloads removed, or clears the mark.
     */
    public void markRemoved(boolean removed, long[] downloadIds) {
        SQLiteDatabase db = getWritableDatabase();
        // An empty array touches nothing; each id is its own statement, with no transaction around
        // the loop.
        for (long id : downloadIds) {
            if (removed) {
                ContentValues values = new ContentValues();
                values.put("download_id", id);
                // download_id is the primary key, so marking an id twice is a no-op rather than an
                // error.
                db.insertWithOnConflict("removed", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // Clearing an id that was never marked deletes no rows.
                db.delete("removed", "download_id = ?", new String[] { String.valueOf(id) });
            }
        }
    }

    /**
     * The package's record, or null.
     */
    public DownloadRecord findRecord(String packageName) {
        Cursor c = getReadableDatabase().query("record", null, "package_name = ?", new String[] { packageName },
                null, null, null);
        try {
            // No row for the package gives null, and the cursor is still closed by the finally
            // block.
            if (!c.moveToFirst()) {
                return null;
            }
            // flag reads back as true for any non-zero value; the package name comes from the
            // argument, which equals the key column.
            return new DownloadRecord(c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("label")),
                    c.getString(c.getColumnIndex("file_name")), c.getInt(c.getColumnIndex("flag")) != 0,
                    c.getInt(c.getColumnIndex("source_type")), packageName, c.getString(c.getColumnIndex("version")),
                    c.getInt(c.getColumnIndex("retry_count")), c.getInt(c.getColumnIndex("reason")),
                    c.getInt(c.getColumnIndex("status")));
        } finally {
            c.close();
        }
    }

    /**
     * Replaces the package's record.
     */
    public void saveRecord(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("package_name", record.packageName);
        values.put("url", record.url);
        values.put("label", record.label);
        values.put("file_name", record.fileName);
        values.put("flag", record.flag);
        values.put("source_type", record.sourceType);
        values.put("version", record.version);
        values.put("retry_count", record.retryCount);
        values.put("reason", record.reason);
        values.put("status", record.status);
        // CONFLICT_REPLACE deletes any row with the same package_name and inserts this one, so
        // every column is replaced, not merged.
        getWritableDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
