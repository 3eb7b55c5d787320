/*
 * Drives the settings screen, and the screens it opens, through Robolectric. A local HTTP server
 * is started before each test and stopped after it, and external storage is reported as mounted
 * with registered free space, so downloads and cache paths work. Each test clicks views and then
 * polls with await until an asynchronous result appears, such as a toast, a switch image, a saved
 * setting or a change on disk. The helpers read the latest toast, read a switch's drawable
 * resource id, and rebuild AppSettings from what was saved.
 */
package com.du.gamesearch.ui;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.stub.GameHallServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The settings screen and the screens it opens, against the game-hall stand-in and the stand-in
 * root shell of stubs/device (which grants root).
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsActivityTest {
    /**
     * The update broadcast action: the checkUpdate test counts the receivers registered for it
     * while the screen is resumed and after it stops.
     */
    private static final String UPDATE_ACTION = "com.duoku.update.aviable";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Obtains the download manager singleton before any screen or download in a test uses it.
        DownloadManager.getInstance();
        // Each test gets its own server, and tearDown stops it with no delay; one test swaps this
        // field for a restarted server, so tearDown stops whichever one is current.
        server = UiTestHelper.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the storage root so that free-space queries on external
        // storage find room instead of an unregistered path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The latest toast's text: ToastUtils' own view, or a plain text toast. */
    static String toast() {
        // With no toast, or a toast without a custom view, the plain toast text is returned;
        // otherwise the text comes from the label_error_message view inside the custom layout.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.label_error_message)).getText().toString();
    }

    static void awaitToast(int stringId) throws Exception {
        // Resolves the expected text once, and calls equals on it so that a null toast text simply
        // fails the poll instead of throwing.
        final String expected = RuntimeEnvironment.getApplication().getString(stringId);
        await(() -> expected.equals(toast()));
    }

    private static int switchImage(View activity, int id) {
        // Finds the image inside the given switch row and returns the resource its drawable came
        // from, for example R.drawable.settings_on.
        return shadowOf(((ImageView) activity.findViewById(id).findViewById(R.id.settings_switch_image)).getDrawable()).getCreatedFromResId();
    }

    /** The next run of the app reads the settings afresh from what was saved. */
    private static AppSettings reload() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance makes the next getInstance() build a new object
        // from saved storage rather than return the in-memory one.
        instance.set(null, null);
        return AppSettings.getInstance();
    }

    @Test
    public void switchesAreSavedWhenTheScreenStopsUnderTheNamesTheAppReads() throws Exception {
        ActivityController<MineSettingsActivity> controller = Robolectric.buildActivity(MineSettingsActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // Defaults before any click: wifi-only download is on and no-picture is off.
        assertEquals(R.drawable.settings_on, switchImage(root, R.id.settings_switch_wifi));
        assertEquals(R.drawable.settings_off, switchImage(root, R.id.settings_switch_nopic));
        // One click on each switch flips it once, so wifi goes on to off, no-picture goes off to
        // on, and both install switches end up off.
        for (int id : new int[] {R.id.settings_switch_wifi, R.id.settings_switch_nopic,
                R.id.settings_switch_deletepkgafterinstalling, R.id.settings_switch_showinstalltip}) {
            root.findViewById(id).performClick();
        }
        assertEquals(R.drawable.settings_off, switchImage(root, R.id.settings_switch_wifi));
        assertEquals(R.drawable.settings_on, switchImage(root, R.id.settings_switch_nopic));
        // Pausing and stopping the screen is what writes the switches, and reload() then reads
        // them back.
        controller.pause().stop();

        AppSettings saved = reload();
        assertFalse(saved.isWifiOnlyDownload());
        assertTrue(saved.isNoPicture());
        assertFalse(saved.isDeletePackageAfterInstall());
        assertFalse(saved.isShowInstallTip());
    }

    @Test
    public void wifiSwitchDecidesWhetherADownloadOnMobileDataAsksFirst() throws Exception {
        GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class).putExtra("gameid", "1001").putExtra("gamename", "Ninja Run")).setup().get();
        final TextView name = (TextView) details.findViewById(R.id.tv_game_name_game_detail_summary);
        // Waits until the game details have arrived from the server before the download button is
        // clicked.
        await(() -> "Ninja Run".equals(name.getText().toString()));
        View button = details.findViewById(R.id.ll_bt_download_game_detail);
        button.performClick();
        // With wifi-only on by default, the download click opens DownloadDialogActivity to ask
        // first instead of downloading.
        assertEquals(DownloadDialogActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        // Turning wifi-only off in a separate settings screen changes what the details screen does
        // on its next click.
        settings.findViewById(R.id.settings_switch_wifi).performClick();
        button.performClick();
        final TextView status = (TextView) details.findViewById(R.id.tv_download_status_bottom_game_detail);
        // The status leaving the download label shows that the download began directly, and the
        // null check below confirms that no asking screen was started.
        await(() -> !details.getString(R.string.label_download).equals(status.getText().toString()));
        assertNull(shadowOf(details).getNextStartedActivity());
        // The download finishes within this test, so its completion does not reach the next one.
        await(() -> details.getString(R.string.label_install).equals(status.getText().toString()));
    }

    @Test
    public void autoInstallIsOnlyTurnedOnWithRoot() throws Exception {
        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The click shows a progress dialog with the obtain-root message while root is checked off
        // the UI thread, and the setting turns on only once the check succeeds.
        activity.findViewById(R.id.settings_switch_installautomaticly).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.label_obtain_root_privileges),
                ((TextView) progress.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        await(() -> AppSettings.getInstance().isAutoInstall());
        assertFalse(progress.isShowing());
        assertEquals(R.drawable.settings_on, switchImage(root, R.id.settings_switch_installautomaticly));

        activity.findViewById(R.id.settings_switch_installautomaticly).performClick();
        // Switching off takes effect at once, with no root check.
        assertFalse(AppSettings.getInstance().isAutoInstall());

        // su refused: the root check's answer is false
        activity.autoInstallEnabled = true;
        activity.cancelled = false;
        // An empty Message reaches the handler while the request is still marked enabled and not
        // cancelled, so the handler shows the failure toast and leaves both the setting and the
        // switch image off.
        new SettingsUpdateHandler(activity).handleMessage(new Message());
        assertEquals(activity.getString(R.string.get_root_failed_tip), toast());
        assertFalse(AppSettings.getInstance().isAutoInstall());
        assertEquals(R.drawable.settings_off, switchImage(root, R.id.settings_switch_installautomaticly));
    }

    @Test
    public void clearCacheEmptiesThePictureCache() throws Exception {
        // The picture cache lives under external storage, and the file is placed in a subfolder so
        // that the test checks nested files are cleared as well.
        File cache = new File(Environment.getExternalStorageDirectory(), "dumarket/GameSearch/cache");
        File picture = new File(cache, "a/icon.png");
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();
        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        activity.findViewById(R.id.settings_clearcache).performClick();
        awaitToast(R.string.clear_pic_cache_tip);
        assertFalse(picture.exists());
    }

    @Test
    public void deleteAllRemovesTheDownloadedPackages() throws Exception {
        // A one-element array lets the anonymous listener hand the saved path back to the test.
        final String[] savePath = new String[1];
        DownloadTask task = new DownloadTask();
        // Points the download at the local server's current port.
        task.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/file/1001.apk");
        task.setPackageName("com.example.ninjarun");
        task.setGameName("Ninja Run");
        task.setVersionName("1.4.0");
        task.setFileSize(1048576);
        // Only the download result matters here, so the resume and restart callbacks do nothing.
        DownloadManager.startDownload(task, new DownloadListener() {
            public void onDownloadResult(String url, boolean successful, long downloadId, String path, Integer reason) {
                savePath[0] = path;
            }

            public void onResumeDownloadResult(String url, boolean successful, Integer reason) {
            }

            public void onRestartDownloadResult(String url, String path, boolean successful, Integer reason) {
            }
        });
        // the whole package: the 1 MB asset and its manifest
        await(() -> savePath[0] != null && new File(savePath[0]).length() > 1048576);

        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        activity.findViewById(R.id.settings_deletealldownloadedpkg).performClick();
        // Delete-all first asks for confirmation, and nothing is removed until the positive button
        // is clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.tip_remove_all_downloaded_packages), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(R.string.delete_pkg_tip);
        assertFalse(new File(savePath[0]).exists());
        // Besides deleting the file, the screen sends a broadcast with the
        // delete-downloaded-packages action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "du.gamesearch.intent.action.DELETEDOWNLOADEDPKG".equals(sent.getAction())));
    }

    @Test
    public void checkForUpdateShowsTheNewVersionAndItsMark() throws Exception {
        ActivityController<MineSettingsActivity> controller = Robolectric.buildActivity(MineSettingsActivity.class).setup();
        final View mark = controller.get().findViewById(R.id.label_new_version);
        // The new-version mark starts hidden.
        assertEquals(View.INVISIBLE, mark.getVisibility());
        controller.pause().resume();
        Intent update = new Intent(UPDATE_ACTION);
        // After a pause and a resume exactly one receiver is registered for the update action, so
        // a resume does not add a second one.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());

        controller.get().findViewById(R.id.settings_checkupdate).performClick();
        // The check runs asynchronously; once the mark shows, the latest dialog is the update
        // dialog carrying version 1.1 from the server.
        await(() -> mark.getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.label_update_version)).getText().toString());

        controller.pause().stop();
        // After the screen stops, no receiver for the update action remains.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());
    }

    @Test
    public void feedbackIsSentOnlyWithContentAndAValidContact() throws Exception {
        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_feedback).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(feedback.getString(R.string.home_menu_feedback), ((TextView) feedback.findViewById(R.id.label_title)).getText().toString());
        EditText content = (EditText) feedback.findViewById(R.id.edit_feedback_content);
        EditText contact = (EditText) feedback.findViewById(R.id.edit_feedback_contact);
        View send = feedback.findViewById(R.id.btn_feedback_commit);

        // Content made only of spaces counts as empty.
        content.setText("  ");
        send.performClick();
        assertEquals(feedback.getString(R.string.commit_feedback_content_invalid), toast());
        content.setText("Great games");
        contact.setText("not a contact");
        send.performClick();
        assertEquals(feedback.getString(R.string.invalid_contact_tip), toast());
        // An invalid contact is rejected with a toast, and the screen stays open.
        assertFalse(feedback.isFinishing());

        contact.setText("me@example.com");
        int port = server.getAddress().getPort();
        // Stopping the server, while keeping its port, makes the next send fail with the
        // network-error toast and leaves the screen open.
        server.stop(0);
        send.performClick();
        awaitToast(R.string.network_error_tip);
        assertFalse(feedback.isFinishing());

        // Restarts the server on the same port so that the address the app already uses reaches it
        // again; a successful send then finishes the screen.
        server = GameHallServer.start(port);
        send.performClick();
        awaitToast(R.string.feedback_succeed_tip);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_about).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        // The about screen shows the version as Version 1.0, and its back image finishes it.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.label_about_version)).getText().toString());
        about.findViewById(R.id.img_back).performClick();
        assertTrue(about.isFinishing());
    }
}
