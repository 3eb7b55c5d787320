/*
 * Main-thread handler that drops a removed package from InstalledAppListFragment's list. Message
 * 100 carries the package name; the first matching entry is removed, then the popup is closed, the
 * count is refreshed and the adapter redraws.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

import com.du.gamesearch.mode.AppInfo;

class InstalledAppHandler extends Handler {
    final InstalledAppListFragment fragment;

    InstalledAppHandler(InstalledAppListFragment instappfrgm) {
        super();
        fragment = instappfrgm;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                String pkg = (String) msg.obj;
                List<AppInfo> appInfoList = fragment.adapter.getItems();
                // With no list from the adapter, nothing happens, and the popup is not closed
                // either.
                if (appInfoList != null) {
                    Iterator<AppInfo> iter = appInfoList.iterator();
                    while (iter.hasNext()) {
                        AppInfo updateAppInfo = iter.next();
                        String appid = updateAppInfo.getPackageName();
                        if (appid.equals(pkg)) {
                            // Removes through the iterator, so the walk does not break; only the
                            // first match goes, and notifyDataSetChanged below redraws the change.
                            iter.remove();
                            break;
                        }
                    }

                    fragment.dismissPopup();
                    fragment.updateCount();
                    fragment.adapter.notifyDataSetChanged();
                }
            }
                break;

            default:
                break;
        }
    }

}
