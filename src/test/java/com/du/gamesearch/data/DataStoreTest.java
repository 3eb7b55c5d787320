/*
 * Checks that DataStore keeps one DownloadRecord per package name. A later record for com.tanks
 * replaces every field of the earlier one, while the com.chess record stays unchanged.
 */
package com.du.gamesearch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.du.gamesearch.mode.DownloadRecord;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /** One record per package, as the merge threads save it with status 128; a later one replaces it. */
    @Test
    public void recordPerPackage() {
        DataStore store = DataStore.getInstance();
        // An unknown package reads back as null.
        assertNull(store.findRecord("com.tanks"));

        store.saveRecord(new DownloadRecord("http://127.0.0.1/g1.apk", "Tanks", "g1.apk", true, 2, "com.tanks", "1.2",
                0, -1, 128));
        store.saveRecord(new DownloadRecord("http://127.0.0.1/g2.apk", "Chess", "g2.apk", false, 1, "com.chess", "3.0",
                0, -1, 128));
        // This record differs from the first com.tanks record in URL, file name, version, retry
        // count, reason and status, so the assertions on those fields show it was replaced, not
        // merged.
        store.saveRecord(new DownloadRecord("http://127.0.0.1/g1b.apk", "Tanks", "g1b.apk", true, 2, "com.tanks", "1.3",
                1, 5, 256));

        // Read through a fresh getInstance call, which must reach the same stored data.
        DownloadRecord tanks = DataStore.getInstance().findRecord("com.tanks");
        assertEquals("http://127.0.0.1/g1b.apk", tanks.url);
        assertEquals("Tanks", tanks.label);
        assertEquals("g1b.apk", tanks.fileName);
        assertTrue(tanks.flag);
        assertEquals(2, tanks.sourceType);
        assertEquals("com.tanks", tanks.packageName);
        assertEquals("1.3", tanks.version);
        assertEquals(1, tanks.retryCount);
        assertEquals(5, tanks.reason);
        assertEquals(256, tanks.status);
        assertEquals("3.0", store.findRecord("com.chess").version);
    }
}
