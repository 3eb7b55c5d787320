/*
 * Passes install result codes, carried in each message's what value, to InstallManager on the
 * looper given at construction.
 */
package com.du.gamesearch.tools.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.du.gamesearch.R;
import com.du.gamesearch.ui.ToastUtils;

/**
 * 安装消息处理
 */
class InstallHandler extends Handler {
	final  InstallManager installer;

	InstallHandler(InstallManager installer,Looper looper) {
		super(looper);
		this.installer = installer;
	}

    @Override
	public void handleMessage(Message msg) {
		// Code -7 is what installApk returns for INSTALL_FAILED_UPDATE_INCOMPATIBLE. The toast is
		// shown in addition, and the code still reaches handleInstallResult below.
		if (msg.what == -7) {
            ToastUtils.showToast(installer.context, installer.context.getString(R.string.tip_game_install_failed_incorrect_signature));
		}

        installer.handleInstallResult(msg.what);
	}
}
