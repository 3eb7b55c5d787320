/*
 * Runs CheckGameUpdateService once against a local server, after two packages are put into
 * Robolectric's package manager. Ninja Run is installed older than the catalogue's version and
 * Zombie Tower at the same version. The clock is set to local noon first, then the server is
 * started and the URL set before the service starts. The test polls the main looper until the
 * update broadcast arrives, and then checks the announced count, the list AppDataManager stores,
 * and the notification that opens ManagerActivity.
 */
package com.du.gamesearch.updateservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.stub.GameHallServer;
import com.du.gamesearch.ui.ManagerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric supplies the package manager, notification manager and looper that the service uses.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckGameUpdateServiceTest {

    /**
     * Registers an installed package carrying only what an update check needs: the package name, a
     * version code and APK paths.
     */
    private static void install(Context app, String packageName, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A real, empty temp file, so the path in sourceDir exists on disk.
        info.applicationInfo.sourceDir = File.createTempFile(packageName, ".apk").getPath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Against the catalogue: Ninja Run is at version 14 there, Zombie Tower at 21. The update is
     * listed, announced and notified.
     */
    @Test
    public void olderInstalledGameIsListedWithItsNewVersionAndSizeAndCurrentOneIsNot() throws Exception {
        // the notification is held back outside 7 to 23 o'clock: the device's clock says local noon
        long noon = 36 * 3600000L;
        // 36 hours after the epoch is 12:00 UTC. Subtracting the zone's offset at that instant
        // makes the local time 12:00; with a +2 h offset, for example, UTC reads 10:00.
        SystemClock.setCurrentTimeMillis(noon - TimeZone.getDefault().getOffset(noon));
        // Port 0 lets the system pick a free port.
        HttpServer server = GameHallServer.start(0);
        AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gamehall/intergamehallservice?");
        Context app = RuntimeEnvironment.getApplication();
        install(app, "com.example.ninjarun", 10);
        install(app, "com.example.zombietower", 21);
        // A concurrent list, read by the polling loop while the receiver adds to it.
        final List<Intent> announced = new CopyOnWriteArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("du.gamesearch.intent.action.UPDATABLELIST_INITIALIZED"));

        // Flags 0 and start id 1; onStartCommand launches the check, whose reply comes on another
        // thread.
        Robolectric.buildService(CheckGameUpdateService.class).create().startCommand(0, 1);
        // At most 1000 rounds of 10 ms, about ten seconds; the loop ends at the first broadcast,
        // and if none arrives, get(0) below throws.
        for (int i = 0; i < 1000 && announced.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Stopped once polling ends; the checks below read only local state.
        server.stop(0);

        // Only Ninja Run counts: 10 is below the catalogue's 14, while Zombie Tower's 21 equals
        // 21.
        assertEquals(1, announced.get(0).getIntExtra("arg_number", -1));
        List<UpdatableAppInfo> updates = AppDataManager.getInstance(app).getUpdatableApps(true);
        assertEquals(1, updates.size());
        assertEquals("com.example.ninjarun", updates.get(0).getPackageName());
        assertEquals("1.4.0", updates.get(0).getNewVersion());
        assertEquals(14, updates.get(0).getNewVersionInt());
        // 1048576 bytes is 1 MiB, the size the catalogue lists for the new version.
        assertEquals(1048576L, updates.get(0).getNewSize());
        // The notification is looked up by its id, 100.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ManagerActivity.class.getName(), opens.getComponent().getClassName());
        // The extra marks that ManagerActivity was opened from this notification.
        assertTrue(opens.getBooleanExtra("notification_update", false));
    }
}
