/*
 * Base for activities that share a header with search, download-manager and menu buttons. The menu
 * button toggles a popup whose items open settings or feedback, run an update check, or finish the
 * activity. Subclasses must call initHeader after their layout is in place, since it looks up the
 * header views by id. In onResume this activity joins a static DownLoadPopNumReceiver's listeners
 * and starts a HeaderCountTask. In onPause the receiver is unregistered and cleared. handleIntent
 * turns an "arg_number" extra into the download badge.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.broadcast.DownLoadPopNumReceiver;
import com.du.gamesearch.broadcast.IntentListener;
import com.du.gamesearch.statistics.ClickNumStatistics;
import com.du.gamesearch.tools.UpdateChecker;

public abstract class HeaderBaseActivity extends HeaderCoinBaseActivity implements View.OnClickListener,IntentListener{
	//菜单视图
	private View menuView;
	//菜单弹出框
	PopupWindow menuPopup;
	private WindowManager windowManager;
	private TextView settingsItem;
	private TextView feedbackItem;
	private TextView shareItem;
	private TextView exitItem;
	private int screenDensity;
	private TextView downloadBadge;
	/**
	 * Static, so one receiver is shared by every instance of a subclass; it is null whenever no
	 * activity holds it registered.
	 */
	private static DownLoadPopNumReceiver downloadPopReceiver;
	
	/**
	 * A count from 1 to 99 is shown as a number, anything larger as "*" (120 shows "*"), and zero
	 * or a negative count hides the badge.
	 */
	void updateDownloadBadge(int downloadCount) {
		if (downloadCount > 0) {
			downloadBadge.setVisibility(View.VISIBLE);
			if (downloadCount <= 99) {
				downloadBadge.setText("" + downloadCount);
			} else {
				downloadBadge.setText("*");
			}
		} else {
			downloadBadge.setVisibility(View.GONE);
		}
	}
	private void showMenu(View v) {
		initMenu();
		if (menuPopup != null) {
			if (!menuPopup.isShowing()) {
				 // The popup is raised by 7 dp converted with the density, or 240 when the density
				 // is unknown; at 480 dpi that is -(480*7/160) = -21 px.
				 menuPopup.showAsDropDown(v, 0, -(int)(((screenDensity == 0 ? 240 : screenDensity) * 7) / 160.0F));
			} else {
				menuPopup.dismiss();
			}
		}

		// The new-version label is updated whether this click opened or closed the popup.
		if (AppSettings.getInstance().hasNewVersion()){
			menuView.findViewById(R.id.label_new_version).setVisibility(View.VISIBLE);
		}else{
			menuView.findViewById(R.id.label_new_version).setVisibility(View.INVISIBLE);
		}
	}
	private void registerDownloadReceiver() {
		// When a receiver already exists this activity is only added to its listener list, without
		// registering it again.
		if (downloadPopReceiver != null) {
			downloadPopReceiver.listeners.add(this);
		} else {
			downloadPopReceiver = new DownLoadPopNumReceiver();
			IntentFilter downLoadNumFilter = new IntentFilter("du.gamesearch.intent.action.APPS_CHANGED");
			downLoadNumFilter.addAction("du.gamesearch.intent.action.UPDATABLELIST_INITIALIZED");
			registerReceiver(downloadPopReceiver, downLoadNumFilter);
			downloadPopReceiver.listeners.add(this);
		}
	}
	private void unregisterDownloadReceiver() {
		if (downloadPopReceiver != null) {
			unregisterReceiver(downloadPopReceiver);
		}
		// Cleared even when nothing was registered, so the next onResume builds and registers a
		// fresh receiver.
		downloadPopReceiver = null;
	}
	private void refreshCount() {
		new HeaderCountTask(this).execute(new Void[0]);
	}
	/**
	 * Built once. The transparent background together with outside-touchable and focusable lets
	 * touches outside the popup dismiss it.
	 */
	private void initMenu() {
		if (menuPopup == null) {
			menuView.setFocusableInTouchMode(true);
			menuView.setOnKeyListener(new MenuKeyDismissListener(this));
			menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			menuPopup.setOutsideTouchable(true);
			menuPopup.setFocusable(true);
		}
	}
	protected void initHeader() {
	    menuView = View.inflate(this, R.layout.pop_menu_home_activity, null);
		settingsItem = (TextView) menuView.findViewById(R.id.tv_item_settings_pop_menu_home_activity);
		feedbackItem = (TextView) menuView.findViewById(R.id.tv_item_feedback_pop_menu_home_activity);
		shareItem = (TextView) menuView.findViewById(R.id.tv_item_share_pop_menu_home_activity);
		exitItem = (TextView) menuView.findViewById(R.id.tv_item_exit_pop_menu_home_activity);
		settingsItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		exitItem.setOnClickListener(this);
		
		findViewById(R.id.rl_iv_manager_home_activity).setOnClickListener(this);
	    this.findViewById(R.id.hall_header_coin).setOnClickListener(this);
	    this.findViewById(R.id.edit_search).setOnClickListener(this);

		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenDensity = metrics.densityDpi;
		downloadBadge = (TextView) findViewById(R.id.hall_header_download_pop);
		findViewById(R.id.hall_header_coin).setOnClickListener(this);
	}

	@Override
	public void handleIntent(Intent intent) {
		// A missing extra reads as 0, which hides the badge.
		int downloadCount = intent.getIntExtra("arg_number", 0);
		updateDownloadBadge(downloadCount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_search: {
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_iv_manager_home_activity: {
			//管理页面跳转统计
			Intent intent = new Intent(this, ManagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
	    	ClickNumStatistics.trackDownManageClick(this.getApplicationContext());
			break;
		}
		//首页菜单按钮
		case R.id.hall_header_coin: {
	    	ClickNumStatistics.trackMenuClick(this.getApplicationContext());
				showMenu(v);
			break;
		}
		case R.id.tv_item_settings_pop_menu_home_activity: {
			menuPopup.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, MineSettingsActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.tv_item_feedback_pop_menu_home_activity: {
			menuPopup.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, FeedbackActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		}
		// The share item runs an update check with UpdateChecker.
		case R.id.tv_item_share_pop_menu_home_activity: {
			menuPopup.dismiss();
			new UpdateChecker(this, false).checkUpdate(false);
			break;
		}

		case R.id.tv_item_exit_pop_menu_home_activity: {
			// The popup is dismissed before finish so it is not left attached to a closing window.
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			finish();
			break;
		}
		}
	}
	@Override
	protected void onPause() {
		unregisterDownloadReceiver();
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerDownloadReceiver();
		refreshCount();
		StatService.onResume(this);
		super.onResume();
	}
}
