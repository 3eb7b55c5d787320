/*
 * Tracks each download's state in a static map of PackageMode keyed by package name, filled from
 * the stored downloads when the singleton is built and kept current by saveMode, the completion
 * receiver, install handling and removal reports. Each download's package name, version, source,
 * patch flag, label and game id travel as a JSON string in the stored download's app data, written
 * by toAppData and read by parseMark; toPackageMode turns a stored download into the numeric
 * status codes the UI uses. Most public entry points first call context() so the manager exists,
 * then hand the work to a thread object; state changes reach listeners through
 * BroadcastActions.sendPackageMode.
 */
package com.du.gamesearch.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.broadcast.NotificationHelper;
import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamesearch.download.DownloadHelper;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadRecord;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.PackageMark;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.AppInstallTools;
import com.du.gamesearch.tools.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's downloads: every operation runs on its own worker thread, and each package's state
 * (a PackageMode, kept by package name) goes to the package listeners when it changes.
 */
public class DownloadManager {
    public static final String TAG = "DownloadManager";
    public static final boolean DEBUG = false;
    /** Below the external storage root. */
    public static final String downloadDir = "dumarket/GameSearch/download";
    /** Diff updates whose merge has been asked for and not yet ended. */
    public static final List<PackageMode> pendingPackages = Collections.synchronizedList(new ArrayList<PackageMode>());

    /**
     * A copy-on-write set, so listeners can be added or removed while the live set returned by
     * getPackageListeners is being iterated.
     */
    private static final Set<PackageListener> packageListeners = new CopyOnWriteArraySet<PackageListener>();
    /**
     * Touched from worker threads and main-thread receivers; one entry per package, so a later
     * download of the same package replaces the earlier one.
     */
    private static final Map<String, PackageMode> modes = new ConcurrentHashMap<String, PackageMode>();
    private static DownloadManager instance;

    private final Context context;
    /**
     * Bound to the main looper so toasts and messages 10 and 11 posted from worker threads are
     * handled on the UI thread.
     */
    private final DownloadMessageHandler handler = new DownloadMessageHandler(Looper.getMainLooper());

    /**
     * Loads the state of every stored download and listens for finished downloads and installed
     * packages.
     */
    private DownloadManager(Context context) {
        this.context = context;
        // The map is static, so a manager rebuilt for a new application object starts again from
        // the stored downloads only.
        modes.clear();
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context)) {
            PackageMode mode = toPackageMode(item);
            // A download whose app data lacks a package name gets no entry and can then be found
            // neither by package nor by url.
            if (mode.packageName != null) {
                modes.put(mode.packageName, mode);
            }
        }
        DownloadHelper.setProgressCallback(new DownloadProgressListener());
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 when the intent carries no id.
                onDownloadComplete(intent.getLongExtra("download_id", -1L));
            }
        }, new IntentFilter(DownloadHelper.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, and a filter with a data scheme is needed
        // for them to match.
        packageFilter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The scheme-specific part of the package: URI is the package name; the work
                // leaves the main thread.
                new PackageTaskThread(intent.getData().getSchemeSpecificPart()).start();
            }
        }, packageFilter);
    }

    /** One manager per application. */
    public static synchronized DownloadManager getInstance() {
        GameTingApplication application = GameTingApplication.getInstance();
        // A rebuild registers both receivers again on the new application context and reloads the
        // state map.
        if (instance == null || instance.context != application) {
            instance = new DownloadManager(application);
        }
        return instance;
    }

    private static Context context() {
        // Calling this also creates the manager on first use, which is why entry points call it
        // and discard the result: the receivers and state map exist before any worker runs.
        return getInstance().context;
    }

    public static void startDownload(DownloadTask task, DownloadListener callback) {
        context();
        // Three attempts, and not treated as an automatic update, so the Wi-Fi-only setting does
        // not stop it.
        new DownloadHandlerThread("download " + task.getDownloadUrl(), task, callback, 3, false).start();
    }

    /**
     * Runs the whole transfer on the calling thread, then tells callback how it ended. An automatic
     * update off Wi-Fi, when the user allows downloads on Wi-Fi only, only shows a toast.
     */
    static void handleDownloadTask(DownloadTask task, DownloadListener callback, int attempts,
            boolean isAutoUpdate) {
        Context context = context();
        String url = task.getDownloadUrl();
        // In this case the callback is never called; only the toast is posted.
        if (isAutoUpdate && AppSettings.getInstance().isWifiOnlyDownload()
                && !NetworkUtils.isWifiConnected(context)) {
            getInstance().handler.post(new WifiOnlyToastRunnable(context));
            return;
        }
        long id = -1L;
        // -1 means there is room; otherwise id stays -1 and the insufficient-space code is
        // reported at the end.
        int code = verifyDiskSpaceByURL(task.getFileSize());
        if (code == -1) {
            // Removes every stored download of this url, duplicates included, with their files;
            // the loop ends when no download of the url is left.
            for (DownloadItemOutput old = DownloadUtil.getDownloadInfo(context, url); old != null;
                    old = DownloadUtil.getDownloadInfo(context, url)) {
                DownloadUtil.removeDownload(context, true, old.getDownloadId());
            }
            File dest = DownloadUtil.composeDestination(context, url, downloadDir, getPackageName(task));
            // a new download starts from an empty file
            dest.delete();
            id = DownloadUtil.addDownload(context, url, task.getGameName(), toAppData(task), dest);
            DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, id);
            // Listeners see the new download's state before the transfer starts.
            saveMode(toPackageMode(item));
            context.sendBroadcast(new Intent(BroadcastActions.CommentBroadcast).putExtra("pkgname", task.getPackageName()));
            NotificationHelper.showDownloadStarted(item);
            DownloadHelper.download(context, id, attempts);
            // The transfer has returned, so the stored state is read again to see how it ended.
            item = DownloadUtil.getDownloadInfo(context, id);
            // Any status but failed counts as success, including a download that was removed
            // meanwhile and is now null.
            if (item == null || item.getStatus() != DownloadStatus.STATUS_FAILED) {
                if (callback != null) {
                    callback.onDownloadResult(url, true, id, dest.getAbsolutePath(), null);
                }
                return;
            }
            // Only a failed transfer reaches here with an id; its stored error code replaces -1.
            code = item.getErrorCode();
        }
        if (callback != null) {
            callback.onDownloadResult(url, false, id, null, code);
        }
    }

    /** Called on the main thread when a transfer has ended successful or failed. */
    private static void onDownloadComplete(long id) {
        // A download removed before its completion is handled is ignored.
        DownloadItemOutput item = DownloadUtil.getDownloadInfo(context(), id);
        if (item == null) {
            return;
        }
        PackageMode mode = toPackageMode(item);
        boolean successful = item.getStatus() == DownloadStatus.STATUS_SUCCESSFUL;
        // A finished patch is not saved here; the merge request takes it over. Other successes and
        // every failure are saved as they are.
        if (successful && mode.diffUpdate) {
            new SendMergeRequestThread(mode).start();
        } else {
            saveMode(mode);
        }
        if (successful) {
            NotificationHelper.showDownloadFinished(item);
            DownloadStatistics.reportDownloadSuccess(context(), item.getTitle());
        } else {
            new BroadcastSendThread().start();
        }
        // Sent after both outcomes, carrying whether the transfer succeeded.
        BroadcastActions.getInstance(context()).sendUpdate(successful);
    }

    public static void pauseDownload(long id) {
        context();
        new PauseDownloadThread(id).start();
    }

    public static void pauseDownloadByUrl(String url) {
        PackageMode mode = findMode(url);
        if (mode != null) {
            pauseDownload(mode.downloadId);
        }
    }

    public static void resumeDownload(long id, DownloadListener callback) {
        context();
        new ResumeDownloadThread(id, callback).start();
    }

    public static void restartDownload(long id, DownloadListener callback) {
        // With no stored download, mode is null and the task gets neither a url nor package
        // details.
        DownloadItemOutput item = DownloadUtil.getDownloadInfo(context(), id);
        PackageMode mode = item != null ? toPackageMode(item) : null;
        new RestartDownloadThread(id, toTask(mode, mode != null ? mode.downloadUrl : null), callback).start();
    }

    public static void restartDownload(String url, DownloadListener callback) {
        PackageMode mode = findMode(url);
        // When the url is not tracked, the id is -1 but the task still carries the url, so it can
        // be added anew.
        new RestartDownloadThread(mode != null ? mode.downloadId : -1L, toTask(mode, url), callback).start();
    }

    /**
     * Fetches the file of id again from its first byte; without a stored download the task is
     * added anew. Returns -1, or the error code.
     */
    static int restartDownloadGames(long id, DownloadTask task) {
        Context context = context();
        DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, id);
        // The room check uses the stored total when there is one, else the task's size.
        int code = verifyDiskSpaceByURL(item != null ? item.getTotalBytes() : task.getFileSize());
        if (code != -1) {
            return code;
        }
        // With neither a stored download nor a url there is nothing to fetch.
        if (item == null && task.getDownloadUrl() == null) {
            return android.app.DownloadManager.ERROR_UNKNOWN;
        }
        if (item != null) {
            DownloadUtil.restartDownload(context, id);
        } else {
            id = DownloadUtil.addDownload(context, task.getDownloadUrl(), task.getGameName(), toAppData(task),
                    DownloadUtil.composeDestination(context, task.getDownloadUrl(), downloadDir, getPackageName(task)));
            // A newly added download is started here, because it never was.
            DownloadUtil.resumeDownload(context, id);
        }
        PackageMode mode = toPackageMode(DownloadUtil.getDownloadInfo(context, id));
        // Forced to the pending code so listeners see the task as queued, whatever the store
        // reports right after the restart.
        mode.status = 4;
        saveMode(mode);
        NotificationHelper.showTaskStatusNotification();
        return -1;
    }

    /** Removes the download of id, its files too. */
    public static void cancelDownload(long id) {
        context();
        new RemoveDownloadThread(id, true).start();
    }

    /** key is the download's url or its package name. */
    public static void cancelDownload(String key) {
        PackageMode mode = findMode(key);
        if (mode != null) {
            cancelDownload(mode.downloadId);
        }
    }

    /** Removes every download and its files. */
    public static void removeAllPackages() {
        List<DownloadItemOutput> items = DownloadUtil.getAllDownloads(context());
        long[] ids = new long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getDownloadId();
        }
        // run() rather than start(), so the removal happens on the calling thread and is over when
        // this returns.
        new RemoveDownloadsThread(ids).run();
    }

    /** Merges the downloaded patch of id into a full package. */
    public static void installDownloaded(long id) {
        context();
        new MergeRequestThread(id).start();
    }

    /** Hands the package file at path to the installer. */
    public static void installGame(Context context, String gameId, String packageName, String path) {
        if (path == null || !new File(path).exists()) {
            // Message 10 is sent when there is no path or no file at it; no copy is started.
            getInstance().handler.sendEmptyMessage(10);
            return;
        }
        new FileCopyHandlerThread("install " + packageName, packageName, path).start();
    }

    static void onPackageCopied(String destPath) {
        Context context = context();
        // An archive the package manager cannot parse sends message 11 and the installer is not
        // opened.
        if (context.getPackageManager().getPackageArchiveInfo(destPath, 0) == null) {
            getInstance().handler.sendEmptyMessage(11);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(destPath)), "application/vnd.android.package-archive");
        // The application context is not an activity, so the installer needs a new task to start
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** packageName was installed: its download is done with. */
    static void handlePackageTask(String packageName) {
        // Removed first, so a second install event for the same package finds nothing and returns.
        PackageMode mode = modes.remove(packageName);
        if (mode == null) {
            return;
        }
        if (AppSettings.getInstance().isDeletePackageAfterInstall()) {
            // the installed app is stored with the download's game id before the download goes
            AppDataManager.getInstance(context()).setUpdateFlag(false);
            DownloadUtil.removeDownload(context(), true, mode.downloadId);
        }
        // The same code AppDataManager sets for an installed package; it is broadcast even when
        // the download is kept, though the package no longer has an entry in the map.
        mode.status = 4096;
        BroadcastActions.getInstance(context()).sendPackageMode(mode);
    }

    /**
     * The state of each game: its download's when there is one, else whether it is installed and
     * whether the listed version is newer.
     */
    public static HashMap<GameInfo, PackageMode> getPackageModes(GameInfo... games) {
        HashMap<GameInfo, PackageMode> result = new HashMap<GameInfo, PackageMode>();
        for (GameInfo game : games) {
            // The concurrent map rejects null keys, so a null package name is looked up as the
            // text "null" and finds nothing.
            PackageMode mode = modes.get(String.valueOf(game.packageName));
            PackageInfo installed = AppInstallTools.getPackageInfo(context().getPackageManager(), game.packageName);
            // && binds tighter than ||: a fresh state is built when there is no download, or when
            // the installed version is at least the listed one and the download is finished (64)
            // or at 512.
            if (mode == null || installed != null && installed.versionCode >= game.versionCode
                    && (mode.status == 64 || mode.status == 512)) {
                // Status 0 when not installed, 8192 when installed older than listed, else 4096;
                // installed 3 with listed 5 gives 8192, installed 5 with listed 5 gives 4096.
                mode = new PackageMode(game.packageName, game.downloadUrl, game.gameName, game.versionName,
                        0, -1L, null, null, installed == null ? 0 : installed.versionCode < game.versionCode ? 8192 : 4096,
                        null, 0L, 0L, false);
                mode.gameId = game.gameId;
                mode.newVersionCode = game.versionCode;
                if (installed != null) {
                    mode.installedVersionName = installed.versionName;
                    mode.installedVersionCode = installed.versionCode;
                }
            }
            result.put(game, mode);
        }
        return result;
    }

    public static void addPackageListener(PackageListener listener) {
        packageListeners.add(listener);
    }

    public static void removePackageListener(PackageListener listener) {
        packageListeners.remove(listener);
    }

    public static Set<PackageListener> getPackageListeners() {
        return packageListeners;
    }

    /** Keeps mode as its package's state and hands it to the package listeners. */
    public static void saveMode(PackageMode mode) {
        // A state without a package name is still broadcast but not kept.
        if (mode.packageName != null) {
            modes.put(mode.packageName, mode);
        }
        BroadcastActions.getInstance(context()).sendPackageMode(mode);
    }

    /** The download of url, or of the package key. */
    private static PackageMode findMode(String key) {
        // Tries the key as a package name first, then scans every state for an equal url.
        PackageMode mode = modes.get(String.valueOf(key));
        if (mode != null) {
            return mode;
        }
        for (PackageMode candidate : modes.values()) {
            if (candidate.downloadUrl != null && candidate.downloadUrl.equals(key)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Without a mode the task carries only the url.
     */
    private static DownloadTask toTask(PackageMode mode, String url) {
        DownloadTask task = new DownloadTask();
        task.setDownloadUrl(url);
        if (mode != null) {
            task.setPackageName(mode.packageName);
            task.setGameName(mode.label);
            task.setGameId(mode.gameId);
            task.setVersionName(mode.newVersionName);
            task.setSourceType(mode.sourceType);
            task.setDiffUpdate(mode.diffUpdate);
            task.setFileSize(mode.totalSize);
        }
        return task;
    }

    private static String toAppData(DownloadTask task) {
        try {
            // The keys here must match the ones parseMark reads; org.json drops a key whose value
            // is null, so an absent package name or label comes back as null.
            return new JSONObject().put("pkg", task.getPackageName()).put("version", task.getVersionName())
                    .put("source", task.getSourceType()).put("flag", task.isDiffUpdate())
                    .put("label", task.getGameName()).put("gameid", task.getGameId()).toString();
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need not catch it.
            throw new IllegalArgumentException(e);
        }
    }

    /** Reads what toAppData wrote; fields it lacks stay empty. */
    static PackageMark parseMark(String appData) {
        PackageMark mark = new PackageMark();
        try {
            JSONObject json = new JSONObject(appData);
            // optString with a null default gives null for a missing key; optInt and optBoolean
            // below give 0 and false.
            mark.packageName = json.optString("pkg", null);
            mark.version = json.optString("version", null);
            mark.sourceType = json.optInt("source");
            mark.flag = json.optBoolean("flag");
            mark.label = json.optString("label", null);
            mark.gameId = json.optString("gameid", null);
        } catch (JSONException e) {
            // Malformed text is only logged; the mark keeps its unset fields and the download gets
            // no package name.
            android.util.Log.w(TAG, "app data " + appData, e);
        }
        return mark;
    }

    /**
     * The state of a stored download; a finished patch shows its merge's state when one was
     * asked for.
     */
    public static PackageMode toPackageMode(DownloadItemOutput item) {
        PackageMark mark = parseMark(item.getAppData());
        int status;
        // Any status not listed, such as successful, maps to 64.
        switch (item.getStatus()) {
            case STATUS_PENDING:
                status = 4;
                break;
            case STATUS_RUNNING:
                status = 8;
                break;
            case STATUS_PAUSED:
                status = 16;
                break;
            case STATUS_FAILED:
                status = 32;
                break;
            default:
                status = 64;
        }
        File file = new File(item.getDestPath());
        PackageMode mode = new PackageMode(mark.packageName, item.getUrl(), mark.label, mark.version,
                mark.sourceType, item.getDownloadId(), file.getAbsolutePath(), file.getName(), status,
                status == 32 ? Integer.valueOf(item.getErrorCode()) : null,
                item.getCurrentBytes(), item.getTotalBytes(), mark.flag);
        mode.gameId = mark.gameId;
        // A finished patch takes its size as patchSize, and the stored merge record, when there is
        // one, overrides status and fail count.
        if (status == 64 && mark.flag) {
            mode.patchSize = item.getTotalBytes();
            DownloadRecord record = DataStore.getInstance().findRecord(mark.packageName);
            if (record != null) {
                mode.status = record.status;
                mode.failCount = record.retryCount;
                // At 512 savePath points at the package file beside the patch, the same path
                // deleteDownloadItemFiles removes.
                if (record.status == 512) {
                    mode.savePath = mode.savePath + ".apk";
                }
            }
        }
        return mode;
    }

    /** -1 when the download folder has room for totalBytes, else the error code. */
    static int verifyDiskSpaceByURL(long totalBytes) {
        // Strictly greater, so exactly equal free space is refused: with 100 bytes free and 100
        // needed the code is the insufficient-space error.
        return NetworkUtils.getFreeSpace() > totalBytes ? -1 : android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE;
    }

    static String getPackageName(DownloadTask task) {
        return task.getPackageName();
    }

    /** The downloaded file and the package merged from it. */
    static void deleteDownloadItemFiles(DownloadItemOutput item) {
        new File(item.getDestPath()).delete();
        // Both are deleted; a missing file is simply left as it is.
        new File(item.getDestPath() + ".apk").delete();
    }

    static void reportRemoved(String packageName, String url, long id) {
        PackageMode mode = packageName != null ? modes.get(packageName) : null;
        // Only dropped when the map still holds this same download, so a newer download of the
        // package is not cleared by an older one's removal.
        if (mode != null && mode.downloadId == id) {
            modes.remove(packageName);
            // Status 0, the same code getPackageModes gives a package that is not installed.
            mode.status = 0;
            BroadcastActions.getInstance(context()).sendPackageMode(mode);
        }
        // The notification is cancelled by url even when no state matched.
        NotificationHelper.cancelNotificationByTag(url);
    }

    public static Map<DownloadStatus, Integer> getStatusCounts() {
        Map<DownloadStatus, Integer> counts = new EnumMap<DownloadStatus, Integer>(DownloadStatus.class);
        for (DownloadStatus status : DownloadStatus.values()) {
            // Every status starts at 0, so the get below never returns null to unbox.
            counts.put(status, 0);
        }
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context())) {
            counts.put(item.getStatus(), counts.get(item.getStatus()) + 1);
        }
        return counts;
    }
}
