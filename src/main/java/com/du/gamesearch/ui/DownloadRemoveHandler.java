/*
 * Handles messages for DownloadAppListFragment, acting only on what 200, where msg.obj holds a
 * package name. It removes the first adapter item with that package name and redraws the list. It
 * then refreshes the download status and closes the dialog and any showing popup.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

import com.du.gamesearch.mode.AppInfoItem;

import java.util.Iterator;
import java.util.List;

// Referenced classes of package com.du.gamesearch.ui:
//            DownloadAppListFragment

/**
 * 下载移除handler
 */
class DownloadRemoveHandler extends Handler {
	
	DownloadRemoveHandler(DownloadAppListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		try{
			switch (what) {
			case 200://删除app
			  String packageName = (String) msg.obj;
               List<AppInfoItem> downloadedApps = fragment.adapter.getItems();
             
				if (downloadedApps != null) {
					for(Iterator<AppInfoItem> itemIt = downloadedApps.iterator();itemIt.hasNext();)
					{
						AppInfoItem item = itemIt.next();
						String packageName2 = item.getPackageName();
						if(packageName2.equals(packageName))
						{
							// Removing through the iterator avoids a
							// ConcurrentModificationException, and the break limits removal to one
							// item even when several share the package name.
							itemIt.remove();
							break;
						}
					}
					
					
					// These steps run whether or not an item was removed.
					fragment.adapter.notifyDataSetChanged();
					fragment.refreshDownloadStatus();
					fragment.dismissDialog();
					if(fragment.popupWindow != null && fragment.popupWindow.isShowing())
					{
						fragment.popupWindow.dismiss();
					}
					fragment.popupWindow = null;
					
				}
				break;
			
			default:
				break;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private final DownloadAppListFragment fragment;
}
