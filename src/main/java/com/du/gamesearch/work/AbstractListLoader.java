package com.du.gamesearch.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.AsyncTaskLoader;

import com.du.gamesearch.broadcast.BroadcastActions;

import java.util.List;

/**
 * Loads a list in the background and keeps the last result for the next start. While started, an
 * app added or removed (the app's own package broadcasts) is a change of its content.
 */
public abstract class AbstractListLoader extends AsyncTaskLoader<List> {
	private List list;
	private BroadcastReceiver packageReceiver;

	public AbstractListLoader(Context context) {
		super(context);
	}

	public abstract List loadList();

	/**
	 * Called when the content changed while started; force is isRefreshNeeded().
	 */
	protected abstract void onReloadRequested(boolean force);

	public abstract boolean isRefreshNeeded();

	@Override
	public List loadInBackground() {
		return loadList();
	}

	@Override
	public void deliverResult(List data) {
		list = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (packageReceiver == null) {
			packageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onContentChanged();
				}
			};
			IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_1);
			filter.addAction(BroadcastActions.ACTION_2);
			filter.addDataScheme("package");
			getContext().registerReceiver(packageReceiver, filter);
		}
		onLoaderStarted();
	}

	/**
	 * Hands the kept result over again.
	 */
	protected void onLoaderStarted() {
		if (list != null) {
			deliverResult(list);
		}
	}

	@Override
	public void onContentChanged() {
		if (isStarted()) {
			onReloadRequested(isRefreshNeeded());
		}
	}

	@Override
	protected void onReset() {
		list = null;
		if (packageReceiver != null) {
			getContext().unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}
}
