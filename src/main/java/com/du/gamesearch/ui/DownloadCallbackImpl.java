/*
 * Receives download results and copies them onto the matching AppInfoItem in the adapter of
 * DownloadAppListFragment. Each callback first finds the item through findTarget, which compares
 * each item's download url with the string it is given. When a download starts successfully, the
 * item takes the new download id and save path. The other callbacks only write debug logs, and
 * only when the fragment's debugLogging is on.
 */
package com.du.gamesearch.ui;

import android.util.Log;

import com.du.gamesearch.mode.AppInfoItem;
import com.du.gamesearch.mode.DownloadListener;

import java.util.List;

// Referenced classes of package com.du.gamesearch.ui:
//            DownloadAppListFragment

/**
 * 下载回调接口实现在 这里
 */
class DownloadCallbackImpl implements DownloadListener {
	DownloadCallbackImpl(DownloadAppListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	// 返回最后一个匹配的条目
	private AppInfoItem findTarget(String appData) {
		// Returns null when the adapter or its data is missing, or when no item's getDownloadUrl() equals
		// appData. A null appData throws once the list is non-empty.
		if(fragment.adapter == null || fragment.adapter.getItems() == null)
		{
			if(fragment.debugLogging)
			{
				Log.d("DownloadAppListFragment", String.format("DownloadCallback.findTarget return null searchResultAdapter is null or data is null for:%s ", appData));
			}
			return null;
		}
		List items = fragment.adapter.getItems();
		int size = items.size();
		// The scan does not stop at a hit, so with duplicate urls the item with the highest index
		// wins; for matching items at 2 and 5, the item at 5 is returned.
		AppInfoItem target = null;
		for(int idx = 0;idx < size;idx++)
		{
			AppInfoItem item = (AppInfoItem)items.get(idx);
			String downloadUrl = item.getDownloadUrl();
			if(appData.equals(downloadUrl))
			{
				target = item;
			}
		}
		
		if(fragment.debugLogging)
		{
			Log.d("DownloadAppListFragment", String.format("DownloadCallback.findTarget return null for %s ", appData));
		}
		return target;
	}
	
	@Override  //下载资源
	public void onDownloadResult(String appData,boolean result, long downloadId,String savePath, Integer cause) {
		AppInfoItem item = findTarget(appData);
		if(item != null)
		{
			String name = item.getName();
			if(result)
			{
				// On a failed start the item keeps its previous id and path, and only the cause is
				// logged.
				item.setDownloadId(downloadId);
				item.setSavePath(savePath);
			}
			if(fragment.debugLogging)
			{
				if(result)
				{
					Log.d("DownloadAppListFragment", String.format("[onDownloadResult]target:%s download successful,downloadId:%s", name, Long.valueOf(downloadId)));
				}else
				{
					Log.d("DownloadAppListFragment", String.format("[onDownloadResult]target:%s download error,reason:%s", name,
                            cause));
				}
			}
		}
	}

	@Override
	public void onRestartDownloadResult(String targetName, String appData,
			boolean result, Integer cause) {
		// Unlike the other callbacks, this lookup matches targetName, not appData, against the
		// download urls.
		AppInfoItem item = findTarget(targetName);
		if(item == null)
		{
			return;
		}
	}

	@Override
	public void onResumeDownloadResult(String appData, boolean result,
			Integer cause) {
		AppInfoItem item = findTarget(appData);
		if(item != null)
		{
			String name = item.getName();
			if(result)
			{
				if(fragment.debugLogging)
				{
					Log.d("DownloadAppListFragment", String.format("[onResumeDownloadResult]target:%s resume/restart successful", name));
				}
			}else
			{
				if(fragment.debugLogging)
				{
					Log.d("DownloadAppListFragment", String.format("[onResumeDownloadResult]target:%s resume/restart error,reason:%s", name, cause));
				}
			}
		}
	}

	private final DownloadAppListFragment fragment;
	
}
