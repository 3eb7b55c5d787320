/*
 * Settings screen that toggles five stored options, clears caches, removes downloaded packages and
 * opens feedback, update check and about screens. Each switch click flips the current AppSettings
 * value, stores it and updates the switch. onStart copies all five values into the switches, and
 * onStop saves AppSettings. Slow work runs on a new Thread behind a LoadingDialog, with a fresh
 * Handler stored in updateHandler before the thread starts; the request callbacks onSuccess and
 * onError dismiss that dialog. An UpdateAvailableReceiver is registered in onResume and removed in
 * onStop.
 */
package com.du.gamesearch.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.UpdateChecker;

public class MineSettingsActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, GameHallCallback {

	private SettingsSwitchButton wifiSwitch;
	private SettingsSwitchButton noPicSwitch;
	private SettingsSwitchButton deletePkgSwitch;
	private SettingsSwitchButton installTipSwitch;
	SettingsSwitchButton autoInstallSwitch;
	/**
	 * Null means no work is pending; the callbacks and onCancel set it to null once the dialog is
	 * done.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Replaced on each auto-install or cache-clear click with the handler for that task, before
	 * its thread starts.
	 */
	Handler updateHandler;
	/**
	 * The value the auto-install switch is being flipped to.
	 */
	boolean autoInstallEnabled;
	UpdateAvailableReceiver updateReceiver;
	private Dialog dialog;
	Toast toast;
	AlertDialog confirmDialog = null;
	boolean cancelled = false;

	private int taskId;

	/**
	 * Reset to false on every resume.
	 */
	private boolean newVersionShown = false;
	
	@Override
	public void onError(int requestTag, int requestType, int errorCode, String errorMessage) {
		// Clearing loadingDialog keeps a later onCancel from cancelling a request that has already
		// finished.
		if(this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		if(this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		// onSuccess also closes dialog, which onError leaves open.
		if(this.dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog also cancels the pending request.
		if(this.loadingDialog != null) {
			GameHallRequester.getInstance().cancelRequest(taskId);
			loadingDialog = null;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.img_back:
			finish();
			break;
		case R.id.settings_switch_wifi:
			// Flips the stored flag, so true becomes false and false becomes true; the switch then
			// shows the new value.
			boolean autoupdate = AppSettings.getInstance().isWifiOnlyDownload() ? false : true;
			AppSettings.getInstance().setWifiOnlyDownload(autoupdate);
			wifiSwitch.setChecked(autoupdate);
			break;
		case R.id.settings_switch_nopic:
			boolean loadImageOnLocalNetEnabled = AppSettings.getInstance().isNoPicture() ? false
					: true;
			AppSettings.getInstance().setNoPicture(loadImageOnLocalNetEnabled);
			noPicSwitch.setChecked(loadImageOnLocalNetEnabled);
			break;
		case R.id.settings_switch_deletepkgafterinstalling:
			boolean bool = AppSettings.getInstance().isDeletePackageAfterInstall() ? false : true;
			AppSettings.getInstance().setDeletePackageAfterInstall(bool);
			deletePkgSwitch.setChecked(bool);
			break;
		case R.id.settings_switch_showinstalltip:
			boolean switchFlag = AppSettings.getInstance().isShowInstallTip() ? false : true;
			AppSettings.getInstance().setShowInstallTip(switchFlag);
			installTipSwitch.setChecked(switchFlag);
			break;
		case R.id.settings_switch_installautomaticly:
			autoInstallEnabled = AppSettings.getInstance().isAutoInstall() ? false : true;
			if (autoInstallEnabled) {
				// Enabling needs root privileges, which are requested on a background thread.
				loadingDialog = LoadingDialog.showLoading(this);
				loadingDialog
						.setMessage(getString(R.string.label_obtain_root_privileges));
				loadingDialog.show();
				updateHandler = new SettingsUpdateHandler(this);
				new Thread(new CheckUpdateRunnable(this)).start();
			} else {
				// Disabling needs no privileges, so the new value is stored and shown at once.
				AppSettings.getInstance().setAutoInstall(false);
				autoInstallSwitch.setChecked(false);
			}
			break;
		case R.id.settings_clearcache:
			// Same pattern as auto-install, but with a DismissDialogHandler and a
			// ClearCacheRunnable.
			loadingDialog = LoadingDialog.showLoading(this);
			loadingDialog.setMessage(getString(R.string.tip_package_removing));
			loadingDialog.show();
			updateHandler = new DismissDialogHandler(this);
			new Thread(new ClearCacheRunnable(this)).start();
			break;
		case R.id.settings_deletealldownloadedpkg:
			// Packages are removed only from the positive button, and the dialog cannot be
			// dismissed by touching outside it.
			confirmDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.tip_remove_all_downloaded_packages)
					.setPositiveButton(R.string.btn_confirm,
							new RemoveDataClickListener(this))
					.setNegativeButton(R.string.btn_cancel,
							new DismissDialogListener(this)).create();
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
			break;
		case R.id.settings_feedback:
			Intent feedBackIntent = new Intent();
			feedBackIntent.setClass(this, FeedbackActivity.class);
			// FLAG_ACTIVITY_SINGLE_TOP reuses a FeedbackActivity already on top instead of
			// stacking a second one.
			feedBackIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(feedBackIntent);
			break;
		case R.id.settings_checkupdate:
			UpdateChecker updateChecker = new UpdateChecker(this, false);
			updateChecker.checkUpdate(false);
			break;
		case R.id.settings_about:
			Intent aboutIntent = new Intent(this, AboutUsActivity.class);
			aboutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_activity_settings);
		((TextView) findViewById(R.id.label_title)).setText(getResources()
				.getString(R.string.setting));
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.settings_clearcache).setOnClickListener(this);
		findViewById(R.id.settings_deletealldownloadedpkg)
				.setOnClickListener(this);
		findViewById(R.id.settings_feedback).setOnClickListener(this);
		findViewById(R.id.settings_checkupdate).setOnClickListener(this);
		findViewById(R.id.settings_about).setOnClickListener(this);

		// All switches share this activity as their click listener; onClick tells them apart by
		// view id.
		wifiSwitch = (SettingsSwitchButton) findViewById(R.id.settings_switch_wifi);
		wifiSwitch.setOnClickListener(this);
		noPicSwitch = (SettingsSwitchButton) findViewById(R.id.settings_switch_nopic);
		noPicSwitch.setOnClickListener(this);
		deletePkgSwitch = (SettingsSwitchButton) findViewById(R.id.settings_switch_deletepkgafterinstalling);
		deletePkgSwitch.setOnClickListener(this);
		installTipSwitch = (SettingsSwitchButton) findViewById(R.id.settings_switch_showinstalltip);
		installTipSwitch.setOnClickListener(this);
		autoInstallSwitch = (SettingsSwitchButton) findViewById(R.id.settings_switch_installautomaticly);
		autoInstallSwitch.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered once until onStop unregisters it.
		if (updateReceiver == null) {
			updateReceiver = new UpdateAvailableReceiver(this);
			registerReceiver(updateReceiver, new IntentFilter(
					"com.duoku.update.aviable"));
		}
		// The new-version label is refreshed from AppSettings on every resume.
		if (AppSettings.getInstance().hasNewVersion()) {
			findViewById(R.id.label_new_version).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.label_new_version).setVisibility(View.INVISIBLE);
		}
		newVersionShown = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Switch states are reloaded on every start, so values stored elsewhere show up here.
		wifiSwitch.setChecked(AppSettings.getInstance().isWifiOnlyDownload());
		noPicSwitch.setChecked(AppSettings.getInstance().isNoPicture());
		deletePkgSwitch.setChecked(AppSettings.getInstance().isDeletePackageAfterInstall());
		installTipSwitch.setChecked(AppSettings.getInstance().isShowInstallTip());
		autoInstallSwitch.setChecked(AppSettings.getInstance().isAutoInstall());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Values changed through the setters are persisted when the screen stops.
		AppSettings.getInstance().save();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}
	
	/**
	 * Created when the activity object is constructed, before onCreate runs.
	 */
	Handler messageHandler = new DeleteResultHandler(this);
}
