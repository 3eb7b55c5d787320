/*
 * Exercises the DataStoreSession from DataStore.getSession() on a real database. Saving an AppInfo
 * list replaces what was stored rather than adding to it, and every field reads back as saved.
 * Queued tasks come back in insertion order, and storeTasks removes exactly the task ids it is
 * given.
 */
package com.du.gamesearch.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.work.FutureTaskItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app's SQLite store, on a real database under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreSessionTest {

    private static AppInfo app(String pkg, String label, String gameId) {
        // Only package, label and game id vary per call; id is "id-" plus the package, version
        // code is 12, size is 2048.
        AppInfo app = new AppInfo("id-" + pkg, pkg, null, 12, 2048L, label, false, null, null, 0, gameId, true, null, 0);
        // The version is set through the setter, and the test reads it back as "1.2".
        app.setVersion("1.2");
        return app;
    }

    @Test
    public void appInfosAreReplacedAndReadBack() {
        DataStoreSession session = DataStore.getSession();
        session.saveAppInfos(Arrays.asList(app("com.tanks", "Tanks", "g1"), app("com.chess", "Chess", null)));
        // The second save holds only com.tanks, so reading back one row shows the whole set was
        // replaced.
        session.saveAppInfos(Arrays.asList(app("com.tanks", "Tanks 2", "g1")));

        List<AppInfo> stored = DataStore.getSession().getAppInfos();
        assertEquals(1, stored.size());
        AppInfo tanks = stored.get(0);
        assertEquals("id-com.tanks", tanks.getId());
        assertEquals("com.tanks", tanks.getPackageName());
        // A null class name survives storage as null.
        assertNull(tanks.getClassName());
        assertEquals(12, tanks.getVersionCode());
        assertEquals(2048L, tanks.getSize());
        assertEquals("Tanks 2", tanks.getDisplayName());
        assertEquals("g1", tanks.getGameId());
        assertTrue(tanks.getExtra());
        assertEquals("1.2", tanks.getVersion());
    }

    /** Requests kept while offline come back oldest first; those the server took are dropped. */
    @Test
    public void pendingTasksUntilStored() {
        DataStoreSession session = DataStore.getSession();
        session.addTask(202, "g1");
        session.addTask(501, "racing");
        // Three types are queued in order, so the comparison below also checks the order.
        session.addTask(201, "udid");

        List<FutureTaskItem> tasks = session.getTasks();
        assertEquals(Arrays.asList(new FutureTaskItem(0, 202, "g1"), new FutureTaskItem(0, 501, "racing"),
                new FutureTaskItem(0, 201, "udid")), tasks);

        // Removing the first and third ids must leave the middle task with its task id unchanged,
        // which the last assertion checks.
        session.storeTasks(Arrays.asList(tasks.get(0).getTaskId(), tasks.get(2).getTaskId()));
        List<FutureTaskItem> left = session.getTasks();
        assertEquals(Collections.singletonList(new FutureTaskItem(0, 501, "racing")), left);
        assertEquals(tasks.get(1).getTaskId(), left.get(0).getTaskId());
    }
}
