/*
 * Binds the download manager's rows from AppInfoItem entries held by BaseItemAdapter, each showing
 * the name, bytes done over total, a percentage bar and an action button labelled by the item's
 * status code. The row position is stored in the button's tag on every bind so the shared click
 * listener can find its item, and refreshRow rebinds the visible rows of one download in place.
 */
package com.du.gamesearch.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.AppInfoItem;

/**
 * The manager's download rows: name, progress and the button of the next action, whose clicks
 * (tagged with the row's position) go to actionListener.
 */
public class DownloadListAdapter extends BaseItemAdapter {
    /**
     * Shared by every row's action button; it reads the clicked row from the button's Integer tag.
     */
    private final View.OnClickListener actionListener;

    public DownloadListAdapter(Context context, View.OnClickListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    public void addItem(AppInfoItem item) {
        items.add(item);
    }

    /**
     * Redraws the row of the download when it is on screen.
     */
    public void refreshRow(ListView list, long downloadId) {
        int first = list.getFirstVisiblePosition();
        // Children are indexed from the first visible row, so list position 7 with first visible 5
        // is child 2; positions past getCount() are skipped.
        for (int i = first; i <= list.getLastVisiblePosition() && i < getCount(); i++) {
            if (((AppInfoItem) getItem(i)).getDownloadId() == downloadId) {
                getView(i, list.getChildAt(i - first), list);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener is attached only when a view is inflated; recycled views already carry it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manager_activity_download_list_item, parent, false);
            convertView.findViewById(R.id.manager_download_item_action).setOnClickListener(actionListener);
        }
        AppInfoItem item = (AppInfoItem) getItem(position);
        // A negative total is treated as 0, so the bar shows 0 instead of dividing by it; for 512
        // of 2048 bytes the bar is 100*512/2048 = 25.
        long total = Math.max(item.getTotalBytes(), 0);
        ((TextView) convertView.findViewById(R.id.manager_download_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.manager_download_item_size)).setText(
                Formatter.formatFileSize(context, item.getCurrentBytes()) + "/" + Formatter.formatFileSize(context, total));
        ((ProgressBar) convertView.findViewById(R.id.manager_download_item_progress))
                .setProgress(total > 0 ? (int) (100 * item.getCurrentBytes() / total) : 0);
        TextView action = (TextView) convertView.findViewById(R.id.manager_download_item_action);
        // Reset on each bind, so a recycled view never reports the position of the row it showed
        // before.
        action.setTag(position);
        action.setText(actionLabel(item.getStatus()));
        return convertView;
    }

    /**
     * Maps the codes DownloadManager.toPackageMode produces (4 pending, 8 running, 16 paused, 32
     * failed) to the next action: running offers pause, paused continue, failed retry; any
     * unlisted code, such as 64 for a finished download, offers install.
     */
    private static int actionLabel(int status) {
        switch (status) {
            case 4:
                return R.string.label_waiting;
            case 8:
                return R.string.label_pause;
            case 16:
                return R.string.label_continue;
            case 32:
            case 256:
                return R.string.label_retry;
            case 128:
            case 262144:
                return R.string.label_checking_diff_update;
            case 1024:
                return R.string.label_installing;
            default:
                return R.string.label_install;
        }
    }
}
