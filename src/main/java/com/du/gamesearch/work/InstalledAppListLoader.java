package com.du.gamesearch.work;

import android.content.Context;
import android.content.pm.PackageManager;

import com.du.gamesearch.app.AppDataManager;

import java.util.List;

public class InstalledAppListLoader extends AbstractListLoader {

	private final PackageManager packageManager = getContext().getPackageManager();

	public InstalledAppListLoader(Context context) {
		super(context);
		
	}

	@Override
	public List loadList() {
		return AppDataManager.getInstance(getContext()).getInstalledApps();
	}

	/**
	 * Every reload request forces a fresh load; the force flag is not consulted.
	 */
	@Override
	protected void onReloadRequested(boolean force) {
        forceLoad();
    }

	@Override
	public boolean isRefreshNeeded() {
        return true;
    }

	/**
	 * Each start triggers a fresh load, after the base class has handled the start.
	 */
	@Override
	protected void onLoaderStarted() {
		super.onLoaderStarted();
		forceLoad();
	}

}
