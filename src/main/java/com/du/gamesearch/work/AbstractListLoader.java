package com.du.gamesearch.work;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loads a list in the background and keeps the last result for the next start.
 */
public abstract class AbstractListLoader extends AsyncTaskLoader<List> {
	private List list;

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
	}
}
