package com.du.gamesearch.tools.install;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Installs the packets it is started with (extra "packet") one after another through
 * "pm install" in a root shell, and stops once none is pending.
 */
public class SilentInstallService extends Service {
    Handler stopHandler;
    int pendingCount;
    private HandlerThread thread;
    private Handler installHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        stopHandler = new StopServiceHandler(this);
        thread = new HandlerThread("SilentInstallService");
        thread.start();
        installHandler = new InstallMessageHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pendingCount++;
        installHandler.obtainMessage(0, intent.getParcelableExtra("packet")).sendToTarget();
        return START_NOT_STICKY;
    }

    /**
     * On the install thread: the packet's state before and after goes to the notification bar and
     * the store, then the result code to the installer.
     */
    void install(InstallPacket packet) {
        InstallManager installer = InstallManager.getInstance();
        packet.status = InstallStatus.INSTALLING;
        new InstallStatusTask(installer, packet).run();
        int code = SilentInstallUtils.installApk(this, packet.filePath);
        packet.status = code == 1 ? InstallStatus.INSTALLED : InstallStatus.INSTALL_ERROR;
        new InstallStatusTask(installer, packet).run();
        installer.handler.sendEmptyMessage(code);
    }

    @Override
    public void onDestroy() {
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
