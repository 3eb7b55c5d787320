/*
 * Copies a batch of download outputs into the AppInfoItems of the fragment's adapter, then redraws
 * the list. Each list item is checked against every output. When both download id and url agree,
 * the output is converted by DownloadManager.toPackageMode and its byte counts, status and reason
 * are written onto the item. The fragment then rebuilds its download list and views from the
 * adapter items.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.mode.AppInfoItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.List;

// Referenced classes of package com.du.gamesearch.ui:
//            DownloadAppListFragment

/**
 * 下载进度实时更新
 */
class DownloadProgressUpdater implements Runnable {

	DownloadProgressUpdater(DownloadAppListFragment fragment, List downloadItems) {
		super();
		this.fragment = fragment;
		this.downloadItems = downloadItems;
	}
	
	@Override
	public void run() {
		// Returns early when the list view or adapter is missing, or when either list is null.
		if(fragment.listView == null || fragment.adapter == null)
		{
			return;
		}
		int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
		List itemList = fragment.adapter.getItems();
		if(downloadItems == null || itemList == null)
		{
			return;
		}
		fragment.adapter.setNotifyOnChange(false);
		for(Object objItem:itemList)
		{
			AppInfoItem appItem = (AppInfoItem)objItem;
			for(Object objOutput:downloadItems)
			{
				DownloadItemOutput output = (DownloadItemOutput)objOutput;
				// Example: an item with id 7 and url A takes values only from an output with id 7
				// and url A; outputs with id 7 and url B, or with id 9 and url A, are skipped.
				long downloadId = output.getDownloadId();
				// Skips pairs where only one of download id and url agrees, so a half match is
				// never applied.
				if((appItem.getDownloadId() == downloadId) && !appItem.getDownloadUrl().equals(output.getUrl()) || (appItem.getDownloadUrl().equals(output.getUrl()) && (appItem.getDownloadId() != downloadId)))
				{
					continue;
				}
				// After the skip, an equal id means the url agrees as well.
				if(appItem.getDownloadId() == downloadId)
				{
					PackageMode mode = DownloadManager.toPackageMode(output);
					appItem.setCurrentBytes(mode.downloadedSize);
					appItem.setTotalBytes(mode.totalSize);
					appItem.setStatus(mode.status);
					appItem.setReason(mode.reason);
				}
			}
		}
		fragment.updateDownloadList(fragment.adapter.getItems());
		fragment.refreshViews();
		fragment.adapter.notifyDataSetChanged();
	}
	private final List downloadItems;
	private final DownloadAppListFragment fragment;
}
