/*
 * Runnable that submits one finished download for installation through AppDataManager, keyed by
 * its download id with false as the second argument. A null result from submitInstall is logged as
 * an error. Otherwise the download's package name, derived through DownloadManager.toPackageMode,
 * is tagged in FutureTaskManager. Any exception is printed and swallowed, so nothing propagates to
 * the thread running this task.
 */
package com.du.gamesearch.tools.install;

import android.util.Log;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.work.FutureTaskManager;

/**
 * 安装任务提交
 */
class InstallSubmitTask implements Runnable {
	final  InstallManager installer;
	private final DownloadItemOutput output;

	InstallSubmitTask(InstallManager installer, DownloadItemOutput output) {
		this.installer = installer;
		this.output = output;
	}

    @Override
	public void run() {
		try {
			if (AppDataManager
					.getInstance(GameTingApplication.getInstance())
					.submitInstall(Long.valueOf(output.getDownloadId()), false) == null) {
                Log.e("BackAppListener", "[submit]错误Error for " + output.getAppData() + " "
                        + output.getTitle());
			} else {
                Log.i("BackAppListener", output.getAppData() + " "
                        + output.getTitle());
				// The tag uses the package name derived from the download output, not the title or
				// app data that were logged above.
				FutureTaskManager.getInstance().addTag(GameTingApplication.getInstance(), DownloadManager.toPackageMode(output).packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
