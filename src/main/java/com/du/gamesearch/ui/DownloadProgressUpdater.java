package com.du.gamesearch.ui;

import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.mode.AppInfoItem;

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
		if(fragment.listView == null || fragment.adapter == null)
		{
			return;
		}
		int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
		List itemList = fragment.adapter.a();
		if(downloadItems == null || itemList == null)
		{
			return;
		}
		fragment.adapter.a(false);
		for(Object objItem:itemList)
		{
			AppInfoItem appItem = (AppInfoItem)objItem;
			for(Object objOutput:downloadItems)
			{
				DownloadItemOutput output = (DownloadItemOutput)objOutput;
				long downloadId = output.getDownloadId();
				// Skips pairs where only one of download id and a() agrees, so a half match is
				// never applied.
				if((appItem.getDownloadId() == downloadId) && !appItem.a().equals(output.getAppData()) || (appItem.a().equals(output.getAppData()) && (appItem.getDownloadId() != downloadId)))
				{
					continue;
				}
				// After the skip, an equal id means a() agrees as well.
				if(appItem.getDownloadId() == downloadId)
				{
					appItem.a(output.getCurrentBytes());
					appItem.b(output.getTotalBytes());
					appItem.a(output.getStatus());
					appItem.a(output.getReason());
				}
			}
		}
		DownloadAppListFragment.updateDownloadItems(fragment, fragment.adapter.a());
		fragment.updateListState();
		fragment.adapter.notifyDataSetChanged();
	}
	private final List downloadItems;
	private final DownloadAppListFragment fragment;
}
