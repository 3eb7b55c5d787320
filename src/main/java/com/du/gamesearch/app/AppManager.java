/*
 * Keeps in-memory lists of installed, updatable and ignored apps and keeps an update badge count
 * current. The single instance registers one PackageEventReceiver, whose broadcasts start a
 * BadgeUpdateThread that calls countUpdates. reload clears the three lists and leaves the
 * refilling to ReloadThread, which calls the refresh methods and then sets loaded. The refresh
 * methods, countUpdates and isLoaded consult the lists only while started is true; otherwise the
 * refreshes do nothing and the count comes from AppDataManager.
 */
package com.du.gamesearch.app;

import android.content.Context;
import android.content.IntentFilter;

import com.du.gamesearch.mode.UpdatableAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppManager {
    static AppManager instance;
    private PackageEventReceiver receiver;
    private boolean started = false;
    /**
     * Copy-on-write lists let the reload and badge threads clear, refill and iterate them without
     * locking, and each iterator sees a fixed snapshot.
     */
    private CopyOnWriteArrayList installedPackages = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList updatablePackages = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList ignoredPackages = new CopyOnWriteArrayList();
    /**
     * Volatile so that the value written by ReloadThread is visible to callers of isLoaded on
     * other threads.
     */
    volatile boolean loaded = false;

    /**
     * Needs GameTingApplication.onCreate to have run first, because the receiver is registered on
     * that class's static instance.
     */
    private AppManager() {
        registerReceivers(GameTingApplication.getInstance());
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * The list is cleared before adding, so a null argument leaves it empty rather than keeping
     * stale entries; the two setters below follow the same rule.
     */
    private void setInstalledPackages(List applicationInfos) {
        installedPackages.clear();
        if (applicationInfos != null) {
            installedPackages.addAll(applicationInfos);
        }
    }

    private void setUpdatablePackages(List applicationInfos) {
        updatablePackages.clear();
        if (applicationInfos != null) {
            updatablePackages.addAll(applicationInfos);
        }
    }

    private void setIgnoredPackages(List applicationInfos) {
        ignoredPackages.clear();
        if (applicationInfos != null) {
            ignoredPackages.addAll(applicationInfos);
        }
    }

    final void refreshBadgeCount(Context context) {
        new BadgeUpdateThread(this, context).start();
    }

    private void scanUpdatablePackages() {
        int len = updatablePackages.size();
        for (int i = 0; i < len; i++) {
            UpdatableAppInfo app = (UpdatableAppInfo) this.updatablePackages.get(i);
        }
    }

    private void registerReceivers(Context context) {
        // The null check stops repeated calls from registering the same receiver twice.
        if (this.receiver == null) {
            this.receiver = new PackageEventReceiver(this);
            IntentFilter filter = new IntentFilter("du.gamesearch.intent.action.PACKAGE_ADDED");
            filter.addAction("du.gamesearch.intent.action.PACKAGE_REMOVED");
            // An IntentFilter with a data scheme matches only intents that carry a package: URI,
            // while a filter with no data matches only intents without data, so these two kinds of
            // action are registered through separate filters.
            filter.addDataScheme("package");
            context.registerReceiver(this.receiver, filter);
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("du.gamesearch.intent.action.DOWNLOAD_CHANGED");
            context.registerReceiver(this.receiver, filter2);
            IntentFilter filter3 = new IntentFilter();
            filter3.addAction("du.gamesearch.intent.action.INSTALL_CHANGED");
            context.registerReceiver(this.receiver, filter3);
            IntentFilter filter4 = new IntentFilter();
            filter4.addAction("du.gamesearch.intent.action.IGNORED_STATE_CHANGED");
            context.registerReceiver(this.receiver, filter4);
            IntentFilter filter5 = new IntentFilter();
            filter5.addAction("du.gamesearch.intent.action.INSTALLEDLIST_INITIALIZED");
            filter5.addAction("du.gamesearch.intent.action.WHITELIST_INITIALIZED");
            context.registerReceiver(this.receiver, filter5);
            IntentFilter filter7 = new IntentFilter();
            filter7.addAction("du.gamesearch.intent.action.PRE_PACKAGE_EVENT");
            filter7.addDataScheme("package");
            context.registerReceiver(this.receiver, filter7);
        }
    }

    public int countUpdates(Context context) {
        // When started is false the live list is skipped and the stored count from AppDataManager
        // is returned instead.
        if (this.started) {
            int newineed = 0;
            Iterator it = updatablePackages.iterator();
            while (it.hasNext()) {
                UpdatableAppInfo pm = (UpdatableAppInfo) it.next();
                if (!pm.isIgnoreUpdate()) {
                    newineed++;
                }
            }
            // This is the non-ignored updatable entries. For example, 3 updatable with 1 ignored
            // gives 2.
            return newineed;
        }
        return AppDataManager.getInstance(context).getUpdateCount();
    }

    public List getUpdatablePackages() {
        // Returns a copy, so callers can change the result without touching the shared list.
        return new ArrayList(updatablePackages);
    }

    public void refreshInstalledPackages(Context context) {
        if (this.started) {
            List localInstalledPackages = AppDataManager.getInstance(context).getInstalledApps();
            setInstalledPackages(localInstalledPackages);
        }
    }

    public void refreshUpdatablePackages(Context context) {
        if (this.started) {
            List localUpdatablePackages = AppDataManager.getInstance(context).getUpdatableApps(false);
            setUpdatablePackages(localUpdatablePackages);
            scanUpdatablePackages();
        }
    }

    public boolean isLoaded() {
        // Reports false while started is false, even after ReloadThread has set loaded.
        if (this.started) {
            return this.loaded;
        }
        return false;
    }

    public List getInstalledPackages() {
        return new ArrayList(installedPackages);
    }

    public void refreshIgnoredPackages(Context context) {
        if (this.started) {
            List localIgnoredPackages = AppDataManager.getInstance(context).getIgnoredPackages();
            setIgnoredPackages(localIgnoredPackages);
        }
    }

    public void reload() {
        // The lists are cleared on the caller's thread before the reload thread starts, so readers
        // may see empty lists until ReloadThread refills them.
        this.installedPackages.clear();
        this.updatablePackages.clear();
        this.ignoredPackages.clear();
        new ReloadThread(this).start();
    }
}
