/*
 * Handles a verification response on its own thread. With error code 0 it casts the response to
 * WhiteList, saves the list through the data store session and broadcasts that installed apps
 * changed. With any other code it reports HTTP 501 with the owner's tag, as RequestErrorThread
 * does.
 */
package com.du.gamesearch.work;

import android.util.Log;

import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.WhiteList;

import org.apache.http.HttpStatus;

import java.util.List;

class RequestSuccessThread extends Thread {
    final TagRequestCallback owner;

    private final BaseResponse response;

    RequestSuccessThread(TagRequestCallback owner, final BaseResponse response){
        super();
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            Log.i("AppInstaller",
                    "VerifyGameListener onRequestSuccess");
            if (response.getErrorCode() == 0) {
                WhiteList whiteList = (WhiteList) response;
                List<String> list = whiteList.getData();
                // A null list skips both the save and the broadcast, and no error is reported.
                if (list != null) {
                    DataStore.getSession().saveWhiteList(list);
                    BroadcastActions.getInstance(GameTingApplication.getInstance()).sendInstalledChanged();
                }
            } else {
                owner.manager.reportError(HttpStatus.SC_NOT_IMPLEMENTED, owner.tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
