/*
 * Exercises the manager screen with Robolectric: its downloads list, updatable list and installed
 * list, and the popup on each row. Packages are installed into the shadow PackageManager, and
 * downloads run against the server from UiTestHelper. setUp starts that server and registers
 * storage space; tearDown clears DownloadManager's package listeners and stops it. Helpers install
 * packages, set up an older Ninja Run for which an update is offered, build a download task for
 * it, find on-screen rows and click views in the latest popup window. Package events are delivered
 * by calling AppMonitorReceiver.onReceive directly after the shadow package list changes.
 */
package com.du.gamesearch.ui;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.adapter.InstalledAppsAdapter;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.AppMonitorReceiver;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamesearch.download.DownloadService;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.mode.AppInfoItem;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.work.ScheduledRefreshTask;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The manager's jobs, from opening it (as the header's manager button does) to their result. */
@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {
    private HttpServer server;
    /**
     * The application context shared by the helpers and every test.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = UiTestHelper.startServer();
        app = RuntimeEnvironment.getApplication();
        // 1 << 20 blocks of every kind on external storage, so storage queries return nonzero
        // figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** The screens opened here stop taking package states, which a later test's downloads would bring them. */
    @After
    public void tearDown() {
        DownloadManager.getPackageListeners().clear();
        server.stop(0);
    }

    /**
     * Registers a package with the given label and version code and versionName "1.0", using an
     * empty temporary file, deleted on JVM exit, as its source path. Installing the same name
     * again with a newer code replaces it, as the update-event test does.
     */
    private void install(String pkg, String label, int versionCode) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Ninja Run 1.0 (code 10) is installed; the catalogue has code 14. */
    private void installOlderNinjaRun() throws Exception {
        install("com.example.ninjarun", "Ninja Run", 10);
        // Running the refresh directly, then awaiting an update count of 1, ensures the update has
        // been recorded before any screen opens.
        new ScheduledRefreshTask(app).run();
        await(() -> AppDataManager.getInstance(app).getUpdateCount() == 1);
    }

    /**
     * A download of game 1001 from /file/1001.apk on the test server, with a declared size of
     * 1048576 bytes (1 MB).
     */
    private DownloadTask ninjaRun() {
        DownloadTask task = new DownloadTask();
        task.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/file/1001.apk");
        task.setPackageName("com.example.ninjarun");
        task.setGameName("Ninja Run");
        task.setGameId("1001");
        task.setFileSize(1048576L);
        return task;
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position; the
     * result is null when that row is off screen.
     */
    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Clicks the view with this id in the application's most recent popup window.
     */
    static void click(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /**
     * A download started from the home screen shows up in the open manager with its name and
     * progress; Detail opens its game, and Cancel removes it.
     */
    @Test
    public void startedDownloadShowsWithProgressAndCancelRemovesIt() throws Exception {
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        // Opening the manager starts DownloadService.
        assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Ninja Run's Download button, in the second Featured row
        AppSettings.getInstance().setWifiOnlyDownload(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The home screen is paused right after the tap, as GameTabsTest does on teardown.
        ActivityController<GameActivity> home = Robolectric.buildActivity(GameActivity.class).setup();
        GameTabsTest.button(GameTabsTest.recommendOf(home.get()), 1).performClick();
        home.pause();

        final DownloadAppListFragment downloads = activity.downloadFragment;
        // The item's current bytes must exceed the declared 1048576 before the check, and its row
        // must be laid out, for the bar to read 100.
        await(() -> downloads.adapter.getCount() == 1 && ((AppInfoItem) downloads.adapter.getItem(0)).getCurrentBytes() > 1048576L
                && row(downloads.listView, 0) != null);
        View row = row(downloads.listView, 0);
        assertEquals("Ninja Run", ((TextView) row.findViewById(R.id.manager_download_item_name)).getText().toString());
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.manager_download_item_progress)).getProgress());

        downloads.listView.performItemClick(row, 0, 0);
        click(R.id.manager_download_popupwindow_detail);
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("gameid"));
        // Idling lets the popup from the Detail click close before the row is fetched again and
        // clicked for Cancel.
        shadowOf(Looper.getMainLooper()).idle();
        downloads.listView.performItemClick(row(downloads.listView, 0), 0, 0);
        click(R.id.manager_download_popupwindow_cancle);
        // Cancel must empty both the adapter and the stored downloads.
        await(() -> downloads.adapter.getCount() == 0 && DownloadUtil.getAllDownloads(app).isEmpty());
    }

    /** "Clear all" asks first; confirmed, every download goes. */
    @Test
    public void clearAllAsksThenRemovesEveryDownload() throws Exception {
        DownloadManager.startDownload(ninjaRun(), null);
        await(() -> DownloadUtil.getAllDownloads(app).size() == 1);
        final ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        await(() -> activity.downloadFragment.adapter.getCount() == 1);

        activity.findViewById(R.id.manager_download_clear).performClick();
        // The dialog's left button confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left).performClick();
        await(() -> activity.downloadFragment.adapter.getCount() == 0 && DownloadUtil.getAllDownloads(app).isEmpty());
    }

    /** A state change keeps the downloaded part apart from the total: a quarter shows 25%. */
    @Test
    public void pausedDownloadShowsItsDownloadedPart() throws Exception {
        DownloadTask task = ninjaRun();
        DownloadManager.startDownload(task, null);
        // the transfer has ended: none of its own progress comes after the state set below
        await(() -> DownloadUtil.getAllDownloads(app).size() == 1
                && DownloadUtil.getAllDownloads(app).get(0).getStatus() == DownloadStatus.STATUS_SUCCESSFUL);
        final ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        await(() -> row(activity.downloadFragment.listView, 0) != null);
        long id = DownloadUtil.getAllDownloads(app).get(0).getDownloadId();

        // Status 16 with 262144 of 1048576 bytes gives 262144 × 100 / 1048576 = 25, so the bar
        // reads 25 and the action reads "continue".
        DownloadManager.saveMode(new PackageMode("com.example.ninjarun", task.getDownloadUrl(), "Ninja Run", null, 0, id,
                null, null, 16, 803, 262144L, 1048576L, false));
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(activity.downloadFragment.listView, 0);
        assertEquals(25, ((ProgressBar) row.findViewById(R.id.manager_download_item_progress)).getProgress());
        assertEquals(app.getString(R.string.label_continue),
                ((TextView) row.findViewById(R.id.manager_download_item_action)).getText().toString());
    }

    /** A null sort key stands under '#' instead of throwing. */
    @Test
    public void nullSortKeyStandsUnderHash() {
        // An AppInfo whose sort key is null.
        AppInfo unnamed = new AppInfo() {
            @Override
            public String getSortKey() {
                return null;
            }
        };
        InstalledAppsAdapter adapter = new InstalledAppsAdapter(app);
        adapter.setItems(new ArrayList<AppInfo>(Arrays.asList(unnamed)));
        // getItemId2 is expected to return the section character '#' for that item.
        assertEquals('#', adapter.getItemId2(0));
        View header = adapter.getHeaderView(0, null, new FrameLayout(app));
        assertEquals("#", ((TextView) header.findViewById(R.id.manager_activity_installed_list_header_text)).getText().toString());
    }

    /**
     * An installed Ninja Run with code 10 is listed as updatable with the catalogue's version
     * 1.4.0, and the title counts it; Ignore empties the list, the count and the title suffix.
     */
    @Test
    public void olderInstalledPackageIsUpdatableAndIgnoreHidesIt() throws Exception {
        installOlderNinjaRun();
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        final UpdatableAppListView updates = (UpdatableAppListView) activity.findViewById(R.id.manager_updatable_view);
        final TextView title = (TextView) activity.findViewById(R.id.tv_manager_title_left);
        await(() -> updates.adapter.getCount() == 1 && row(updates.listView, 0) != null);
        assertEquals(View.VISIBLE, updates.getVisibility());
        View row = row(updates.listView, 0);
        assertEquals("Ninja Run", ((TextView) row.findViewById(R.id.manager_activity_updatable_list_item_name)).getText().toString());
        // The version shown is the catalogue's, not the installed "1.0".
        assertEquals("1.4.0", ((TextView) row.findViewById(R.id.manager_activity_updatable_list_item_new_version)).getText().toString());
        await(() -> title.getText().toString().endsWith("(1)"));

        updates.listView.performItemClick(row, 0, 0);
        click(R.id.manager_update_popupwindow_ignore);
        // The title loses its "(n)" suffix once nothing is left to update.
        await(() -> updates.adapter.getCount() == 0 && AppDataManager.getInstance(app).getUpdateCount() == 0
                && !title.getText().toString().endsWith(")"));
        assertEquals(View.GONE, updates.getVisibility());
    }

    /** The row's button updates by the patch from the installed version; "update all" has nothing left. */
    @Test
    public void updateFromRowDownloadsThePatch() throws Exception {
        installOlderNinjaRun();
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        final UpdatableAppListView updates = (UpdatableAppListView) activity.findViewById(R.id.manager_updatable_view);
        await(() -> updates.adapter.getCount() == 1 && row(updates.listView, 0) != null);
        View row = row(updates.listView, 0);
        assertTrue(updates.updateAllButton.isEnabled());

        ((View) row.findViewById(R.id.manager_activity_updatable_list_item_action_iv).getParent()).performClick();
        // Waits for one stored download and for the row's status to leave 8192.
        await(() -> DownloadUtil.getAllDownloads(app).size() == 1
                && ((UpdatableAppInfo) updates.adapter.getItem(0)).getApkStatus() != 8192);
        // The URL names a patch for game 1001 from the installed version code 10.
        assertTrue(DownloadUtil.getAllDownloads(app).get(0).getUrl().endsWith("/patch/1001-10.patch"));
        assertTrue(!updates.updateAllButton.isEnabled());
    }

    /**
     * Uninstall sends ACTION_DELETE, and the row goes only once the system reports the package as
     * removed.
     */
    @Test
    public void uninstallRemovesTheRowOnceThePackageIsGone() throws Exception {
        install("com.example.chessmaster", "Chess Master", 51);
        AppDataManager.getInstance(app).setUpdateFlag(false);
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        activity.findViewById(R.id.rl_manager_title_right).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.manager_installed_list);
        await(() -> list.getChildCount() == 2);
        // Row order is not fixed here, so Chess Master's position is looked up.
        int chess = ((AppInfo) list.getItemAtPosition(0)).getPackageName().equals("com.example.chessmaster") ? 0 : 1;

        list.performItemClick(row(list, chess), chess, 0);
        click(R.id.manager_update_popupwindow_uninstall);
        // Starting ACTION_DELETE removes nothing itself; the removal and its broadcast are
        // simulated below.
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
        // the system uninstalls it and tells so
        shadowOf(app.getPackageManager()).removePackage("com.example.chessmaster");
        new AppMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chessmaster")));
        await(() -> list.getCount() == 1);
        assertEquals("com.du.gamesearch", ((AppInfo) list.getItemAtPosition(0)).getPackageName());
    }

    @Test
    public void installedAppsStandUnderLetterHeadersAndOpenLaunchesOne() throws Exception {
        install("com.example.chessmaster", "Chess Master", 51);
        install("com.example.chesspro", "Chess Pro", 1);
        install("com.example.ninjarun", "Ninja Run", 14);
        // A launcher ResolveInfo for Ninja Run, so Open can find its main activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.ninjarun");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.ninjarun";
        resolve.activityInfo.name = "com.example.ninjarun.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        AppDataManager.getInstance(app).setUpdateFlag(false);

        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        activity.findViewById(R.id.rl_manager_title_right).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.manager_installed_list);
        // At least 3 rows, since the app's own package is listed as well.
        await(() -> list.getCount() >= 3);
        StringBuilder shown = new StringBuilder();
        int ninja = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter; child 0 is the letter header, visible only
            // on the first row of each letter.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            if (row.getChildAt(0).getVisibility() == View.VISIBLE) {
                shown.append('[').append(((TextView) row.findViewById(R.id.manager_activity_installed_list_header_text)).getText()).append(']');
            }
            String name = ((TextView) row.findViewById(R.id.manager_activity_installed_list_item_name)).getText().toString();
            shown.append(name).append(';');
            if (name.equals("Ninja Run")) {
                ninja = i;
            }
        }
        // Headers are expected in lowercase, with both Chess apps under one "c" header.
        assertTrue(shown.toString(), shown.toString().contains("[c]Chess Master;Chess Pro;"));
        assertTrue(shown.toString(), shown.toString().contains("[n]Ninja Run;"));

        // Scrolling to Ninja Run makes its row a child before the click.
        list.setSelection(ninja);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(row(list, ninja), ninja, 0);
        click(R.id.manager_update_popupwindow_open);
        assertEquals(new ComponentName("com.example.ninjarun", "com.example.ninjarun.Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * The system's package events reach the open manager: an update installed over the old version
     * leaves the updatable list and its count; a removed game leaves the installed tab.
     */
    @Test
    public void installedUpdateAndRemovedGameLeaveTheOpenLists() throws Exception {
        // With the manager open, an update installed over the old Ninja Run leaves the updatable
        // list, and a removed Chess Master leaves the installed tab.
        install("com.example.chessmaster", "Chess Master", 51);
        installOlderNinjaRun();
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        final UpdatableAppListView updates = (UpdatableAppListView) activity.findViewById(R.id.manager_updatable_view);
        final TextView updatesTitle = (TextView) activity.findViewById(R.id.tv_manager_title_left);
        final TextView installedTitle = (TextView) activity.findViewById(R.id.tv_manager_title_right);
        final ListView installed = (ListView) activity.findViewById(R.id.manager_installed_list);
        // Three installed rows: Chess Master, Ninja Run and the app itself.
        await(() -> updates.adapter.getCount() == 1 && installed.getCount() == 3 && installedTitle.getText().toString().endsWith("(3)"));

        // as the system delivers them (Robolectric leaves manifest filters' data schemes out)
        install("com.example.ninjarun", "Ninja Run", 14);
        // EXTRA_REPLACING marks the added package as an update over the old one.
        new AppMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ninjarun"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // the header badge shows this count
        await(() -> updates.adapter.getCount() == 0 && !updatesTitle.getText().toString().endsWith(")")
                && AppDataManager.getInstance(app).getUpdateCount() == 0);

        shadowOf(app.getPackageManager()).removePackage("com.example.chessmaster");
        new AppMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chessmaster")));
        await(() -> installed.getCount() == 2 && installedTitle.getText().toString().endsWith("(2)"));
    }

    /** Details from the installed tab open the game the app knows: from its download, or from the update reply. */
    @Test
    public void installedTabDetailsOpenTheGameOfTheDownloadOrTheUpdate() throws Exception {
        // The download must finish before the packages and the refresh, so Ninja Run's details can
        // come from it.
        DownloadManager.startDownload(ninjaRun(), null);
        await(() -> DownloadUtil.getAllDownloads(app).size() == 1
                && DownloadUtil.getAllDownloads(app).get(0).getStatus() == DownloadStatus.STATUS_SUCCESSFUL);
        install("com.example.ninjarun", "Ninja Run", 14);
        // Chess Master at code 50 is the one update the refresh reports; Ninja Run at 14 already
        // matches the catalogue.
        install("com.example.chessmaster", "Chess Master", 50);
        new ScheduledRefreshTask(app).run();
        await(() -> AppDataManager.getInstance(app).getUpdateCount() == 1);

        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        activity.findViewById(R.id.rl_manager_title_right).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.manager_installed_list);
        await(() -> list.getChildCount() == 3);
        String opened = "";
        for (int i = 0; i < 3; i++) {
            list.performItemClick(row(list, i), i, 0);
            click(R.id.manager_update_popupwindow_viewdetail);
            // Records each row's name and the game id its Details opens; only the two games are
            // checked, not the app's own row.
            opened += ((AppInfo) list.getItemAtPosition(i)).getDisplayName() + "=" + shadowOf(activity).getNextStartedActivity().getStringExtra("gameid") + ";";
        }
        assertTrue(opened, opened.contains("Chess Master=1005;") && opened.contains("Ninja Run=1001;"));
    }

    /**
     * An update notification intent switches the open manager to the updatable tab, and Back from
     * there opens SplashActivity.
     */
    @Test
    public void updateNotificationShowsUpdatableTabAndBackReturnsToSplash() throws Exception {
        installOlderNinjaRun();
        ActivityController<ManagerActivity> controller = Robolectric.buildActivity(ManagerActivity.class).setup();
        ManagerActivity activity = controller.get();
        // Moves to the installed tab first, so the switch back to tab 0 is observable.
        activity.findViewById(R.id.rl_manager_title_right).performClick();
        assertEquals(1, activity.pager.getCurrentItem());

        // newIntent with notification_update true brings the pager back to tab 0.
        controller.newIntent(new Intent(app, ManagerActivity.class).putExtra("notification_update", true));
        assertEquals(0, activity.pager.getCurrentItem());
        final UpdatableAppListView updates = (UpdatableAppListView) activity.findViewById(R.id.manager_updatable_view);
        await(() -> updates.adapter.getCount() == 1);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
