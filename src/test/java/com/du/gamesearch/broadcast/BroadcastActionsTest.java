/*
 * Checks that BroadcastActions.sendPackageMode, called on a worker thread, hands the very
 * PackageMode object to a listener registered with DownloadManager. The callback must arrive once
 * and run on the main looper.
 */
package com.du.gamesearch.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.PackageMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastActionsTest {

    /** A package state goes to every package listener on the main thread. */
    @Test
    public void packageModeReachesListeners() throws Exception {
        final List<PackageMode> seen = new ArrayList<PackageMode>();
        final List<Boolean> onMain = new ArrayList<Boolean>();
        PackageListener listener = new PackageListener() {
            @Override
            public void onPackage(PackageMode mode) {
                seen.add(mode);
                // Records whether the callback's thread runs the main looper.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        DownloadManager.addPackageListener(listener);
        // assertSame below checks identity, so the constructor values only need to build one
        // distinct object.
        final PackageMode mode = new PackageMode("com.tanks", "http://127.0.0.1/g1.apk", "Tanks", "1.2", 0, 5L,
                null, "g1.apk", 8, null, 10L, 100L, false);
        Thread worker = new Thread() {
            @Override
            public void run() {
                BroadcastActions.getInstance(RuntimeEnvironment.getApplication()).sendPackageMode(mode);
            }
        };
        worker.start();
        // Joining before idling makes sure the delivery has been posted to the main queue before
        // idle() runs it.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is removed before the assertions, so a failure cannot leave it registered.
        DownloadManager.removePackageListener(listener);

        assertEquals(1, seen.size());
        assertSame(mode, seen.get(0));
        assertEquals(Boolean.TRUE, onMain.get(0));
    }
}
