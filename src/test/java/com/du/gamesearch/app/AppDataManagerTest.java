package com.du.gamesearch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.du.gamesearch.broadcast.AppMonitorReceiver;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.mode.UpdatableItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The installed apps and their updates as the manager, the badges and the details screen read them. */
@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {
    private final List<Intent> received = new CopyOnWriteArrayList<Intent>();

    private Context listen(String action) {
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return app;
    }

    private static AppInfo installed(String pkg) {
        return new AppInfo(null, pkg, null, 1, 100L, "Label " + pkg, false, null, null, 0, null, false, null, 0);
    }

    private static UpdatableItem update(String pkg, boolean updatable) {
        return new UpdatableItem("g-" + pkg, pkg, null, 2, "2.0", "http://127.0.0.1/" + pkg + ".apk", 1393718400000L,
                null, 4096L, "http://127.0.0.1/i/" + pkg, null, false, updatable, false, null, 0L);
    }

    /**
     * An update counts when the server calls it updatable and the app is stored as installed;
     * ignored ones count again when taken back in, and each change is broadcast.
     */
    @Test
    public void updatesCountedWithoutIgnored() throws Exception {
        Context app = listen("du.gamesearch.intent.action.IGNORED_STATE_CHANGED");
        DataStore.getSession().saveAppInfos(Arrays.asList(installed("com.tanks"), installed("com.chess"),
                installed("com.go")));
        AppDataManager data = AppDataManager.getInstance(app);
        data.saveUpdatableList(Arrays.asList(update("com.tanks", true), update("com.chess", true),
                update("com.go", false), update("com.racing", true)));
        assertEquals(2, data.getUpdateCount());
        assertNull(data.getAppInfo("g-com.go", false));

        data.setIgnored(true, "com.chess");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.get(0).getBooleanExtra("ignored_state", false));
        assertEquals(1, data.getUpdateCount());
        // the details screen still finds it, marked ignored
        assertTrue(data.getAppInfo("g-com.chess", false).isIgnoreUpdate());

        data.setIgnored(false, "com.chess");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(received.get(1).getBooleanExtra("ignored_state", true));
        assertEquals(2, data.getUpdateCount());
    }

    private static PackageInfo packageInfo(String pkg, int flags, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = sourceDir;
        return info;
    }

    /**
     * The system's package event stores the user's apps afresh (not the system's) and, through
     * AppManager's receiver, sends the header badge the number of their updates.
     */
    @Test
    public void packageEventStoresUserAppsAndSendsUpdateBadge() throws Exception {
        Context app = listen("du.gamesearch.intent.action.APPS_CHANGED");
        File apk = File.createTempFile("tanks", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[1234]);
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.tanks", 0, apk.getPath()));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.chess", 0, apk.getPath()));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.android.clock", ApplicationInfo.FLAG_SYSTEM, apk.getPath()));
        AppDataManager.getInstance(app).saveUpdatableList(Arrays.asList(update("com.tanks", true),
                update("com.chess", true), update("com.android.clock", true)));
        // AppManager is kept statically: one made in an earlier test class listens to that test's application
        AppManager.instance = null;
        AppManager.getInstance();

        // as the system delivers it (Robolectric leaves manifest filters' data schemes out)
        new AppMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tanks")));
        for (int i = 0; i < 1000 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, received.get(0).getIntExtra("arg_number", -1));
        AppInfo tanks = null;
        for (AppInfo stored : AppDataManager.getInstance(app).getInstalledApps()) {
            tanks = stored.getPackageName().equals("com.tanks") ? stored : tanks;
        }
        assertEquals(1234L, tanks.getSize());
        assertEquals("1.0", tanks.getVersion());
    }
}
