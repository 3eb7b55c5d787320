/*
 * Reads free storage space on the AsyncTask background thread, then on the main thread shows a
 * toast in the owner's activity when less than 20 MB remains.
 */
package com.du.gamesearch.work;

import android.os.AsyncTask;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;

class FreeSpaceCheckTask extends AsyncTask<Void, Void, Long> {
    final SplashTask owner;

    FreeSpaceCheckTask(SplashTask owner){
        this.owner = owner;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return queryFreeSpace(params);
    }

    protected Long queryFreeSpace(Void... params) {
        Long freeSpace = NetworkUtils.getFreeSpace();
        return freeSpace;
    }

    @Override
    protected void onPostExecute(Long freeSpace) {
        showLowSpaceWarning(freeSpace);
    }

    /**
     * 20971520 bytes is 20 × 1024 × 1024. For example, 15728640 bytes (15 MB) shows the toast and
     * 31457280 bytes does not.
     */
    protected void showLowSpaceWarning(Long freeSpace) {
        // less than 20 MB
        if (freeSpace < 20971520L) {
            ToastUtils.showToast(owner.activity, owner.activity.getString(R.string.sdcard_lack_space));
        }
    }
}
