/*
 * Installs packages on the looper's thread. Each message whose payload is an InstallPacket is
 * installed through the service, and then one message is posted to the service's stop handler. Any
 * other payload is ignored and posts nothing.
 */
package com.du.gamesearch.tools.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InstallMessageHandler extends Handler {
    final SilentInstallService service;

    InstallMessageHandler(SilentInstallService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            InstallPacket packet = (InstallPacket) msg.obj;
            service.install(packet);
            service.stopHandler.obtainMessage().sendToTarget();
        } catch (ClassCastException e) {
            // empty
        }
    }
}
