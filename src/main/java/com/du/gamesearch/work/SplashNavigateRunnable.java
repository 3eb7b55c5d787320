/*
 * Leaves the splash screen. On the first run it first adds a desktop shortcut and calls
 * SplashPreloader.preload. It then starts GameActivity and finishes the splash activity.
 */
package com.du.gamesearch.work;

import android.content.Intent;

import com.du.gamesearch.app.AppState;
import com.du.gamesearch.ui.GameActivity;

class SplashNavigateRunnable implements Runnable {
    final SplashTask owner;

    SplashNavigateRunnable(SplashTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if(AppState.isFirstRun){

            owner.addDesktopShortcut();

            SplashPreloader.preload(owner.activity);
        }

        Intent intent = new Intent(owner.activity, GameActivity.class);
        owner.activity.startActivity(intent);
        // Finishing removes the splash activity from the back stack.
        owner.activity.finish();
    }
}
