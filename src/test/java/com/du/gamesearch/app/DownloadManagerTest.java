/*
 * Before each test, GameHallServer starts on a free port, and ShadowStatFs registers free space
 * for external storage. A PackageListener is also added to record every PackageMode each package
 * reaches. download() starts a DownloadManager download with a Result and returns at its first
 * callback. await() pumps the main looper every 10 ms until a condition holds, failing after 30 s.
 * Tests then compare saved files with bytes fetched straight from the server, and check the
 * statuses recorded, the notifications and DownloadUtil's records.
 */
package com.du.gamesearch.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamesearch.download.DownloadHelper;
import com.du.gamesearch.download.DownloadService;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.stub.GameHallServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads through DownloadManager from the game-hall stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final String NINJA = "com.example.ninjarun";
    private static final String ZOMBIE = "com.example.zombietower";

    private HttpServer server;
    private Context context;
    /** Every state each package went through, in order. */
    private final Map<String, List<PackageMode>> states = new ConcurrentHashMap<String, List<PackageMode>>();
    /**
     * Reports may come from download threads, which is why states and each history are concurrent
     * collections.
     */
    private final PackageListener listener = new PackageListener() {
        @Override
        public void onPackage(PackageMode mode) {
            history(mode.packageName).add(mode);
        }
    };

    /**
     * The fields are volatile because the callbacks run on other threads while the test polls
     * done. done is written last, so the other fields are already set when the test sees it. The
     * restart callback leaves downloadId alone, and the resume callback leaves savePath alone.
     */
    static class Result implements DownloadListener {
        volatile boolean done;
        volatile boolean successful;
        volatile long downloadId;
        volatile String savePath;
        volatile Integer reason;

        @Override
        public void onDownloadResult(String url, boolean successful, long downloadId, String savePath, Integer reason) {
            this.successful = successful;
            this.downloadId = downloadId;
            this.savePath = savePath;
            this.reason = reason;
            done = true;
        }

        @Override
        public void onRestartDownloadResult(String url, String savePath, boolean successful, Integer reason) {
            this.successful = successful;
            this.savePath = savePath;
            done = true;
        }

        @Override
        public void onResumeDownloadResult(String url, boolean successful, Integer reason) {
            this.successful = successful;
            this.reason = reason;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; task() and served() read back the port it
        // got.
        server = GameHallServer.start(0);
        context = GameTingApplication.getInstance();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        DownloadManager.getInstance();
        DownloadManager.addPackageListener(listener);
    }

    @After
    public void tearDown() {
        DownloadManager.removePackageListener(listener);
        // The listener is removed so that later tests' downloads do not add to this instance's
        // states.
        server.stop(0);
    }

    private List<PackageMode> history(String packageName) {
        // putIfAbsent keeps one list per package even if two threads report the same package's
        // first state at once.
        states.putIfAbsent(packageName, new CopyOnWriteArrayList<PackageMode>());
        return states.get(packageName);
    }

    private boolean saw(String packageName, int status) {
        for (PackageMode mode : history(packageName)) {
            if (mode.status == status) {
                return true;
            }
        }
        return false;
    }

    private DownloadTask task(String packageName, String path, long size) {
        DownloadTask task = new DownloadTask();
        task.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        task.setPackageName(packageName);
        task.setGameName(packageName);
        task.setVersionName("1");
        task.setFileSize(size);
        return task;
    }

    /**
     * Fails with "timed out" once 30 s pass. The last idle runs callbacks posted after the
     * condition came true, so asserts see them.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Result download(DownloadTask task) throws Exception {
        final Result result = new Result();
        DownloadManager.startDownload(task, result);
        await(() -> result.done);
        return result;
    }

    /** The package as the stand-in serves it at path. */
    private byte[] served(String path) throws Exception {
        // Fetches the file from the server directly, giving the reference bytes a saved file must
        // match.
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openStream().readAllBytes();
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void startDownloadSavesTheWholeFileAndTellsTheListeners() throws Exception {
        Result result = download(task(NINJA, "/file/1001.apk", 1048576));

        assertTrue(result.successful);
        assertArrayEquals(served("/file/1001.apk"), read(result.savePath));
        // The Result callback can come before status 64 is recorded, so that status is waited for
        // separately.
        await(() -> saw(NINJA, 64));
        assertEquals(4, history(NINJA).get(0).status);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(201) != null);
    }

    @Test
    public void pausedDownloadResumesFromWhereItStopped() throws Exception {
        // At the first progress report strictly between 0 and the total, the callback pauses the
        // download. It then spins inside the callback until DownloadUtil shows the paused status,
        // so the pause is recorded before the callback returns.
        DownloadHelper.setProgressCallback(new DownloadProgressListener() {
            boolean paused;

            @Override
            public void onDownloading(long id, String url, String destPath, String fileName, String appData,
                    long current, long total) {
                super.onDownloading(id, url, destPath, fileName, appData, current, total);
                if (!paused && current > 0 && current < total) {
                    paused = true;
                    DownloadManager.pauseDownload(id);
                    while (DownloadUtil.getDownloadInfo(context, id).getStatus() != DownloadStatus.STATUS_PAUSED) {
                        Thread.yield();
                    }
                }
            }
        });
        // download() returns at the first Result callback, so status 16 is awaited afterwards.
        final Result result = download(task(ZOMBIE, "/file/1002.apk", 2097152));
        await(() -> saw(ZOMBIE, 16));
        long kept = new File(result.savePath).length();
        // A partial file must remain: more than zero bytes, but fewer than the full 2097152.
        assertTrue(kept > 0 && kept < 2097152);
        assertEquals(DownloadStatus.STATUS_PAUSED, DownloadUtil.getDownloadInfo(context, result.downloadId).getStatus());

        final int before = history(ZOMBIE).size();
        Result resumed = new Result();
        DownloadManager.resumeDownload(result.downloadId, resumed);
        // The resumed run is judged by the stored status and by status 64; the test expects the
        // Result passed to resumeDownload never to be called.
        await(() -> DownloadUtil.getDownloadInfo(context, result.downloadId).getStatus() == DownloadStatus.STATUS_SUCCESSFUL
                && saw(ZOMBIE, 64));
        assertFalse(resumed.done);
        assertArrayEquals(served("/file/1002.apk"), read(result.savePath));
        PackageMode firstReport = null;
        // Only reports made after the resume are scanned, from index before onward, and the first
        // one with status 8 is kept.
        for (PackageMode mode : history(ZOMBIE).subList(before, history(ZOMBIE).size())) {
            if (mode.status == 8 && firstReport == null) {
                firstReport = mode;
            }
        }
        // the resumed transfer starts from the bytes kept
        assertEquals(kept, firstReport.downloadedSize);
    }

    @Test
    public void restartFetchesTheFileAgain() throws Exception {
        Result first = download(task(NINJA, "/file/1001.apk", 1048576));
        // Empties the saved file, so matching bytes afterwards show it was fetched again into the
        // same path.
        new FileOutputStream(first.savePath).close();

        final Result restarted = new Result();
        DownloadManager.restartDownload(first.downloadId, restarted);
        await(() -> restarted.done && DownloadUtil.getDownloadInfo(context, first.downloadId).getStatus() == DownloadStatus.STATUS_SUCCESSFUL);
        assertTrue(restarted.successful);
        assertEquals(first.savePath, restarted.savePath);
        assertArrayEquals(served("/file/1001.apk"), read(first.savePath));
    }

    @Test
    public void cancelRemovesOneDownloadAndRemoveAllTheRest() throws Exception {
        final Result ninja = download(task(NINJA, "/file/1001.apk", 1048576));
        Result zombie = download(task(ZOMBIE, "/file/1002.apk", 2097152));

        // The cancelled download's file and record disappear, and status 0 is reported, while the
        // other download's file stays.
        DownloadManager.cancelDownload(ninja.downloadId);
        await(() -> !new File(ninja.savePath).exists() && saw(NINJA, 0));
        assertNull(DownloadUtil.getDownloadInfo(context, ninja.downloadId));
        assertTrue(new File(zombie.savePath).exists());

        // Checked right away without await: removeAllPackages has deleted the file and every
        // record by the time it returns.
        DownloadManager.removeAllPackages();
        assertFalse(new File(zombie.savePath).exists());
        assertTrue(DownloadUtil.getAllDownloads(context).isEmpty());
    }

    @Test
    public void failingUrlIsReportedWithItsErrorCode() throws Exception {
        // The server serves nothing at this path, and its 404 comes back as the reason.
        Result result = download(task("com.example.none", "/file/9999.apk", 1000));

        assertFalse(result.successful);
        assertEquals(Integer.valueOf(404), result.reason);
        await(() -> saw("com.example.none", 32));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(202) != null);
        // the started notification (200) was posted first; the failed one still opens with its own id
        Intent opened = shadowOf(shadowOf(notifications).getNotification(202).contentIntent).getSavedIntent();
        assertEquals(202L, opened.getLongExtra("notification_id", 0));
    }

    @Test
    public void noRoomForTheFileIsReportedBeforeDownloading() throws Exception {
        // 1L << 40 bytes is 1 TiB, more than the registered free space, so the download is refused
        // and no record is ever added.
        Result result = download(task(NINJA, "/file/1001.apk", 1L << 40));

        assertFalse(result.successful);
        assertEquals(Integer.valueOf(android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE), result.reason);
        assertTrue(DownloadUtil.getAllDownloads(context).isEmpty());
    }

    @Test
    public void downloadServicePicksUpDownloadsLeftWaiting() throws Exception {
        DownloadTask task = task(NINJA, "/file/1001.apk", 1048576);
        // The record is written straight through DownloadUtil, with no DownloadManager call. The
        // service, started with flags 0 and start id 1, must find it and finish it.
        final File dest = DownloadUtil.composeDestination(context, task.getDownloadUrl(), DownloadManager.downloadDir, NINJA);
        final long id = DownloadUtil.addDownload(context, task.getDownloadUrl(), NINJA, "{\"pkg\":\"" + NINJA + "\"}", dest);

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        await(() -> DownloadUtil.getDownloadInfo(context, id).getStatus() == DownloadStatus.STATUS_SUCCESSFUL && saw(NINJA, 64));
        assertArrayEquals(served("/file/1001.apk"), read(dest.getPath()));
    }

    @Test
    public void downloadedPatchIsMergedWithTheInstalledPackage() throws Exception {
        // Version 5 of the package is written to app storage and registered as installed, with
        // that file as its source. The downloaded patch is then merged with it, the result is
        // written to savePath plus ".apk", and the DataStore record ends at status 512.
        File installed = new File(context.getFilesDir(), "zombie-5.apk");
        Files.write(installed.toPath(), served("/file/1002-5.apk"));
        PackageInfo info = new PackageInfo();
        info.packageName = ZOMBIE;
        info.versionCode = 5;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ZOMBIE;
        info.applicationInfo.sourceDir = installed.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);

        DownloadTask task = task(ZOMBIE, "/patch/1002-5.patch", 1000);
        task.setDiffUpdate(true);
        Result result = download(task);
        await(() -> saw(ZOMBIE, 512));

        assertTrue(result.successful);
        assertArrayEquals(served("/file/1002.apk"), read(result.savePath + ".apk"));
        assertEquals(512, DataStore.getInstance().findRecord(ZOMBIE).status);
    }
}
