/*
 * Lists installed apps in the manager screen. The list is filled by an InstalledAppListLoader that
 * the LoaderManager starts with id 2. onActivityCreated hides the list container and attaches an
 * InstalledAppsAdapter. applyLoadedData reveals the list, hides the progress bar and reports the
 * count to ManagerActivity. A tap or onItemLongClick opens a popup with open, uninstall and
 * details actions, placed below or above the row depending on where the row sits. Uninstall starts
 * the system delete screen and a PackageDirWatcher, and notifyPackageRemoved posts message 100 to
 * the handler and broadcasts the change.
 */
package com.du.gamesearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.du.gamesearch.R;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.adapter.InstalledAppsAdapter;
import com.du.gamesearch.tools.ScreenUtils;
import com.du.gamesearch.view.IndexableStickyHeaderListView;
import com.du.gamesearch.work.InstalledAppListLoader;

import java.util.List;

/**
 * A fragment used to display the installed app list with sticky index headers.
 */
public class InstalledAppListFragment extends AbstractAppListFragment {

	/**
	 * The last popup shown; each showPopupMenu replaces it, and new data dismisses it.
	 */
	private PopupWindow popupWindow;

	AdapterView.OnItemLongClickListener longClickListener = new InstalledAppLongClickListener(
			this);

	View.OnClickListener actionClickListener = new InstalledAppActionClickListener(
			this);

	/**
	 * ACTION_DELETE with a "package:" URI opens the system uninstall prompt, and startActivity
	 * returns no result, so a watcher thread is started for the package instead.
	 */
	void uninstallApp(AppInfo app) {
		Uri uri = Uri.parse("package:" + app.getPackageName());
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		startActivity(intent);
		watchPackage(app.getPackageName());
	}

	private void watchPackage(String packageName) {
		new PackageDirWatcher(this, packageName).start();
	}

	InstalledAppHandler handler = new InstalledAppHandler(this);

	void notifyPackageRemoved(String packageName, boolean flag) {
		Message msg = new Message();
		// Message 100 carries the removed package name in obj.
		msg.what = 100;
		msg.obj = packageName;
		this.handler.sendMessage(msg);
		BroadcastActions.getInstance(GameTingApplication.getInstance()).notifyPackageChanged(false,
				packageName);
	}

	@SuppressWarnings("deprecation")
	private boolean shouldShowAbove(View parent) {
		View grandPa = (View) (((View) (((View) ((View) ((View) parent
				.getParent()).getParent()).getParent()).getParent()).getParent())
				.getParent());
		int[] abcd = new int[2];
		grandPa.getLocationOnScreen(abcd);
		int a1 = abcd[1] + (grandPa.getHeight() / 2);
		parent.getLocationOnScreen(abcd);
		int b1 = abcd[1] + parent.getHeight();
		return b1 > a1;
	}

	final void openDetails(AppInfo app) {
		Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
		intent.putExtra("gameid", app.getGameId());
		intent.putExtra("gamename", app.getDisplayName());
		getActivity().startActivity(intent);
	}

	/**
	 * Puts the adapter's count in title slot 1 of ManagerActivity, skipping this when the fragment
	 * has no activity.
	 */
	final void updateCount() {
	
		
		try {
			ManagerActivity activity = (ManagerActivity) getActivity();
			if (activity != null) {
				activity.updateTitle(1, adapter.getCount());
			}
		} catch (Exception e) {
			ManagerActivity activity = (ManagerActivity) getActivity();
			if (activity != null) {
				activity.updateTitle(1, adapter.getCount());
			}
		}
	}

	final void showPopupMenu(View v, int position) {
		boolean showAbove = shouldShowAbove(v);
		View menuview;
		if (!showAbove)
			menuview = View.inflate(getActivity(),
					R.layout.manager_installed_popupwindow, null);
		else
			menuview = View.inflate(getActivity(),
					R.layout.manager_installed_popupwindow_up, null);
		// The row position is stored as the menu view's tag, alongside the shared action listener
		// set on the three items.
		menuview.setTag(position);
		menuview.findViewById(R.id.manager_update_popupwindow_open)
				.setOnClickListener(actionClickListener);
		menuview.findViewById(R.id.manager_update_popupwindow_uninstall)
				.setOnClickListener(actionClickListener);
		menuview.findViewById(R.id.manager_update_popupwindow_viewdetail)
				.setOnClickListener(actionClickListener);

		popupWindow = new PopupWindow(menuview,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is needed for outside touches to dismiss the popup on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

		int[] abs = new int[2];
		v.getLocationOnScreen(abs);
		// Both offsets are 2 dp in pixels, for example 4 px at a density factor of 2.0.
		int yLocation = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources()
						.getDisplayMetrics());
		int xLocation = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources()
						.getDisplayMetrics());

		if (!showAbove) {
			popupWindow.setAnimationStyle(R.style.popup_down_animation);
			popupWindow.showAsDropDown(v, xLocation, yLocation);
		} else {
			popupWindow.setAnimationStyle(R.style.popup_up_animation);
			int[] s = ScreenUtils.getScreenSize(getActivity());
			// Bottom gravity measures y up from the bottom edge. Taking s[1] as the screen height,
			// the popup ends at the row's top plus 2 dp; with height 1280, row top 900 and 4 px, y
			// is 384.
			popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM,
					abs[0] + xLocation, s[1] - abs[1] + yLocation);
		}

	}

	@Override
	public void applyLoadedData(Loader loader, List data) {
		// Any open popup is dismissed because its stored position may not match the new data.
		super.applyLoadedData(loader, data);
		dismissPopup();
		ViewGroup view = (ViewGroup) getView();
		ListView listView = (ListView) view
				.findViewById(R.id.manager_installed_list);
		((View) listView.getParent()).setVisibility(View.VISIBLE);
		view.findViewById(R.id.manager_installed_list_progressbar)
				.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		updateCount();
	}

	@Override
	public void onItemLongClick(View v, int position) {
		super.onItemLongClick(v, position);

		showPopupMenu(v, position);

	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.getContentView().invalidate();
			popupWindow.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The list container stays invisible until the first load completes; an empty result then
		// shows install_null.
		IndexableStickyHeaderListView list = (IndexableStickyHeaderListView) ((ViewGroup) getView())
				.findViewById(R.id.manager_installed_list);

		View emptyView = ((ViewGroup) list.getParent())
				.findViewById(R.id.install_null);

		((View) list.getParent()).setVisibility(View.INVISIBLE);
		list.setEmptyView(emptyView.findViewById(R.id.install_null));

		adapter = new InstalledAppsAdapter(getActivity());
		adapter.setItemListener(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(longClickListener);

		super.onActivityCreated(savedInstanceState);
		// Initialize the enumeration loader
		getLoaderManager().initLoader(2, null, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Marks the list as refreshing before the loader starts work.
		setRefreshing(true);
		return new InstalledAppListLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout.
		return inflater.inflate(R.layout.manager_activity_installed_fragment,
				null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		// The popup is anchored to the row's icon rather than to the whole row.
		showPopupMenu(view.findViewById(R.id.manager_activity_installed_list_item_icon), position);

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
