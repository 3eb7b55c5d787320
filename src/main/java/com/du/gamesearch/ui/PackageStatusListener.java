/*
 * Applies package status changes from a PackageMode to the matching AppInfoItem in the adapter of
 * DownloadAppListFragment. When the adapter does not exist yet, it only marks the fragment as
 * having a pending update. Otherwise it picks the first matching item. The status then decides
 * whether to cancel the download, restart the list loader, or copy the progress onto the item and
 * notify the fragment.
 */
package com.du.gamesearch.ui;

import android.util.Log;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.AppInfoItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.Iterator;
import java.util.List;

// Referenced classes of package com.du.gamesearch.ui:
//            DownloadAppListFragment

/**
 * 包状态更新监听器
 */
class PackageStatusListener implements PackageListener {
	
	PackageStatusListener(DownloadAppListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onPackage(final PackageMode mode) {
		
		if (fragment.adapter == null) {
			// Nothing else is stored, so this mode's data is dropped; only the flag records that
			// an update arrived.
			fragment.pendingUpdate = true;
        } else {
            List<AppInfoItem> itemList = fragment.adapter.getItems();
            if (itemList != null) {
                AppInfoItem item = null;
                Iterator<AppInfoItem> iterator = itemList.iterator();

                while (iterator.hasNext())
                {
                    AppInfoItem item2 = iterator.next();
                    // An item matches on a positive mode.downloadId equal to its getDownloadId(), or on
                    // mode.packageName equal to its getPackageName(). Failing both, it matches on
                    // mode.downloadUrl equal to its getDownloadUrl().
                    if ((mode.downloadId <= 0L || mode.downloadId != item2.getDownloadId()) && (mode.packageName == null || !mode.packageName.equals(item2.getPackageName()))){
                        // Example: a mode with downloadId 0 and a null packageName fails the first
                        // test for every item, so only an equal downloadUrl can match.
                        if (mode.downloadUrl != null && mode.downloadUrl.equals(item2.getDownloadUrl())) {
                            item = item2;
                            // The loop stops at the first match, so later items with the same id,
                            // package name or url are left alone.
                            break;
                        }
                        continue;
                    	}
                    item = item2;
                    break;
                }

                if (item != null) {
                    switch(mode.status) {
                    // Case order does not matter in a switch: any status not listed below returns
                    // without touching the item.
                    default: return;
                    case 0:
                    case 8192:
                    case 16384:
                    	// These three statuses cancel the item's download and return before any
                    	// field is copied.
                    	fragment.cancelDownload(item);
                    	return;
                    case 4:
                    case 8:
                    case 16:
                    case 32:
                    case 64:
                    case 128:
                    case 256:
                    case 1024:
                    case 2048:
                    case 32768:
                    case 65536:
                    case 262144:
                    case 524288:
                    	break;
                    case 512:
                    	// Cancels only when mode.reason is 1, yet the status is still copied below.
                    	if ((mode.reason != null) && (mode.reason.intValue() == 1)) {
                    		fragment.cancelDownload(item);
                    	}
                    	break;
                    case 4096:
                    	// Reloads the whole list through loader 0 rather than updating one item,
                    	// and returns before the copy below.
                    	fragment.getLoaderManager().restartLoader(0, null, fragment);
                    	return;
                    }
                    // The fields are written first, so they are already in place when
                    // notifyStatusChanged, which receives only the download id, and
                    // handlePackageStatus run.
                    item.setCurrentBytes(mode.downloadedSize);
                    item.setTotalBytes(mode.totalSize);
                    item.setStatus(mode.status);
                    item.setReason(mode.reason);
                    DownloadAppListFragment.notifyStatusChanged(fragment, item.getDownloadId());
                    DownloadAppListFragment.handlePackageStatus(fragment, mode);
                    // Statuses 16, 64, 128, 512 and 256 each get a log line labelled as in its
                    // message; other copied statuses are not logged.
                    if(fragment.debugLogging)
                    {
                        if (mode.status == 16) {
                            Log.i("DownloadAppListFragment", String.format("[onPackageStatusChanged]DOWNLOAD_PAUSED current:%s total:%s,for %s", item.getCurrentBytes(), item.getTotalBytes(), item.getName()));
                        }
                    	
                        if (mode.status == 64) {
                             Log.i("DownloadAppListFragment", String.format("[onPackageStatusChanged]DOWNLOADED current:%s total:%s,for %s", item.getCurrentBytes(), item.getTotalBytes(), item.getName()));
                        }
                    	
                        if (mode.status == 128) {
                             Log.i("DownloadAppListFragment", String.format("[onPackageStatusChanged]MERGING current:%s total:%s,for %s", item.getCurrentBytes(), item.getTotalBytes(), item.getName()));
                        }
                  
                        if (mode.status == 512) {
                             Log.i("DownloadAppListFragment", String.format("[onPackageStatusChanged]MERGED current:%s total:%s,for %s", item.getCurrentBytes(), item.getTotalBytes(), item.getName()));
                        }
                
                        if (mode.status == 256) {
                             Log.i("DownloadAppListFragment", String.format("[onPackageStatusChanged]MERGE_FAILED current:%s total:%s,for %s", item.getCurrentBytes(), item.getTotalBytes(), item.getName()));	
                        }
                    }
                }
            }
       
	}
	}
	
	private final DownloadAppListFragment fragment;
}
