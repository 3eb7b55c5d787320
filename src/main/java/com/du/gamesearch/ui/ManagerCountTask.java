/*
 * Loads the update count and the installed count on a background thread, then passes both to
 * ManagerActivity.updateTitles on the main thread.
 */
package com.du.gamesearch.ui;

import android.os.AsyncTask;

import com.du.gamesearch.app.AppDataManager;

class ManagerCountTask extends AsyncTask<Void, Void, Integer[]> {
    final ManagerActivity activity;

    ManagerCountTask(ManagerActivity managerac) {
        super();
        activity = managerac;
    }

    @Override
    protected void onPostExecute(Integer[] result) {
        showCounts(result);
    }

    protected void showCounts(Integer[] results) {
        activity.updateTitles(results);
    }

    protected Integer[] loadCounts(Void... params) {
        AppDataManager manager = AppDataManager.getInstance(activity
                .getApplicationContext());
        // The order is fixed: index 0 holds the update count and index 1 the installed count, and
        // updateTitles receives them in that order.
        Integer[] results = new Integer[2];
        results[0] = manager.getUpdateCount();
        results[1] = manager.getInstalledCount();
        return results;
    }

    @Override
    protected Integer[] doInBackground(Void[] params) {
        return loadCounts(params);
    }

}
