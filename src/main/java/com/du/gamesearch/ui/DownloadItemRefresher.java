/*
 * Runs as a Runnable that refreshes the download list for a single download id.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.adapter.DownloadListAdapter;

// Referenced classes of package com.du.gamesearch.ui:
//            DownloadAppListFragment

/**
 * 下载列表刷新
 */
class DownloadItemRefresher implements Runnable {
	
	DownloadItemRefresher(DownloadAppListFragment downloadAppListFragment, long downloadId) {
		super();
		fragment = downloadAppListFragment;
		this.downloadId = downloadId;
	}
	
	@Override
	public void run() {
		try {
			// When updateItemProgress reports true, the whole list is redrawn; otherwise only the
			// row for downloadId is refreshed, which requires the adapter to be a
			// DownloadListAdapter. Any exception is printed and dropped.
			if(DownloadAppListFragment.updateItemProgress(fragment, downloadId))
			{
				fragment.adapter.notifyDataSetChanged();
			}else
			{
				DownloadListAdapter adapter = (DownloadListAdapter)fragment.adapter;
				adapter.refreshRow(fragment.listView, downloadId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private final long downloadId;
	private final DownloadAppListFragment fragment;
}
