/*
 * Stores a successful white-list reply. With error code 0 it casts the response to WhiteList. If
 * the list is not null, it saves the list, records now as the white-list time and broadcasts an
 * installed-list change through the owning task.
 */
package com.du.gamesearch.work;

import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.WhiteList;

import java.util.Date;
import java.util.List;

class WhiteListThread extends Thread {

    final WhiteListListener owner;

    private final BaseResponse response;

    WhiteListThread(WhiteListListener owner, final BaseResponse response){
        super();
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.getErrorCode() == 0) {
            try {
                WhiteList whiteList = (WhiteList) response;
                List<String> list = whiteList.getData();
                // A null list leaves the stored list and time unchanged.
                if (list != null) {
                    DataStore.getSession().saveWhiteList(list);
                    owner.owner.setWhiteUpdateTime(new Date().getTime());
                    owner.owner.notifyInstalledChanged();
                }
            } catch (Exception e) {
                // A failed cast or save is only printed, and the time is then left as before.
                e.printStackTrace();
            }
        }
    }
}
