/*
 * Callback for a category switch. It acts only when the reply's id equals the activity's current
 * requestId, so replies to earlier requests are dropped. An error posts LoadFailedTask to the
 * activity's handler. A success stores the response as secondaryResult and starts a LoaderThread
 * running PackageLoadTask.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class CategoryCallback implements GameHallCallback {
    final CategoryClickListener task;

    CategoryCallback(
            CategoryClickListener categoryClickListener) {
        this.task = categoryClickListener;
    }

    @Override
    public void onError(int errorCode, int requestId, int requestType,
            String errorMsg) {
        if (task.activity.requestId == requestId) {
            task.activity.handler.post(new LoadFailedTask(this));
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // A successful reply is matched by its getType value, while an error is matched by its
        // requestId argument.
        if (task.activity.requestId == response.getType()) {
            task.activity.secondaryResult = (AppListResponse) response;
            new LoaderThread(this, new PackageLoadTask(
                    this)).start();
        }
    }
}
