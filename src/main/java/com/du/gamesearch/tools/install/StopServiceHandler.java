/*
 * Counts pending installs down by one for each message, and stops the service once the count is
 * zero or less.
 */
package com.du.gamesearch.tools.install;

import android.os.Handler;
import android.os.Message;

class StopServiceHandler extends Handler {
    final SilentInstallService service;

    StopServiceHandler(SilentInstallService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.pendingCount--;
        if (service.pendingCount <= 0) {
            service.stopSelf();
        }
    }
}
