/*
 * Runnable that records one packet's install status in AppDataManager and then shows, updates or
 * cancels the matching notification. The notification id is the hash of the packet's category, so
 * packets sharing a category share one notification slot. An INSTALLED status also marks the app
 * installed, updates its stored version and tags its full name in FutureTaskManager. Any exception
 * cancels that category's notification and is logged rather than thrown.
 */
package com.du.gamesearch.tools.install;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.ui.GameActivity;
import com.du.gamesearch.work.FutureTaskManager;

/**
 * 标记安装状态
 * 
 */
class InstallStatusTask implements Runnable {
	final  InstallManager installer;
	private final InstallPacket packet;

	InstallStatusTask(InstallManager installer, InstallPacket packet) {
		this.installer = installer;
		this.packet = packet;
	}

    @Override
	public void run() {
		InstallStatus status = packet.getStatus();
		long downloadId = packet.downloadId;
		String fullName = packet.fullName;
		String category = packet.category;
		String title = packet.title;
		int progress = this.packet.progress;

		try {
			AppDataManager dao = AppDataManager.getInstance(installer.context);
			// A null category throws here. The catch block then skips the cancel, because category
			// is null, and only logs.
			int id = category.hashCode();

			boolean canCancel = true;
			String description = null;
			Class<GameActivity> clazz = null;
            // Each known status builds a bracketed title with a localized suffix. For example,
            // title Foo becomes "[Foo]" followed by the install-success text, with a click-to-view
            // description and GameActivity as the target.
            if (status == InstallStatus.INSTALLED) {
                dao.markInstalled(fullName, downloadId);
                dao.updateVersion(fullName, downloadId);
				FutureTaskManager.getInstance().addTag(installer.context, fullName);
                title = "[" + title + "]" + installer.context.getResources().getString(R.string.notification_install_succ);
                description = installer.context.getResources().getString(R.string.notification_click_to_view);
                clazz = GameActivity.class;
			} else if (status == InstallStatus.INSTALLING) {
                title = "[" + title + "]" + installer.context.getResources().getString(R.string.notification_installing);
                description = installer.context.getResources().getString(R.string.notification_click_to_view);
				// Only the INSTALLING branch sets canCancel to false; every other path passes true
				// to showNotification.
				canCancel = false; // 正在安装的不能被取消
                clazz = GameActivity.class;
			} else if (status == InstallStatus.INSTALL_ERROR) {
                title = "[" + title + "]" + installer.context.getResources().getString(R.string.notification_install_failed);
                description = installer.context.getResources().getString(R.string.notification_click_to_view);
                clazz = GameActivity.class;
			} else {
                NotificationManager nm = (NotificationManager) installer.context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(id);
			}

            // The progress copied from the packet is stored with the status for every branch, not
            // only INSTALLING.
            AppDataManager.getInstance(installer.context).updateInstallStatus(fullName, downloadId, status, progress);
            installer.showNotification(GameTingApplication.getInstance(), id, title, description, canCancel, clazz);
		} catch (Exception e) {
			if (category != null) {
                ((NotificationManager) installer.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(category
								.hashCode());
			}

            Log.e("BackAppListener", "markInstallStatus Error.", e);
		}
	}
}
