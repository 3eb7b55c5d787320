/*
 * Runs SplashActivity under Robolectric with a local server and a mounted SD card set up before
 * each test. It advances the main looper past the splash delay and checks where the splash leads:
 * GameActivity with its five tabs, a launcher shortcut on first run only, and a toast when no card
 * is mounted. runSplash and shortcutsAdded are shared helpers. The application keeps recording
 * broadcasts across both splash runs within a test, so shortcut counts add up.
 */
package com.du.gamesearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppState;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: SplashActivity through SplashTask into GameActivity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = UiTestHelper.startServer();
        // Mounted by default; the SD card test overrides this after setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Shows the splash and lets its delay pass; returns the Intent it started. */
    private static Intent runSplash() {
        // setupActivity brings the splash up to the resumed state.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the paused looper's clock by 2.5 seconds and runs every message due by then; a
        // longer splash delay would leave the splash unfinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity hands out the intent and removes it; it is null if nothing was
        // started.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static List<String> shortcutsAdded() {
        List<String> names = new ArrayList<String>();
        // Walks a copy of the application's recorded broadcasts rather than the live list.
        for (Intent intent : new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                // Each shortcut is identified by its EXTRA_SHORTCUT_NAME.
                names.add(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        return names;
    }

    @Test
    public void splashOpensGameActivityWithItsTabsAndATapSelectsAPage() {
        Intent next = runSplash();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        // The tab strip is the first child of the tabs view and holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) game.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Featured", "Top", "New", "Categories", "Apps"), titles);
        // The selected tab's colour is compared as a raw ARGB int.
        assertEquals(0xff47b7f8, ((TextView) strip.getChildAt(0)).getCurrentTextColor());

        // A click on the fourth tab title moves the pager to page 3 and moves the highlight with
        // it.
        strip.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) game.findViewById(R.id.game_activity_viewPager)).getCurrentItem());
        assertEquals(0xff47b7f8, ((TextView) strip.getChildAt(3)).getCurrentTextColor());
        assertNotEquals(0xff47b7f8, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        // The lifecycle is ended so the activity's registrations do not carry into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void onlyTheFirstRunAddsTheDesktopShortcut() {
        // A static flag that the splash reads when it runs.
        AppState.isFirstRun = true;
        runSplash();
        assertEquals(Arrays.asList("Game Search"), shortcutsAdded());

        AppState.isFirstRun = false;
        runSplash();
        // Broadcasts from both runs are still recorded, so a count of 1 means the second run added
        // none.
        assertEquals(1, shortcutsAdded().size());
    }

    @Test
    public void withoutAnSdCardTheSplashSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        runSplash();
        // The toast uses a custom view, so its text is read from label_error_message rather than
        // from the toast itself.
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.label_error_message);
        assertEquals("No SD card found", message.getText().toString());
    }
}
