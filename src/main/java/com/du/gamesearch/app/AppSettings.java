/*
 * Holds the user's preferences and update-check state as fields loaded in one pass when the
 * singleton is built, so getters return memory values and setter changes reach the file only when
 * save() commits every field together. The user and push ids are the exception: they are read from
 * the preferences on each call and have no setters here. The singleton is tied to the application
 * object and is rebuilt, reloading all fields, when that object changes.
 */
package com.du.gamesearch.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, read once from the "settings_preference" file. Setters change the values in
 * memory only; save() writes them out.
 */
public class AppSettings {
    /**
     * Rebuilt by getInstance whenever the application object differs, which discards unsaved
     * setter changes.
     */
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences prefs;
    private boolean wifiOnlyDownload;
    private boolean noPicture;
    private boolean deletePackageAfterInstall;
    private boolean showInstallTip;
    private boolean autoInstall;
    private boolean hasNewVersion;
    private boolean updatePending;
    private long lastCheckTime;
    private boolean nightNotified;
    private String currentVersion;
    private String serverUrl;

    private AppSettings(Context context) {
        this.context = context;
        // The same file holds AppState's first_run flag and the sign-in and push keys read below;
        // save() only puts its own keys, so those others are kept.
        prefs = context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE);
        // Defaults apply while a key is absent: Wi-Fi-only downloads, deleting the package after
        // install and the install tip are on; the other flags are off, the check time 0 and the
        // version null.
        wifiOnlyDownload = prefs.getBoolean("wifi_only_download", true);
        noPicture = prefs.getBoolean("no_picture", false);
        deletePackageAfterInstall = prefs.getBoolean("delete_package_after_install", true);
        showInstallTip = prefs.getBoolean("show_install_tip", true);
        autoInstall = prefs.getBoolean("auto_install", false);
        hasNewVersion = prefs.getBoolean("has_new_version", false);
        updatePending = prefs.getBoolean("update_pending", false);
        lastCheckTime = prefs.getLong("last_check_time", 0);
        nightNotified = prefs.getBoolean("night_notified", false);
        currentVersion = prefs.getString("current_version", null);
        // A built-in address is used until one is stored.
        serverUrl = prefs.getString("server_url", "http://gamehall.example/gamehall/intergamehallservice?");
    }

    /**
     * One per application.
     */
    public static synchronized AppSettings getInstance() {
        GameTingApplication application = GameTingApplication.getInstance();
        // Compared by identity with the application object returned now.
        if (instance == null || instance.context != application) {
            instance = new AppSettings(application);
        }
        return instance;
    }

    public void save() {
        // Writes all eleven fields in one commit, which runs synchronously on the calling thread;
        // setter changes not yet saved are lost if the process ends first.
        prefs.edit().putBoolean("wifi_only_download", wifiOnlyDownload)
                .putBoolean("no_picture", noPicture)
                .putBoolean("delete_package_after_install", deletePackageAfterInstall)
                .putBoolean("show_install_tip", showInstallTip)
                .putBoolean("auto_install", autoInstall)
                .putBoolean("has_new_version", hasNewVersion)
                .putBoolean("update_pending", updatePending)
                .putLong("last_check_time", lastCheckTime)
                .putBoolean("night_notified", nightNotified)
                .putString("current_version", currentVersion)
                .putString("server_url", serverUrl).commit();
    }

    /**
     * Downloads go ahead on Wi-Fi; elsewhere the user is asked first while this is on.
     */
    public boolean isWifiOnlyDownload() {
        return wifiOnlyDownload;
    }

    public void setWifiOnlyDownload(boolean wifiOnlyDownload) {
        this.wifiOnlyDownload = wifiOnlyDownload;
    }

    public boolean isNoPicture() {
        return noPicture;
    }

    public void setNoPicture(boolean noPicture) {
        this.noPicture = noPicture;
    }

    public boolean isDeletePackageAfterInstall() {
        return deletePackageAfterInstall;
    }

    public void setDeletePackageAfterInstall(boolean deletePackageAfterInstall) {
        this.deletePackageAfterInstall = deletePackageAfterInstall;
    }

    public boolean isShowInstallTip() {
        return showInstallTip;
    }

    public void setShowInstallTip(boolean showInstallTip) {
        this.showInstallTip = showInstallTip;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public boolean isUpdatePending() {
        return updatePending;
    }

    public void setUpdatePending(boolean updatePending) {
        this.updatePending = updatePending;
    }

    /**
     * 0 until a check time has been stored.
     */
    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public boolean isNightNotified() {
        return nightNotified;
    }

    public void setNightNotified(boolean nightNotified) {
        this.nightNotified = nightNotified;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * The game-hall server address every request is sent to.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * The signed-in user and the push ids are written by the sign-in and push services, not here.
     */
    public boolean isLoggedIn() {
        // Depends only on user_id being present; the user name may still be null.
        return getUserId() != null;
    }

    public String getUserId() {
        // Read from the preferences on each call rather than cached, so a value written by another
        // component is seen at once.
        return prefs.getString("user_id", null);
    }

    public String getUserName() {
        return prefs.getString("user_name", null);
    }

    public String getPushChannelId() {
        return prefs.getString("push_channel_id", null);
    }

    public String getPushUserId() {
        return prefs.getString("push_user_id", null);
    }
}
