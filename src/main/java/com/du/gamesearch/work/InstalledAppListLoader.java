/*
 * Loads the installed apps for a list screen, sorted by sort key, and loads again every time: the
 * loader starts with forceLoad, any reload request forces a load, and isRefreshNeeded always
 * answers true.
 */
package com.du.gamesearch.work;

import android.content.Context;
import android.content.pm.PackageManager;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.mode.AppInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstalledAppListLoader extends AbstractListLoader {

	private final PackageManager packageManager = getContext().getPackageManager();

	public InstalledAppListLoader(Context context) {
		super(context);
		
	}

	/**
	 * Sorted by sort key, so that each letter's apps stand together under one header.
	 */
	@Override
	public List loadList() {
		List<AppInfo> apps = AppDataManager.getInstance(getContext()).getInstalledApps();
		Collections.sort(apps, new Comparator<AppInfo>() {
			public int compare(AppInfo lhs, AppInfo rhs) {
				return lhs.getSortKey().compareTo(rhs.getSortKey());
			}
		});
		return apps;
	}

	@Override
	protected void onReloadRequested(boolean force) {
        // The force flag is ignored, so every reload request loads again.
        forceLoad();
    }

	@Override
	public boolean isRefreshNeeded() {
        return true;
    }

	@Override
	protected void onLoaderStarted() {
		super.onLoaderStarted();
		// Each start forces a fresh load rather than reusing an earlier result.
		forceLoad();
	}

}
