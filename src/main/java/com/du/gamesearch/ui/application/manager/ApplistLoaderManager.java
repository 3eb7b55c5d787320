/*
 * Serves as a list-showing RelativeLayout that also acts as the loader callbacks for its data.
 * When a loader delivers, the result is cast to List and passed to adapter.setItems after
 * setLoading(false). On reset, the adapter is cleared with null. Subclasses must assign adapter
 * before any load finishes. setLoading and the click handlers are empty hooks that subclasses
 * override.
 */
package com.du.gamesearch.ui.application.manager;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.du.gamesearch.adapter.BaseItemAdapter;
import com.du.gamesearch.adapter.ItemActionListener;

import java.util.List;

abstract public class ApplistLoaderManager extends RelativeLayout implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, ItemActionListener {

	/**
	 * Must be assigned before onLoadFinished or onLoaderReset runs, or setItems throws a
	 * NullPointerException.
	 */
	public BaseItemAdapter adapter;
	boolean firstLoad = true;

	public ApplistLoaderManager(Context context) {
		super(context);
	}

	public ApplistLoaderManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ApplistLoaderManager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * This is a no-op; subclasses override it to show or hide a loading indicator.
	 */
	protected void setLoading(boolean loading)
	{
		
	}
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The cast is unchecked, so loader data that is not a List throws a ClassCastException
		// here.
		onDataLoaded(loader, (List) data);
	}

	public void onDataLoaded(Loader loader, List appList) {
		setLoading(false);
		adapter.setItems(appList);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		setLoading(false);
		// Passing null tells the adapter to drop its items, since the loader's data is no longer
		// valid.
		adapter.setItems(null);
	}

	public boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public void onItemClick2(View view, int position) {
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
