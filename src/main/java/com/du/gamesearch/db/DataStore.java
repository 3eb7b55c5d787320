/*
 * Hands out one shared DataStoreSession, rebuilt whenever GameTingApplication.getInstance()
 * returns an object other than the one the session was built on.
 */
package com.du.gamesearch.db;

import com.du.gamesearch.app.GameTingApplication;

/**
 * Entry to the app's local database.
 */
public final class DataStore {
	private static DataStoreSession session;
	private static GameTingApplication application;

	/**
	 * One session per application.
	 */
	public static synchronized DataStoreSession getSession() {
		if (session == null || application != GameTingApplication.getInstance()) {
			application = GameTingApplication.getInstance();
			session = new DataStoreSession(application);
		}
		return session;
	}
}
