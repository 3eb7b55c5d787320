/*
 * Drives a game from download to install under Robolectric. A download from the HTTP server that
 * UiTestHelper starts yields a saved path. From there, either DownloadManager.installGame hands
 * the file to the system installer through a VIEW intent, or, with auto-install on, the service
 * intent the download leads to is replayed into SilentInstallService. Package states sent to
 * DownloadManager's package listeners are collected in one shared list that the helpers poll.
 * Every poll idles the main looper first, so posted callbacks run before the check.
 */
package com.du.gamesearch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.tools.install.InstallManager;
import com.du.gamesearch.tools.install.ShellRunner;
import com.du.gamesearch.tools.install.SilentInstallService;
import com.du.gamesearch.ui.CommandResult;
import com.du.gamesearch.ui.UiTestHelper;
import com.du.gamesearch.work.FutureTaskItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game downloaded from the game-hall stand-in is installed: through the system installer
 * (played by Robolectric), or silently through the stand-in root shell of stubs/device.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInstallTest {
    private static final String NINJA = "com.example.ninjarun";

    private HttpServer server;
    private Context context;
    /**
     * A copy-on-write list makes saw() iterate over a snapshot, so an append during its loop
     * cannot throw ConcurrentModificationException.
     */
    private final List<PackageMode> states = new CopyOnWriteArrayList<PackageMode>();
    /**
     * Appends every delivered PackageMode. It is kept in a field because tearDown must remove the
     * same instance that setUp added.
     */
    private final PackageListener listener = states::add;

    @Before
    public void setUp() throws Exception {
        server = UiTestHelper.startServer();
        context = GameTingApplication.getInstance();
        // Makes StatFs on external storage report 1,048,576 blocks total, free and available, the
        // same figure as the file size set in downloadNinja.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // JUnit builds a new instance per test, so each test collects into its own empty list.
        DownloadManager.addPackageListener(listener);
    }

    @After
    public void tearDown() {
        // Removing the listener keeps later tests' states out of this instance's list.
        DownloadManager.removePackageListener(listener);
        server.stop(0);
    }

    /**
     * Polls up to 3000 times with a 10 ms sleep, about 30 seconds. A result counts as ready when
     * it is non-null and not Boolean.FALSE, so one helper serves both a path string and a boolean
     * condition: false keeps looping, true is returned.
     */
    private static <T> T await(Callable<T> result) throws Exception {
        for (int i = 0; i < 3000; i++) {
            // Idling first lets receivers and listener callbacks queued on the main looper run
            // before the value is read.
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the save path from onDownloadResult without looking at its ok flag, so any result
     * carrying a non-null path ends the wait.
     */
    private String downloadNinja() throws Exception {
        DownloadTask task = new DownloadTask();
        // The server's port is only known after it starts, so the URL is built here; "1001" is the
        // same id later passed to installGame.
        task.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/file/1001.apk");
        task.setPackageName(NINJA);
        task.setGameName("Ninja Run");
        task.setFileSize(1048576);
        // A one-element array lets the anonymous listener write a result that the lambda below
        // reads, since captured locals must be effectively final.
        final String[] path = new String[1];
        DownloadManager.startDownload(task, new DownloadListener() {
            @Override
            public void onDownloadResult(String url, boolean ok, long id, String savePath, Integer error) {
                path[0] = savePath;
            }

            @Override
            public void onResumeDownloadResult(String url, boolean ok, Integer error) {
            }

            @Override
            public void onRestartDownloadResult(String url, String savePath, boolean ok, Integer error) {
            }
        });
        return await(() -> path[0]);
    }

    /**
     * States are never cleared within a test, so this tells whether the status appeared at any
     * point, not whether it is the latest one.
     */
    private boolean saw(int status) {
        for (PackageMode mode : states) {
            if (mode.status == status) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void systemInstallerGetsThePackageAsServedAndTheAddedGameOpens() throws Exception {
        // Turned on so that the check at the end can expect the downloaded file to be gone after
        // install.
        AppSettings.getInstance().setDeletePackageAfterInstall(true);
        String path = downloadNinja();

        DownloadManager.installGame(context, "1001", NINJA, path);
        // getNextStartedActivity is null until the installer is started, which makes await retry.
        Intent installer = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(path, installer.getData().getPath());

        // the installer reads the package, puts the game in place and the system tells so
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        assertEquals(NINJA, info.packageName);
        assertEquals(14, info.versionCode);
        // The package is registered with the package manager before the broadcast, as a real
        // install would leave it.
        shadowOf(context.getPackageManager()).installPackage(info);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NINJA)));
        await(() -> saw(4096));

        // A key holding only package name and version code is enough to look up the package's
        // state in the map getPackageModes returns.
        GameInfo row = new GameInfo();
        row.packageName = NINJA;
        row.versionCode = 14;
        assertEquals(4096, DownloadManager.getPackageModes(row).get(row).status);
        assertFalse(new File(path).exists());
    }

    @Test
    public void autoInstallRunsPmInTheRootShellAndTellsFailureAndSuccess() throws Exception {
        AppSettings.getInstance().setAutoInstall(true);
        InstallManager.getInstance().init();
        String path = downloadNinja();
        // This service intent is started by the download itself; both install attempts below
        // replay it.
        Intent submitted = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications are expected under this one id, derived from the packet category's
        // hashCode, so the second replaces the first.
        final int id = submitted.<com.du.gamesearch.tools.install.InstallPacket>getParcelableExtra("packet").category.hashCode();

        // a damaged package is refused by pm (INSTALL_FAILED_INVALID_APK); the package as served installs
        byte[] served = Files.readAllBytes(Paths.get(path));
        Files.write(Paths.get(path), new byte[] { 1, 2, 3 });
        // Start ids 1 and 2 give the two replays distinct commands on fresh service instances.
        Robolectric.buildService(SilentInstallService.class, submitted).create().startCommand(0, 1);
        await(() -> saw(2048) && "[Ninja Run] install failed".equals(title(shadowOf(notifications).getNotification(id))));

        // installed while offline: the server hears of it once the network is back
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the offline case is set up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Files.write(Paths.get(path), served);
        Robolectric.buildService(SilentInstallService.class, submitted).create().startCommand(0, 2);
        await(() -> saw(4096) && "[Ninja Run] installed".equals(title(shadowOf(notifications).getNotification(id))));
        // The install made while offline leaves exactly one queued task, of type 501 for the
        // package.
        assertEquals(Arrays.asList(new FutureTaskItem(0, 501, NINJA)), DataStore.getSession().getTasks());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network alone does nothing here; the connectivity broadcast is what makes
        // the queue flush, and the wait ends once it is empty.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> DataStore.getSession().getTasks().isEmpty());
    }

    /** The shell's output is read while it runs, so more of it than a pipe holds, asked for or not, still lets the call return. */
    @Test(timeout = 60000)
    public void aShellCommandWritingMoreThanAPipeHoldsReturns() {
        // seq 30000 writes 168,894 bytes, well above the 64 KiB a Linux pipe holds by default,
        // once to stdout and once to stderr.
        CommandResult shown = ShellRunner.runCommands(new String[] { "seq 30000", "seq 30000 >&2" }, false, true);
        assertEquals(Integer.valueOf(0), shown.exitCode);
        // Lines are joined without separators: the last two, 29999 and 30000, give "2999930000".
        assertTrue(shown.stdout.endsWith("2999930000"));
        assertEquals(shown.stdout, shown.stderr);
        // With the third argument false, unlike true above, the command must still return its exit
        // code.
        assertEquals(Integer.valueOf(0), ShellRunner.runCommand("seq 30000", false, false).exitCode);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
