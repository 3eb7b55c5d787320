package com.du.gamesearch.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.mode.PackageMark;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.mode.UpdatableItem;
import com.du.gamesearch.tools.install.InstallPacket;
import com.du.gamesearch.tools.install.InstallStatus;
import com.du.gamesearch.tools.install.SilentInstallService;
import com.du.gamesearch.ui.GameDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed apps (kept in the database), the server's updates for them and the packages whose
 * updates the user ignores.
 */
public class AppDataManager {
    private static AppDataManager instance;

    private final Context context;
    private final SharedPreferences ignored;
    private List<UpdatableItem> updatableItems = new ArrayList<UpdatableItem>();
    private List<UpdatableAppInfo> updatableApps;

    private AppDataManager(Context context) {
        this.context = context;
        ignored = context.getSharedPreferences("ignored_updates", Context.MODE_PRIVATE);
    }

    /**
     * One per application.
     */
    public static synchronized AppDataManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppDataManager(application);
        }
        return instance;
    }

    /**
     * The stored apps; one stored without a game id takes the one the update reply gives its package.
     */
    public List<AppInfo> getInstalledApps() {
        List<AppInfo> apps = DataStore.getSession().getAppInfos();
        for (AppInfo app : apps) {
            for (UpdatableItem item : updatableItems) {
                if (app.getGameId() == null && app.getPackageName().equals(item.getPackageName())) {
                    app.setGameId(item.getGameId());
                }
            }
        }
        return apps;
    }

    public int getInstalledCount() {
        return getInstalledApps().size();
    }

    /**
     * Stores the installed apps that are not part of the system afresh, each with the given
     * updatable flag and the game id known for it: stored before, or its download's.
     */
    public synchronized void setUpdateFlag(boolean updatable) {
        Map<String, String> gameIds = new HashMap<String, String>();
        for (AppInfo app : getInstalledApps()) {
            gameIds.put(app.getPackageName(), app.getGameId());
        }
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context)) {
            PackageMark mark = DownloadManager.parseMark(item.getAppData());
            if (mark.gameId != null) {
                gameIds.put(mark.packageName, mark.gameId);
            }
        }
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = pi.applicationInfo;
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppInfo app = new AppInfo(null, pi.packageName, null, pi.versionCode, new File(ai.sourceDir).length(),
                        pm.getApplicationLabel(ai).toString(), false, null, null, 0, gameIds.get(pi.packageName), updatable, null, 0);
                app.setVersion(pi.versionName);
                apps.add(app);
            }
        }
        DataStore.getSession().saveAppInfos(apps);
        updatableApps = null;
    }

    /**
     * Takes the server's update list for the stored apps.
     */
    public synchronized void saveUpdatableList(List<UpdatableItem> items) {
        updatableItems = items;
        updatableApps = null;
    }

    /**
     * The stored apps the server offers a newer version for, without the ignored ones when skipIgnored.
     */
    public synchronized List<UpdatableAppInfo> getUpdatableApps(boolean skipIgnored) {
        if (updatableApps == null) {
            Map<String, AppInfo> installed = new HashMap<String, AppInfo>();
            for (AppInfo app : getInstalledApps()) {
                installed.put(app.getPackageName(), app);
            }
            updatableApps = new ArrayList<UpdatableAppInfo>();
            for (UpdatableItem item : updatableItems) {
                AppInfo app = installed.get(item.getPackageName());
                if (app != null && item.isEnabled() && app.getVersionCode() < item.getNewVersionInt()) {
                    UpdatableAppInfo update = new UpdatableAppInfo(app.getId(), app.getPackageName(), app.getClassName(),
                            app.getVersionCode(), app.getSize(), app.getDisplayName(), item.isForceUpdate(), null, null,
                            0, item.getNewVersion(), item.getNewVersionInt(), item.getDownloadUrl(),
                            item.getPublishDate(), item.getNewSize(), ignored.contains(app.getPackageName()),
                            item.getServerSign(), item.getGameId(), item.getIconUrl(), item.isEnabled(),
                            item.getPatchUrl(), item.getPatchSize());
                    // the installed version, shown beside the new one
                    update.setVersion(app.getVersion());
                    updatableApps.add(update);
                }
            }
        }
        List<UpdatableAppInfo> list = new ArrayList<UpdatableAppInfo>();
        for (UpdatableAppInfo app : updatableApps) {
            if (!skipIgnored || !app.isIgnoreUpdate()) {
                list.add(app);
            }
        }
        return list;
    }

    /**
     * The updatable app of the game, or null.
     */
    public UpdatableAppInfo getAppInfo(String gameId, boolean skipIgnored) {
        for (UpdatableAppInfo app : getUpdatableApps(skipIgnored)) {
            if (gameId != null && gameId.equals(app.getGameId())) {
                return app;
            }
        }
        return null;
    }

    /**
     * The number of updates not ignored.
     */
    public int getUpdateCount() {
        return getUpdatableApps(true).size();
    }

    public List<String> getIgnoredPackages() {
        return new ArrayList<String>(ignored.getAll().keySet());
    }

    /**
     * Ignores the package's updates, or takes them back in.
     */
    public void setIgnored(boolean ignore, String packageName) {
        if (ignore) {
            ignored.edit().putBoolean(packageName, true).commit();
        } else {
            ignored.edit().remove(packageName).commit();
        }
        clearMemory();
        BroadcastActions.getInstance(context).sendIgnoredChanged(ignore);
    }

    /**
     * Opens the details of a game; without a game id the package name finds it.
     */
    public void showDetail(Activity activity, String gameName, String gameId, String packageName) {
        activity.startActivity(new Intent(activity, GameDetailsActivity.class).putExtra("gameid", gameId)
                .putExtra("gamename", gameName).putExtra("pkgname", packageName));
    }

    /**
     * Hands the finished download of id to the silent installer; null when there is no such
     * download, or it is a patch (merged into a package first).
     */
    public ComponentName submitInstall(Long downloadId, boolean silent) {
        DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, downloadId);
        PackageMode mode = item == null ? null : DownloadManager.toPackageMode(item);
        if (mode == null || mode.diffUpdate) {
            return null;
        }
        InstallPacket packet = new InstallPacket();
        packet.title = mode.label;
        packet.fullName = mode.packageName;
        packet.downloadId = downloadId;
        packet.filePath = mode.savePath;
        packet.url = mode.downloadUrl;
        packet.category = mode.downloadUrl;
        packet.silent = silent;
        return context.startService(new Intent(context, SilentInstallService.class).putExtra("packet", packet));
    }

    /**
     * The package of the download is installed: the download is done with.
     */
    public void markInstalled(String packageName, long downloadId) {
        DownloadManager.handlePackageTask(packageName);
    }

    /**
     * The package now runs the downloaded version: its update leaves the list.
     */
    public synchronized void updateVersion(String packageName, long downloadId) {
        List<UpdatableItem> items = new ArrayList<UpdatableItem>();
        for (UpdatableItem item : updatableItems) {
            if (!packageName.equals(item.getPackageName())) {
                items.add(item);
            }
        }
        saveUpdatableList(items);
    }

    /**
     * Shows the install state on the package's download while it is kept.
     */
    public void updateInstallStatus(String packageName, long downloadId, InstallStatus status, int progress) {
        DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, downloadId);
        if (item != null) {
            PackageMode mode = DownloadManager.toPackageMode(item);
            mode.status = status == InstallStatus.INSTALLING ? 1024 : status == InstallStatus.INSTALLED ? 4096 : 2048;
            DownloadManager.saveMode(mode);
        }
    }

    /**
     * Drops the built update list; it is built again when next asked for.
     */
    public synchronized void clearMemory() {
        updatableApps = null;
    }

    /**
     * Closes the database until it is next used.
     */
    public void release() {
        DataStore.getSession().close();
    }
}
