/*
 * Checks that AppSettings writes its values only on save(). Values set before save survive a
 * reload, while values set after it come back at their first-read defaults. reload clears the
 * static instance field, so the next getInstance reads the stored settings again.
 */
package com.du.gamesearch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** A new run of the app reads the settings afresh. */
    private static AppSettings reload() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
        return AppSettings.getInstance();
    }

    /** The settings screen flips its switches in memory; only save() (its onStop) writes them. */
    @Test
    public void switchesAreKeptOnlyWhenSaved() throws Exception {
        AppSettings settings = AppSettings.getInstance();
        // The first read gives these defaults: downloads on Wi-Fi only, and the built-in server
        // URL.
        assertTrue(settings.isWifiOnlyDownload());
        assertEquals("http://gamehall.example/gamehall/intergamehallservice?", settings.getServerUrl());

        settings.setWifiOnlyDownload(false);
        settings.setNoPicture(true);
        settings.setDeletePackageAfterInstall(false);
        settings.setAutoInstall(true);
        settings.setServerUrl("http://127.0.0.1:8080/gamehall?");
        settings.setLastCheckTime(1400000000000L);
        settings.save();
        // These two are set after save, so the asserts after reload expect the defaults again.
        settings.setShowInstallTip(false);
        settings.setHasNewVersion(true);

        AppSettings next = reload();
        assertFalse(next.isWifiOnlyDownload());
        assertTrue(next.isNoPicture());
        assertFalse(next.isDeletePackageAfterInstall());
        assertTrue(next.isAutoInstall());
        assertEquals("http://127.0.0.1:8080/gamehall?", next.getServerUrl());
        assertEquals(1400000000000L, next.getLastCheckTime());
        assertTrue(next.isShowInstallTip());
        assertFalse(next.hasNewVersion());
    }
}
