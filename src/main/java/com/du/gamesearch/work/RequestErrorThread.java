/*
 * Thread that logs a failed verification request and reports it to the owner's manager as HTTP 501
 * (not implemented), together with the owner's tag.
 */
package com.du.gamesearch.work;

import android.util.Log;

import org.apache.http.HttpStatus;

class RequestErrorThread extends Thread {
    final TagRequestCallback owner;

    RequestErrorThread(TagRequestCallback owner){
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.e("AppInstaller",
                "VerifyGameListener onRequestError");
        owner.manager.reportError(HttpStatus.SC_NOT_IMPLEMENTED, owner.tag);
    }
}
