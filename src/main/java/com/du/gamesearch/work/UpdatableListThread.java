/*
 * Stores a successful updatable-list reply. With error code 0 it saves the list through
 * AppDataManager, shows the update notification, records now as the updatable-list time and
 * broadcasts the change. A reply with any other code is ignored.
 */
package com.du.gamesearch.work;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.broadcast.NotificationHelper;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.UpdatableList;

import java.util.Date;
import java.util.List;

class UpdatableListThread extends Thread {

    final UpdatableListListener owner;

    private final BaseResponse response;

    UpdatableListThread(UpdatableListListener owner, final BaseResponse response){
        super();
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.getErrorCode() == 0) {
            try {
                UpdatableList updatableList = (UpdatableList) response;

                // The list is passed on even if it is null; nothing here checks it.
                List list = updatableList.getData();
                AppDataManager manager = AppDataManager.getInstance(owner.owner.context);
                manager.saveUpdatableList(list);
                NotificationHelper.showUpdateNotification();

                owner.owner.setUpdatableUpdateTime(new Date().getTime());

                owner.owner.notifyUpdatableChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
