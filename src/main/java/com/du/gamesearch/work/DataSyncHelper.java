package com.du.gamesearch.work;

import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.db.DataStoreSession;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;

import java.util.ArrayList;
import java.util.List;

public class DataSyncHelper {
	
	/**
	 * Sends all locally stored app records in one batch request; the outcome goes to callback.
	 */
	public static void fetchAppList(final GameHallCallback callback)  {
		DataStoreSession session = DataStore.getSession();
		List<AppInfo> storedList = session.getAppInfos();
		GameHallRequester.getInstance().requestBatch(storedList, callback);
	}
	
	/**
	 * Sends the names for the white-list check (tag 501); the outcome goes to callback.
	 */
	public static void saveList(List<String> itemList, GameHallCallback callback) {
		GameHallRequester.getInstance().requestWhiteList(itemList, callback);
	}

	/**
	 * Gathers the id of each stored app in stored order, one entry per app, duplicates included,
	 * and sends them for the white-list check.
	 */
	public static void collectIds(GameHallCallback callback) {
		DataStoreSession session = DataStore.getSession();
		List<AppInfo> itemList = session.getAppInfos();
		List<String> idList = new ArrayList<String>(itemList.size());
		for (AppInfo item : itemList) {
			idList.add(item.getId());
		}
		saveList(idList, callback);
	}

}
