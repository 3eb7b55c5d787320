/*
 * Reads the pending update count from AppDataManager on a background thread, then passes it to
 * HeaderBaseActivity.updateDownloadBadge on the main thread. The overridden AsyncTask hooks only
 * forward to loadCount and showCount.
 */
package com.du.gamesearch.ui;

import android.os.AsyncTask;

import com.du.gamesearch.app.AppDataManager;

class HeaderCountTask extends AsyncTask<Void, Void, Integer> {
    final HeaderBaseActivity activity;

    HeaderCountTask(HeaderBaseActivity headerbaseactivity) {
        super();
        activity = headerbaseactivity;
    }

    @Override
    protected Integer doInBackground(Void[] params) {
        return loadCount(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showCount(result);
    }

    protected Integer loadCount(Void... params) {
        // Uses the application context, so the activity itself is not handed to AppDataManager.
        AppDataManager appdatamanager = AppDataManager.getInstance(activity
                .getApplicationContext());
        return appdatamanager.getUpdateCount();
    }

    protected void showCount(Integer count) {
        activity.updateDownloadBadge(count);
    }

}
