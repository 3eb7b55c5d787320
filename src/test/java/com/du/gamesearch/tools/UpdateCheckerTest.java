/*
 * Runs UpdateChecker against a local GameHallServer whose catalogue lists the app at version 1.1,
 * and checks the dialog, the toasts, the started install and the AppSettings flags it leaves
 * behind. Each test starts the server on a free port, points AppSettings at it and builds a fully
 * set-up Activity to host dialogs and toasts. Because results arrive asynchronously, await() idles
 * the main looper and polls a Callable until it returns something non-null.
 */
package com.du.gamesearch.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.stub.GameHallServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The app's own update check against the game-hall stand-in, whose catalogue has the app at 1.1;
 * the manifest says 1.0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private HttpServer server;
    /**
     * Built through setup() so it is created, started and resumed, which showing a dialog needs.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = GameHallServer.start(0);
        AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gamehall/intergamehallservice?");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Idles the looper before each poll, so a result posted there is seen on that same round;
     * gives up after 1000 rounds of 10 ms.
     */
    private static <T> T await(Callable<T> result) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The toast uses a custom view, so its text is read from label_error_message rather than
        // from the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.label_error_message)).getText().toString();
    }

    @Test
    public void newerVersionIsShownAndConfirmOpensItsPackage() throws Exception {
        new UpdateChecker(activity, false).checkUpdate(false);
        // Other dialogs may be the latest for a while, so the wait goes on until the latest one
        // has the version label.
        Dialog dialog = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.label_update_version) != null ? latest : null;
        });
        assertEquals("1.1", text(dialog, R.id.label_update_version));
        // 2621440 bytes is 2.5 times 1048576, shown as 2.5M.
        assertEquals("2.5M", text(dialog, R.id.label_update_size));
        assertEquals("Faster search and resumable downloads.", text(dialog, R.id.label_update_des));
        assertTrue(AppSettings.getInstance().hasNewVersion());

        // Confirming opens the package URL and marks the update as pending.
        dialog.findViewById(R.id.btn_check_update_commit).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/file/app.apk"));
        assertTrue(AppSettings.getInstance().isUpdatePending());
    }

    @Test
    public void sameVersionIsToldLatest() throws Exception {
        // Makes the installed version equal to the catalogue's 1.1, so there is nothing newer.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.1";
        // Set first so that the wait below can see the check clear it.
        AppSettings.getInstance().setHasNewVersion(true);
        new UpdateChecker(activity, false).checkUpdate(false);
        // Returns null, so polling continues, while the flag is still set.
        await(() -> AppSettings.getInstance().hasNewVersion() ? null : true);
        assertEquals(activity.getString(R.string.lastest_version), toast());
    }

    /** No reply is not the latest version: the error is told and the flag kept. */
    @Test
    public void failedCheckIsNotToldLatest() throws Exception {
        server.stop(0);
        // Set so the test can show that a failed check leaves it alone.
        AppSettings.getInstance().setHasNewVersion(true);
        new UpdateChecker(activity, false).checkUpdate(false);
        assertEquals(activity.getString(R.string.network_error_tip), await(() -> ShadowToast.getLatestToast() == null ? null : toast()));
        assertTrue(AppSettings.getInstance().hasNewVersion());
    }
}
