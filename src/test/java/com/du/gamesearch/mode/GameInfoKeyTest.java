/*
 * Checks GameInfo as a HashMap key. Keys built from parsed GameListResponse entries find a stored
 * PackageMode when they describe the same game and version, and miss it when only the version code
 * differs.
 */
package com.du.gamesearch.mode;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.du.gamesearch.data.GameListResponse;

@RunWith(RobolectricTestRunner.class)
public class GameInfoKeyTest {

    private static String game(String id, String code) {
        // Only gameid and gvcode vary; gversion is "1." plus the code, so "3" gives "1.3" and "4"
        // gives "1.4".
        return "{\"gameid\":\"" + id + "\",\"gname\":\"Chess\",\"size\":\"2048\",\"dlcount\":\"7\","
                + "\"update\":\"2014-05-01\",\"dlurl\":\"http://127.0.0.1/c.apk\",\"appicon\":\"i\","
                + "\"star\":\"4\",\"apkname\":\"com.example.chess\",\"gvcode\":\"" + code
                + "\",\"gversion\":\"1." + code + "\"}";
    }

    /** Builds the key the way the list screens do before asking DownloadManager. */
    private static GameInfo keyOf(GameItem item) {
        // A new object on every call means lookups depend on GameInfo's equals and hashCode, not
        // on identity.
        GameInfo info = new GameInfo();
        info.gameId = item.getGameId();
        info.packageName = item.getPackageName();
        info.versionName = item.getVersionName();
        info.versionCode = item.getVersionCode();
        info.downloadUrl = item.getDownloadUrl();
        return info;
    }

    @Test
    public void freshKeyOfTheSameGameReachesItsStateButAnotherVersionDoesNot() {
        GameListResponse list = new GameListResponse();
        // The first two entries are identical; the third differs only in version code and version
        // name.
        list.parse("{\"errorcode\":0,\"errormsg\":\"\",\"tag\":\"1502\",\"gamescount\":3,\"gamelist\":["
                + game("11", "3") + "," + game("11", "3") + "," + game("11", "4") + "]}");
        PackageMode mode = new PackageMode("com.example.chess", "http://127.0.0.1/c.apk", "Chess",
                "1.3", 0, 5L, "/sdcard/c.apk", "c.apk", 16, 803, 100L, 2048L, false);
        HashMap<GameInfo, PackageMode> modes = new HashMap<GameInfo, PackageMode>();
        modes.put(keyOf(list.getGames().get(0)), mode);

        // A separate key built from an equal entry must reach the same mode.
        assertSame(mode, modes.get(keyOf(list.getGames().get(1))));
        // Version code 4 with version 1.4 must not match the key saved for code 3.
        assertNull(modes.get(keyOf(list.getGames().get(2))));
    }
}
