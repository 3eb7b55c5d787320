/*
 * Mirrors package and download status updates onto the matching UpdatableAppInfo row of the view's
 * adapter, then asks the view to redraw that row. Each update is first matched to a row, then a
 * status-specific case adjusts the row, and a shared tail copies sizes, status and reason before
 * the refresh. It reads and writes the view's adapter, needRefresh flag, debug flag and update-all
 * button. When the adapter is absent, the update is dropped and only needRefresh is raised.
 */
package com.du.gamesearch.ui;

import android.util.Log;
import android.widget.TextView;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.tools.FormatUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 处理下载数据
 */
class DownloadProgressHandler implements PackageListener {
    @Override
    public void onPackage(PackageMode item) {
        // With no adapter there is no row to match; the flag is set and the update itself is not
        // stored anywhere.
        if (view.adapter == null) {
            view.needRefresh = true;
            return;
        }
        UpdatableAppInfo target = null;
        List datas = view.adapter.getItems();
        if (datas == null) {
            return;
        }

        // Rows are checked in list order and the first hit wins; each row is tried on download id
        // before package name, so an update whose id is 0 or less can only match by name.
        for (Iterator iterator = datas.iterator(); iterator.hasNext(); ) {
            UpdatableAppInfo temp = (UpdatableAppInfo) iterator.next();
            if (item.downloadId > 0L
                    && item.downloadId == temp.getDownloadId()) {
                target = temp;
                break;
            }

            if (item.packageName != null
                    && item.packageName.equals(temp.getPackageName())) {
                target = temp;
                break;
            }
        }

        // Updates for packages that have no row in the list are ignored.
        if (target == null) {
            return;
        }
        // Cases that break fall through to the tail below, which copies status and reason for
        // every one of them, and downloaded and total unless case 4 skipped them.
        switch (item.status) {
            // These two statuses only set the status here, and the tail then sets the same value
            // again.
            case 262144:
            case 524288:
                target.setApkStatus(item.status);
                break;

            // 32768 and 65536 change nothing in the switch and rely entirely on the tail below.
            case 32768:
            case 65536:
                break;

            case 8:
                target.setApkStatus(8);
                target.setCurrentSize(item.downloadedSize);
                target.setTotalSize(item.totalSize);
                break;

            case 4:
                target.setApkStatus(4);
                // A pending download can report a total of 0, for example 0 of 0 bytes; the sizes
                // already stored on the row are then kept as they were.
                if (item.totalSize > 0L) {
                    target.setCurrentSize(item.downloadedSize);
                    target.setTotalSize(item.totalSize);
                }
                // Only a non-null save path replaces the stored destination, and neither the other
                // cases nor the tail touch it.
                if (item.savePath != null) {
                    target.setSaveDest(item.savePath);
                }
                if (view.debug) {
                    Log.i(UpdatableAppListView.TAG, "Download pending,mode " + item);
                }

                break;

            case 128:
                target.setApkStatus(128);
                break;

            case 512:
                target.setApkStatus(512);
                break;

            case 1024:
                target.setApkStatus(1024);
                break;

            case 2048:
                target.setApkStatus(2048);
                target.setApkReason(item.reason);
                break;

            case 4096:
                target.setApkStatus(4096);
                break;

            case 256:
                target.setApkStatus(256);
                target.setApkReason(item.reason);
                break;

            // Any status not listed leaves the row, the button and the display untouched.
            default:
                return;

            case 32:
                target.setApkStatus(32);
                target.setApkReason(item.reason);
                if (view.debug) {
                    Log.i(UpdatableAppListView.TAG, "Download Failed,reason " + item.reason);
                }
                break;

            case 16:
                target.setApkStatus(16);
                target.setApkReason(item.reason);
                if (view.debug) {
                    Log.i(UpdatableAppListView.TAG, "Download Paused,reason " + item.reason);
                }
                break;

            // These three statuses skip the tail, so the sizes and reason keep their old values,
            // and the redraw is requested here instead.
            case 0:
            case 8192:
            case 16384:
                target.setApkStatus(item.status);
                view.refreshDownloadProgress(target.getPackageName());
                return;

            case 64:
                if (item.diffUpdate) {
                    target.setApkStatus(0x40);
                } else {
                    target.setApkStatus(64);
                }
                if (view.debug) {
                    Log.i(UpdatableAppListView.TAG, "Download finished,mode " + item);
                    Log.i(UpdatableAppListView.TAG, "Download finished,item " + target);
                }
                // After a finished download, the update-all button is disabled and greyed or
                // enabled in white, depending on what shouldDisableUpdateAll reports for the whole
                // list.
                if (view.shouldDisableUpdateAll()) {
                    view.updateAllButton.setEnabled(false);
                    TextView b = (TextView) view.updateAllButton;
                    b.setTextColor(FormatUtils.parseHexColor("787878"));
                } else {
                    view.updateAllButton.setEnabled(true);
                    TextView b = (TextView) view.updateAllButton;
                    b.setTextColor(0xFFFFFFFF);
                }

                break;
        }
        // This overwrites whatever the case above set, except the sizes case 4 skipped when total
        // was 0.
        if (item.status != 4 || item.totalSize > 0L) {
            target.setCurrentSize(item.downloadedSize);
            target.setTotalSize(item.totalSize);
        }
        target.setApkStatus(item.status);
        target.setApkReason(item.reason);

        // The redraw is requested only after every field is written, so it sees the final sizes,
        // status and reason.
        view.refreshDownloadProgress(target.getPackageName());
        if (view.debug) {
            Log.i(UpdatableAppListView.TAG, String.format("[refreshDownloadProgress]current:%s,total:%s for :%s", new Object[]{
                    Long.valueOf(target.getCurrentSize()), Long.valueOf(target.getTotalSize()), target.getDisplayName()
            }));
        }
    }

    final UpdatableAppListView view;

    DownloadProgressHandler(UpdatableAppListView view) {
        this.view = view;
    }
}
