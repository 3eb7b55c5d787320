/*
 * Receives the updatable-list reply for ScheduledRefreshTask. Errors are only logged and the
 * stored time stays as it was. Each success is handed to a new UpdatableListThread, so storage
 * runs off the callback thread.
 */
package com.du.gamesearch.work;

import android.util.Log;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class UpdatableListListener implements GameHallCallback {

    final ScheduledRefreshTask owner;

    UpdatableListListener(ScheduledRefreshTask owner){
        this.owner = owner;
    }
    @Override
    public void onError(int requestId, int tag, int errCode,
            String errMsg) {
        Log.e("ScheduledRefreshTask", "request updatable list error:" + errMsg);

    }

    @Override
    public void onSuccess(BaseResponse response) {
        UpdatableListThread thread = new UpdatableListThread(this, response);
        thread.start();
    }
}
