/*
 * Marks one app's package as ignored in AppDataManager; UpdateItemClickListener runs it on a
 * worker when an item is ignored.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.mode.UpdatableAppInfo;

class UpdateStatusRunnable
    implements Runnable
{
    final UpdateItemClickListener listener;
    private final UpdatableAppInfo item;

    UpdateStatusRunnable(UpdateItemClickListener listener, UpdatableAppInfo item)
    {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run()
    {
        // The context is taken from the listener's list view when the task runs, not when it was
        // created.
        AppDataManager.getInstance(listener.view.getContext()).setIgnored(true, this.item.getPackageName());
    }
}
