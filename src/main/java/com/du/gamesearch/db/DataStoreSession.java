/*
 * Backs the SQLite file gamesearch.db with four tables. The app and white_list tables are
 * rewritten whole inside a transaction on each save, name_id is upserted entry by entry, and task
 * is a queue: addTask appends, getTasks reads in _id order, and storeTasks deletes the ids the
 * caller hands back once the server has taken them.
 */
package com.du.gamesearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.work.FutureTaskItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stored installed apps, the server's white list, the game name-to-id map and the requests
 * waiting to be sent.
 */
public class DataStoreSession extends SQLiteOpenHelper {

	/**
	 * Package-private: outside com.du.gamesearch.db a session is reached only through
	 * DataStore.getSession().
	 */
	DataStoreSession(Context context) {
		super(context, "gamesearch.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app (package_name TEXT PRIMARY KEY, id TEXT, class_name TEXT, version_code INTEGER,"
				+ " size INTEGER, label TEXT, game_id TEXT, extra INTEGER, action TEXT, version TEXT)");
		db.execSQL("CREATE TABLE white_list (package_name TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE name_id (name TEXT PRIMARY KEY, id TEXT)");
		// AUTOINCREMENT never reuses the ids of deleted tasks, so _id order is the order in which
		// tasks were added.
		db.execSQL("CREATE TABLE task (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<AppInfo> getAppInfos() {
		List<AppInfo> list = new ArrayList<AppInfo>();
		Cursor c = getReadableDatabase().query("app", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				// Values with no column here are filled with false, null, null, 0 and the final 0;
				// extra reads back as true for any non-zero value.
				AppInfo info = new AppInfo(c.getString(c.getColumnIndex("id")),
						c.getString(c.getColumnIndex("package_name")), c.getString(c.getColumnIndex("class_name")),
						c.getInt(c.getColumnIndex("version_code")), c.getLong(c.getColumnIndex("size")),
						c.getString(c.getColumnIndex("label")), false, null, null, 0,
						c.getString(c.getColumnIndex("game_id")), c.getInt(c.getColumnIndex("extra")) != 0,
						c.getString(c.getColumnIndex("action")), 0);
				// The version is not a constructor argument, so it is set on the built object.
				info.setVersion(c.getString(c.getColumnIndex("version")));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Replaces the stored apps with the list.
	 */
	public void saveAppInfos(List<AppInfo> infos) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Everything is deleted first; since delete and inserts share one transaction, an
			// exception mid-loop leaves the old list in place.
			db.delete("app", null, null);
			for (AppInfo info : infos) {
				ContentValues values = new ContentValues();
				values.put("package_name", info.getPackageName());
				values.put("id", info.getId());
				values.put("class_name", info.getClassName());
				values.put("version_code", info.getVersionCode());
				values.put("size", info.getSize());
				values.put("label", info.getDisplayName());
				values.put("game_id", info.getGameId());
				values.put("extra", info.getExtra());
				values.put("action", info.getAction());
				values.put("version", info.getVersion());
				// Plain insert: if two infos share a package name, the second violates the primary
				// key, insert returns -1 instead of throwing, and the first one stays.
				db.insert("app", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces the stored white list.
	 */
	public void saveWhiteList(List<String> packageNames) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("white_list", null, null);
			for (String name : packageNames) {
				ContentValues values = new ContentValues();
				values.put("package_name", name);
				// CONFLICT_IGNORE drops a name repeated in the list instead of failing the
				// transaction.
				db.insertWithOnConflict("white_list", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds the names, or gives a stored name its new id.
	 */
	public void saveNameIdMap(Map<String, String> nameIds) {
		SQLiteDatabase db = getWritableDatabase();
		// No transaction: each entry is committed on its own, an empty map changes nothing, and
		// names absent from the map keep their stored ids.
		for (Map.Entry<String, String> entry : nameIds.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("name", entry.getKey());
			values.put("id", entry.getValue());
			db.insertWithOnConflict("name_id", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Keeps a request to be sent later.
	 */
	public void addTask(int type, String name) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("name", name);
		getWritableDatabase().insert("task", null, values);
	}

	/**
	 * The kept requests, oldest first.
	 */
	public List<FutureTaskItem> getTasks() {
		List<FutureTaskItem> list = new ArrayList<FutureTaskItem>();
		// Sorting on _id gives insertion order because of AUTOINCREMENT.
		Cursor c = getReadableDatabase().query("task", null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(new FutureTaskItem(c.getLong(c.getColumnIndex("_id")), c.getInt(c.getColumnIndex("type")),
						c.getString(c.getColumnIndex("name"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The server has taken these requests: they are dropped from the store.
	 */
	public void storeTasks(List<Long> taskIds) {
		SQLiteDatabase db = getWritableDatabase();
		for (Long id : taskIds) {
			// Each id is its own delete; ids already gone or never stored delete nothing and raise
			// no error.
			db.delete("task", "_id = ?", new String[] { String.valueOf(id) });
		}
	}
}
