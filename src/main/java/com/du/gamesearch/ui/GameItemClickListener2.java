/*
 * Decides what a tap on a game row's action area does from its download record: start, pause,
 * resume, restart, install or launch. When the Wi-Fi-only setting blocks a network action, the
 * item is parked in GameNewFragement.pendingItems and a dialog is shown instead. Each started,
 * resumed or restarted task gets a DownloadListener that posts failures back through this
 * listener's adapter to the fragment's handler.
 */
package com.du.gamesearch.ui;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameLauncher;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

/**
 * Click handler for one row's action area; the action depends on item.packageMode.status. Each download
 * path checks the network, then external storage, then the Wi-Fi-only setting, in that order, so
 * the storage toast only appears when a network exists.
 */
class GameItemClickListener2 implements View.OnClickListener
	{
		/**
		 * Supplies the record status that picks the branch and the fields copied into any new
		 * DownloadTask.
		 */
		private final GameItem item;
		/**
		 * Made unclickable when the item has no download URL, and made clickable again once one is
		 * present.
		 */
		private final LinearLayout layout;
		/**
		 * Gives the context for toasts and network checks and the fragment whose activity and
		 * handler are used; the callbacks reach the handler through this field.
		 */
		final DownloadListAdapter adapter;

		GameItemClickListener2(final DownloadListAdapter dowanloadListAdapter,GameItem item,
				LinearLayout layout_actions)
			{
				adapter = dowanloadListAdapter;
				this.item = item;
				this.layout = layout_actions;
			}

		@Override
		public void onClick(View v)
			{

				// A null record cannot be dispatched, so the user sees the game name followed by "
				// no status".
				if (item.packageMode != null)
					{
						switch (item.packageMode.status)
							{
							// Nothing follows the switch, so each return inside it ends onClick
							// exactly as a break does.
							case 0:
							case 8192:
								if (NetworkUtils.isNetworkAvailable(adapter.context))
									{
										if (!Environment.MEDIA_MOUNTED.equals(Environment
												.getExternalStorageState()))
											{
												ToastUtils.showToast(adapter.context,
														adapter.context.getString(R.string.tip_check_sdcard));
												return;
											}
										// Checked only after network and storage. A null or empty
										// URL leaves the area unclickable, and the break exits the
										// switch without starting anything.
										if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl()))
											{
												ToastUtils
														.showToast(adapter.context,
																adapter.context.getString(R.string.tip_missing_download_url));
												layout.setClickable(false);
												break;
											}
										layout.setClickable(true);
										if (!NetworkUtils.isWifiConnected(adapter.context)
												&& AppSettings.getInstance().isWifiOnlyDownload())
											{
												// The map entry and the dialog both carry the
												// download URL; no task is started on this path.
												GameNewFragement.pendingItems.put(item.getDownloadUrl(), item);
												DialogHelper.showDialog(adapter.fragment.getActivity(), 1000,
														"", item.getDownloadUrl(), "");
											}
										else
											{
												DownloadTask dt = new DownloadTask();
												dt.setPackageName(item.getPackageName());
												dt.setDownloadUrl(item.getDownloadUrl());// 设置下载地址
												dt.setGameName(item.getGameName());// 设置title
												dt.setVersionName(item.getVersionName());// 版本号
												// Size must be a decimal string such as "10485760";
												// otherwise parseLong throws before startDownload is
												// reached.
												dt.setFileSize(Long.parseLong(item.getSize()));// 大小
												dt.setIconUrl(item.getIconUrl());// icon
												dt.setCategory(item.getCategory());// 类别
												dt.setDeveloper(item.getDeveloper());// 开发者
												dt.setSourceId(item.getSourceId());

												try
													{
														// 唯一的应用标识
														dt.setGameId(item.getGameId());
													}
												catch (NumberFormatException e)
													{
														// When setting the game id throws
														// NumberFormatException, "0" is stored instead.
														dt.setGameId("0");
													}
												Log.i("dltag", "download game name:"+item.getGameName());
												// DownloadResultCallback reports only a failed
												// start, through the fragment's handler.
												DownloadManager.startDownload(
														dt,
														new DownloadResultCallback(this, item));
											}
									}
								else
									{
										// Without a network only this toast appears; the storage
										// and Wi-Fi checks are skipped.
										ToastUtils.showToast(adapter.context, adapter.context
												.getString(R.string.network_error_hint));
										return;
									}
								break;
							// Statuses 4 and 8 pause by record id when it is positive, otherwise
							// by URL, so records without an id can still be paused.
							case 4:
							case 8:
								long packageId = item.packageMode.downloadId;
								if (packageId > 0)
									{
										DownloadManager.pauseDownload(packageId);
									}
								else
									{

										DownloadManager.pauseDownloadByUrl(item.getDownloadUrl());
									}
								break;
							// Status 16 resumes the existing record by packageMode.downloadId after the same
							// network, storage and Wi-Fi checks.
							case 16:
								// Statuses 16 and 32 act on the existing record by id, so they
								// skip the URL check that the start paths make.
								if (NetworkUtils.isNetworkAvailable(adapter.context))
									{
										if (!Environment.MEDIA_MOUNTED.equals(Environment
												.getExternalStorageState()))
											{
												ToastUtils.showToast(adapter.context,
														adapter.context.getString(R.string.tip_check_sdcard));
												return;
											}
										if (!NetworkUtils.isWifiConnected(adapter.context)
												&& AppSettings.getInstance().isWifiOnlyDownload())
											{
												GameNewFragement.pendingItems.put(item.getDownloadUrl(), item);
												DialogHelper.showDialog(adapter.fragment.getActivity(), 1000,
														"", item.getDownloadUrl(), "");
											}
										else
											{
												// ResumeResultCallback posts a failed resume to the
												// fragment's handler.
												DownloadManager.resumeDownload(item.packageMode.downloadId,
														new ResumeResultCallback(this, item));
											}
									}
								else
									{
										ToastUtils.showToast(adapter.context, adapter.context
												.getString(R.string.network_error_hint));
										return;
									}
								break;
							// Status 32 restarts the record by packageMode.downloadId, and failures are reported
							// through RestartResultCallbackB.
							case 32:
								if (NetworkUtils.isNetworkAvailable(adapter.context))
									{
										if (!Environment.MEDIA_MOUNTED.equals(Environment
												.getExternalStorageState()))
											{
												ToastUtils.showToast(adapter.context,
														adapter.context.getString(R.string.tip_check_sdcard));
												return;
											}
										if (!NetworkUtils.isWifiConnected(adapter.context)
												&& AppSettings.getInstance().isWifiOnlyDownload())
											{
												GameNewFragement.pendingItems.put(item.getDownloadUrl(), item);
												DialogHelper.showDialog(adapter.fragment.getActivity(), 1000,
														"", item.getDownloadUrl(), "");
											}
										else
											{
												DownloadManager.restartDownload(item.packageMode.downloadId,
														new RestartResultCallbackB(this, item));
											}
									}
								else
									{
										ToastUtils.showToast(adapter.context, adapter.context
												.getString(R.string.network_error_hint));
										return;
									}
								break;
							// When diffUpdate is false the game is opened; when it is true the
							// record is installed.
							case 64:
							case 524288:
								if (!item.packageMode.diffUpdate)
									{
										// installGame needs the activity and the saved file path,
										// while installDownloaded takes only the record id.
										DownloadManager.installGame(adapter.fragment.getActivity(),
												item.getGameId(), item.getPackageName(), item.packageMode.savePath);
									}
								else
									{
										DownloadManager.installDownloaded(item.packageMode.downloadId);
									}
								break;
							// Status 256 installs again while failCount is 0 or 1. From 2 on, the
							// package is downloaded again through restart, behind the usual
							// checks.
							case 256:
								if (item.packageMode.failCount < 2)
									{
										DownloadManager.installDownloaded(item.packageMode.downloadId);
									}
								else
									{
										if (NetworkUtils.isNetworkAvailable(adapter.context))
											{
												if (!Environment.MEDIA_MOUNTED
														.equals(Environment.getExternalStorageState()))
													{
														ToastUtils
																.showToast(adapter.context,
																		adapter.context
																				.getString(R.string.tip_check_sdcard));
														return;
													}
												if (!NetworkUtils.isWifiConnected(adapter.context)
														&& AppSettings.getInstance().isWifiOnlyDownload())
													{
														GameNewFragement.pendingItems.put(item.getDownloadUrl(), item);
														DialogHelper.showDialog(adapter.fragment
																.getActivity(), 1000, "", item.getDownloadUrl(), "");
													}
												else
													{
														// Uses RestartResultCallback rather than the B
														// variant used for status 32; both post a failed
														// restart in the same way.
														DownloadManager.restartDownload(item.packageMode.downloadId,
																new RestartResultCallback(this, item));
													}
											}
										else
											{
												ToastUtils.showToast(adapter.context, adapter.context
														.getString(R.string.network_error_hint));
												return;
											}
									}
								break;
							case 512:

								// Unlike the other install paths, this one checks neither network,
								// storage nor diffUpdate first.
								DownloadManager.installGame(adapter.fragment.getActivity(),
										item.getGameId(), item.getPackageName(), item.packageMode.savePath);

								break;
							// Status 4096 launches through GameLauncher with listing fields rather
							// than through DownloadManager.installGame.
							case 4096:
								// Built from the listing's package name, launch action and game
								// id; no download record field is read.
								new GameLauncher(adapter.context, item.getPackageName(), item.getLaunchAction(), item.getGameId(),
										false).launch();
								break;
							// Uses the same checks as statuses 0 and 8192, but the URL check reads
							// item.getDownloadUrl() while the task below takes
							// packageMode.downloadUrl.
							case 16384:
								if (NetworkUtils.isNetworkAvailable(adapter.context))
									{
										if (!Environment.MEDIA_MOUNTED.equals(Environment
												.getExternalStorageState()))
											{
												ToastUtils.showToast(adapter.context,
														adapter.context.getString(R.string.tip_check_sdcard));
												return;
											}
										if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl()))
											{
												ToastUtils
														.showToast(adapter.context,
																adapter.context.getString(R.string.tip_missing_download_url));
												layout.setClickable(false);
												break;
											}
										layout.setClickable(true);
										if (!NetworkUtils.isWifiConnected(adapter.context)
												&& AppSettings.getInstance().isWifiOnlyDownload())
											{
												GameNewFragement.pendingItems.put(item.getDownloadUrl(), item);
												DialogHelper.showDialog(adapter.fragment.getActivity(), 1000,
														"", item.getDownloadUrl(), "");
											}
										else
											{
												// 使用下载记录中的包名、地址和版本
												DownloadTask dt = new DownloadTask();
												dt.setPackageName(item.packageMode.packageName);
												dt.setDownloadUrl(item.packageMode.downloadUrl);
												dt.setGameName(item.getGameName());
												dt.setVersionName(item.packageMode.newVersionName);
												dt.setFileSize(Long.parseLong(item.getSize()));
												dt.setIconUrl(item.getIconUrl());
												dt.setCategory(item.getCategory());
												dt.setDeveloper(item.packageMode.developer);
												dt.setSourceId(item.packageMode.sourceId);
												// Not wrapped in a try here, unlike the status 0
												// path.
												dt.setGameId(item.packageMode.gameId);
												Log.i("dltag", "download game name:"+item.getGameName());
												// DownloadTaskCallback reports a failed start the
												// same way DownloadResultCallback does.
												DownloadManager.startDownload(
														dt,
														new DownloadTaskCallback(this, item));
											}
									}
								else
									{
										ToastUtils.showToast(adapter.context, adapter.context
												.getString(R.string.network_error_hint));
										return;
									}
								break;
							// Any other status is ignored and the user gets no feedback.
							default:
								break;

							}
					}
				else
					{
						ToastUtils.showToast(adapter.context, item.getGameName() + " no status");
						return;
					}
			}
	}
