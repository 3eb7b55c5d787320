/*
 * Handles the ignore and detail buttons of the update list's popup. It hides the popup, finds the
 * app from the position tag on the parent view, and looks up its download record by patch URL for
 * updatable apps or by full URL otherwise. Ignore either marks the app ignored and removes it, or
 * cancels its download, depending on its apk status, then refreshes the list; detail opens the
 * game's detail screen.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.download.DownloadConfiguration;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.work.WorkExecutor;

class UpdateItemClickListener
    implements View.OnClickListener
{
    final UpdatableAppListView view;

    UpdateItemClickListener(UpdatableAppListView view)
    {
        this.view = view;
    }

    /**
     * Saving the ignored flag runs on a worker, while the row leaves the adapter at once and
     * removedCount grows by one.
     */
    private void ignoreItem(UpdatableAppInfo game)
    {
        WorkExecutor.execute(new UpdateStatusRunnable(this, game));
        view.adapter.removeItem(game);
        view.removedCount = view.removedCount + 1;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a missing tag or a bad position, is swallowed and the click does
        // nothing more.
        try {
            view.hidePopup();
            // The clicked view's parent must carry the row position as an Integer tag.
            int position = ((Integer)((View)v.getParent()).getTag()).intValue();
            UpdatableAppInfo app = (UpdatableAppInfo)view.adapter.getItem(position);
            DownloadConfiguration.DownloadItemOutput downloadItem = DownloadUtil.getDownloadInfo(view.getContext().getApplicationContext(), app.isUpdatable() ? app
                .getPatchUrl() : app.getDownloadUrl());

            int id = v.getId();
            if (id == R.id.manager_update_popupwindow_ignore) {
                // Statuses 8192 and 16384 ignore the item; 16, 4 and 8 cancel on a worker; 32, 64,
                // 512, 256 and 524288 cancel on the current thread; any other status only
                // refreshes.
                switch (app.getApkStatus()) {
                case 8192:
                    ignoreItem(app);
                    break;
                case 16384:
                    ignoreItem(app);
                    break;
                case 16:
                case 4:
                case 8:
                    WorkExecutor.execute(new CancelDownloadRunnable(this, downloadItem));

                    break;
                case 32:
                case 64:
                case 512:
                case 256:
                case 524288:
                    // A null download record cancels id -1, as CancelDownloadRunnable does.
                    DownloadManager.cancelDownload(downloadItem != null ? downloadItem.getDownloadId() : -1L);
                }

                // The list is refreshed after every ignore click, whichever status matched.
                view.refreshData(true);
            } else if (id == R.id.manager_update_popupwindow_detail){
            	
            	AppDataManager.getInstance(view.getContext()).showDetail(view.fragment.getActivity(), 
                        app.getDisplayName(), app.getGameId(), 
                        app.getPackageName());

            }
        }
        catch (Exception e)
        {
        }
    }
}
