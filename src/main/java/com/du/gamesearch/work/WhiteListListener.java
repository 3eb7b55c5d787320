/*
 * Receives the white-list reply for ScheduledRefreshTask. Errors are only logged. Each success is
 * handed to a new WhiteListThread, so storage runs off the callback thread.
 */
package com.du.gamesearch.work;

import android.util.Log;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class WhiteListListener implements GameHallCallback {

    final ScheduledRefreshTask owner;

    WhiteListListener(ScheduledRefreshTask owner){
        this.owner = owner;
    }
    @Override
    public void onError(int requestId, int tag, int errCode,
            String errMsg) {
        Log.e("ScheduledRefreshTask", "request white list error:" + errMsg);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        WhiteListThread thread = new WhiteListThread(this, response);
        thread.start();
    }
}
