/*
 * Refreshes locally cached app data in the background. It first resets the update flag when the
 * installed-list time is unset, a day or more old, or the installed table is empty. It then
 * broadcasts a refresh start, requests the white list, recomputes version and MD5 for each stored
 * app, and requests the updatable list. Replies arrive through WhiteListListener and
 * UpdatableListListener, whose threads store the data, record the time through the setters here
 * and broadcast the change. Times are longs in the private "config" preferences, where -1 means
 * never stored.
 */
package com.du.gamesearch.work;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.db.DataStoreSession;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.tools.AppInstallTools;
import com.du.gamesearch.tools.FileUtils;

import java.util.Date;
import java.util.List;

/**
 * 检查安装应用列表，白名单是否定时更新
 */
public class ScheduledRefreshTask implements Runnable {
    Context context;

    public ScheduledRefreshTask(Context context) {
        this.context = context;
    }

    /**
     * The value passed here comes from runRefresh, which passes false.
     */
    private void saveUpdateFlag(boolean isSaveUpdate){
        AppDataManager manager = AppDataManager.getInstance(context);
        manager.setUpdateFlag(isSaveUpdate);
    }

    /**
     * Sets the flag and stamps the installed-list time with now when needed; both blocks below can
     * run in one call.
     */
    private void refreshInstalledIfStale(boolean isSaveUpdate) {
        boolean timeMayStale = false;
        AppDataManager manager = AppDataManager.getInstance(context);
        Long installedTime = getInstalledUpdateTime();

        // The getter returns -1 when nothing is stored, which forces a refresh. A stored 0 counts
        // as a time, but DayElapsedChecker still reports it as stale.
        boolean hasTime = installedTime != null && installedTime >= 0;
        boolean needFresh = !hasTime;
        if (hasTime) {
            DayElapsedChecker checker = new DayElapsedChecker(ScheduledRefreshTask.this);
            timeMayStale = checker.isStale(installedTime);
            needFresh = timeMayStale;
        }

        if (needFresh) {
            //第一次或者已经到了更新安装时间，此时更新安装列表
            saveUpdateFlag(isSaveUpdate);
            setInstalledUpdateTime(new Date().getTime());
        }

        // True when the table has at least one row. A count of 0 makes the block below reset the
        // flag and time even within the day.
        boolean isEmptyTable = (manager.getInstalledCount() > 0);

        if (!isEmptyTable) {
        	//如果空表则更新时间
            saveUpdateFlag(isSaveUpdate);
            setInstalledUpdateTime(new Date().getTime());
        }
    }

    /**
     * Returns false, so an unset white-list time is never replaced by now.
     */
    private boolean isForcedRefresh(){
        return false;
    }
    
    /**
     * Called by WhiteListThread after the white list is saved; a white-list change is announced as
     * an installed-list change.
     */
    final void notifyInstalledChanged() {
        BroadcastActions.getInstance(context).sendInstalledChanged();
        return;
    }

    /**
     * Called by UpdatableListThread after the updatable list and its time are saved.
     */
    final void notifyUpdatableChanged() {
        BroadcastActions.getInstance(context).sendUpdatableChanged();
        return;
    }

    /**
     * For each stored AppInfo, reads the installed version and the MD5 of the APK at
     * publicSourceDir when it equals sourceDir, otherwise at sourceDir. Then it saves the whole
     * list back in one call.
     */
    private void refreshAppInfo(){
        PackageManager pm = GameTingApplication.getInstance().getPackageManager();
        DataStoreSession session = DataStore.getSession();
        List<AppInfo> infos = session.getAppInfos();
        for(AppInfo info: infos){
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(info.getPackageName(), PackageManager.GET_META_DATA);
                PackageInfo packageInfo = AppInstallTools.getPackageInfo(pm, info.getPackageName());
                String version = AppInstallTools.getVersion(packageInfo);
                
                String publicSourceDir = appInfo.publicSourceDir;
                String localSourceDir = appInfo.sourceDir;
                String md5;
                if (publicSourceDir != null && publicSourceDir.equals(localSourceDir)) {
                    md5 = FileUtils.getMd5(publicSourceDir);
                } else {
                    md5 = FileUtils.getMd5(localSourceDir);
                }
                info.setVersion(version);
                info.setMd5(md5);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        session.saveAppInfos(infos);
    }
    
    
    private void refreshWhiteList(){
        Long whiteTime = getWhiteUpdateTime();
        boolean timeMayStale = whiteTime != null && whiteTime >= 0;
        // A stored -1 gives false here. isForcedRefresh keeps it false, and whiteTime keeps its -1
        // instead of becoming now.
        if (!timeMayStale) {
            timeMayStale = isForcedRefresh();
            whiteTime = timeMayStale ? new Date().getTime() : whiteTime;
        }
        boolean needFresh = new WhiteTimeChecker(this).isWhiteDue(whiteTime);

        // TODO VALIDATE white list valid time
        if (!timeMayStale || (timeMayStale && needFresh)) {
        	// WhiteTimeChecker returns true, so the condition holds whether or not a time is
        	// stored, and collectIds is requested on every run.
        	DataSyncHelper.collectIds(new WhiteListListener(this));
        }
    }
    
    /**
     * Unlike the white list, a stored 0 also counts as unset here because of the > 0 test.
     */
    private void refreshUpdatableList(){
        boolean needFresh = false;
        Long updatableTime = getUpdatableUpdateTime();

        boolean timeMayStale = updatableTime != null && updatableTime > 0;
        if (timeMayStale) {
            needFresh = new UpdatableTimeChecker(this).isUpdatableDue(updatableTime);

        }
        // UpdatableTimeChecker returns true, so fetchAppList is requested on every run.
        if (!timeMayStale || (timeMayStale && needFresh)) {
            DataSyncHelper.fetchAppList(new UpdatableListListener(this));
        }
    }

    /**
     * Locked on this instance, so concurrent runs of one task happen in turn. The reply threads
     * the listeners start are outside this lock.
     */
    private synchronized void runRefresh(){
        // TODO VALIDATE this method call's necessary!
        refreshInstalledIfStale(false);
        
        // Sent after the installed-list check and before either request goes out.
        BroadcastActions.getInstance(context).sendRefreshStart();
        
        refreshWhiteList();
        refreshAppInfo();
        refreshUpdatableList();
    }

    /**
     * Each call starts a new thread; NORM_PRIORITY - 1 is 4.
     */
    public void start() {
        Thread thread = new Thread(this);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }

    /**
     * commit writes to disk before returning, so the reply threads block briefly here.
     */
    void setInstalledUpdateTime(Long timeMillis){
        SharedPreferences preference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preference.edit();
        edit.putLong("update_time_for_installed_list", timeMillis);
        edit.commit();
    }

    /**
     * Returns -1 when never stored.
     */
    Long getInstalledUpdateTime(){
        SharedPreferences preference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return preference.getLong("update_time_for_installed_list", -1);
    }

    /**
     * Called from WhiteListThread only after a non-null list is saved.
     */
    void setWhiteUpdateTime(Long timeMillis){
        SharedPreferences preference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preference.edit();

        edit.putLong("update_time_for_white_list", timeMillis);
        edit.commit();

    }
    
    Long getWhiteUpdateTime(){
        SharedPreferences preference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        return preference.getLong("update_time_for_white_list", -1);

    }
    
    /**
     * Called from UpdatableListThread after the list is saved and the notification is shown.
     */
    void setUpdatableUpdateTime(Long timeMillis){
        SharedPreferences preference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong("update_time_for_updatable_list", timeMillis);
        edit.commit();

    }
    
    /**
     * Returns -1 when never stored; refreshUpdatableList treats both -1 and 0 as unset.
     */
    Long getUpdatableUpdateTime(){
        SharedPreferences preference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return preference.getLong("update_time_for_updatable_list", -1);
    }
    
    @Override
    public void run() {
        runRefresh();
    }

}
