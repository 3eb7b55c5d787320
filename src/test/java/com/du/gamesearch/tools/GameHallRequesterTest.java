/*
 * Sends each GameHallRequester request to a local GameHallServer and checks what reaches the
 * callback. Before each test the server starts on a free port and AppSettings is pointed at it;
 * after each test the server is stopped. The Result callback's await() sleeps and idles the main
 * looper in turns, so replies posted there are delivered. Several tests send two or three requests
 * before awaiting any, each with its own Result, and then read them in any order.
 */
package com.du.gamesearch.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.CategoryListResponse;
import com.du.gamesearch.data.GameDetailResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.data.HomeResponse;
import com.du.gamesearch.data.RankItem;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.mode.GameCategory;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.NameIdItem;
import com.du.gamesearch.mode.UpdatableItem;
import com.du.gamesearch.mode.UpdatableList;
import com.du.gamesearch.stub.GameHallServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' requests through GameHallRequester to the game-hall stand-in; the expected values
 * are those of stubs/gamehall/src/main/resources/gamehall/catalogue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHallRequesterTest {
    /**
     * Replaced in every test by startServer, and stopped early by the tests that need a network
     * failure.
     */
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the URL below is built from the port the
        // server really bound.
        server = GameHallServer.start(0);
        // AppSettings is a shared instance, so every request the requester sends in this test goes
        // to this server.
        AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gamehall/intergamehallservice?");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** What GameHallRequester hands on; await() runs the main looper until it has come. */
    static class Result implements GameHallCallback {
        /**
         * Stays null when the reply came through onError, so error tests read errorCode instead.
         */
        BaseResponse response;
        int errorCode;
        /**
         * Set by both callbacks; it is the only thing await() polls for.
         */
        boolean done;

        @Override
        public void onError(int type, int requestId, int errorCode, String msg) {
            this.errorCode = errorCode;
            done = true;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            this.response = response;
            done = true;
        }

        @SuppressWarnings("unchecked")
        <T> T await() throws InterruptedException {
            // Up to 1000 rounds of 10 ms, about ten seconds, before giving up.
            for (int i = 0; i < 1000 && !done; i++) {
                Thread.sleep(10);
                // Runs whatever has been posted to the main looper, which is where the callback is
                // expected to be called.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no reply", done);
            // Unchecked cast to the caller's expected type; a wrong type shows up as a
            // ClassCastException at the assignment.
            return (T) response;
        }
    }

    private static GameHallRequester requester() {
        return GameHallRequester.getInstance();
    }

    /**
     * Every element must be a GameItem, including the app lists, or the cast throws.
     */
    private static List<String> ids(List<?> games) {
        List<String> ids = new ArrayList<String>();
        for (Object game : games) {
            ids.add(((GameItem) game).getGameId());
        }
        return ids;
    }

    @Test
    public void rankingsPageByDownloadsOrByRising() throws Exception {
        // All three requests are sent before the first await, so their replies may arrive in any
        // order.
        Result first = new Result(), second = new Result(), rising = new Result();
        // Page 1 with 3 per page in order 1; the second call asks for page 2 in the same order and
        // the third asks for page 1 in order 2.
        requester().requestPage(1, 3, 1, first);
        requester().requestPage(2, 3, 1, second);
        requester().requestPage(1, 3, 2, rising);
        SearchResponse page = first.await();
        assertEquals(Arrays.asList("1010", "1003", "1004"), ids(page.getGames()));
        GameItem soccer = (GameItem) page.getGames().get(0);
        assertEquals("Soccer Stars", soccer.getGameName());
        assertEquals("com.example.soccerstars", soccer.getPackageName());
        // Size and download count come back as strings; 2883584 is a byte count.
        assertEquals("2883584", soccer.getSize());
        assertEquals("410000", soccer.getDownloadCount());
        assertEquals("4.0", soccer.getVersionName());
        assertEquals(40, soccer.getVersionCode());
        assertEquals(5.0f, soccer.getRating(), 0f);
        assertTrue(soccer.getDownloadUrl().endsWith("/file/1010.apk"));
        assertEquals(Arrays.asList("1007", "1001", "1002"), ids(((SearchResponse) second.await()).getGames()));
        assertEquals(Arrays.asList("1010", "1006", "1002"), ids(((SearchResponse) rising.await()).getGames()));
    }

    @Test
    public void recommendedPageHasBannersAndGamesByStars() throws Exception {
        Result result = new Result();
        // Page 1 with 20 games; the reply is a HomeResponse that carries banners as well as games.
        requester().requestRanking(result, 1, 20);
        HomeResponse home = result.await();
        assertEquals(3, home.getBanners().size());
        assertEquals(20, home.getGames().size());
        assertEquals(Arrays.asList("1010", "1001", "1003", "1007"), ids(home.getGames()).subList(0, 4));
    }

    @Test
    public void newestGamesAndOneCategorysGames() throws Exception {
        Result newest = new Result(), racing = new Result();
        requester().requestRankPage(newest, 1, 2);
        // Page 1 with 20 per page for category id "3".
        requester().requestByCategory(1, 20, "3", racing);
        assertEquals(Arrays.asList("1010", "1006"), ids(((GameListResponse) newest.await()).getGames()));
        assertEquals(Arrays.asList("1007", "1008", "1009"), ids(((GameListResponse) racing.await()).getGames()));
    }

    @Test
    public void appsOfACategoryOrByRising() throws Exception {
        Result social = new Result(), rising = new Result();
        // Category "12" in order 0; the second call gives no category and asks order 2 for two
        // items.
        requester().requestPageByKeyword(1, 20, 0, "12", social);
        requester().requestPageByKeyword(1, 2, 2, null, rising);
        assertEquals(Arrays.asList("2003", "2004"), ids(((AppListResponse) social.await()).getApps()));
        assertEquals(Arrays.asList("2003", "2002"), ids(((AppListResponse) rising.await()).getApps()));
    }

    @Test
    public void gameAndAppCategories() throws Exception {
        Result games = new Result(), apps = new Result();
        // requestCount fetches the game categories and requestCategories fetches the app
        // categories.
        requester().requestCount(games);
        requester().requestCategories(apps);
        List<?> gameCategories = ((CategoryListResponse) games.await()).getCategories();
        assertEquals(4, gameCategories.size());
        assertEquals("Racing", ((GameCategory) gameCategories.get(2)).getName());
        assertEquals("11", ((GameCategory) ((CategoryListResponse) apps.await()).getCategories().get(0)).getId());
    }

    @Test
    public void detailHasPicturesDeveloperGamesSimilarGamesAndRatings() throws Exception {
        Result result = new Result();
        // Asks for the details of game 1002, together with its package and the two version
        // strings.
        requester().requestLogin("1002", "com.example.zombietower", "21", "2.0.1", result);
        GameDetailResponse detail = result.await();
        assertEquals("Zombie Tower", detail.getGameInfo().getGameName());
        assertEquals("Grey Hill Games", detail.getGameInfo().getDeveloper());
        assertEquals(2, detail.getGamePics().size());
        assertEquals(Arrays.asList("1006", "1009"), ids(detail.getDevGames()));
        assertEquals(Arrays.asList("1001", "1003"), ids(detail.getRecommendedGames()));
        assertEquals("960", detail.getStarInfo().getTotal());
        assertEquals("400", detail.getStarInfo().getFive());
    }

    @Test
    public void unknownGameReachesOnErrorAsNotFound() throws Exception {
        Result result = new Result();
        requester().requestLogin("9999", null, "1", "1.0", result);
        result.await();
        // The not-found code 1023 arrives through onError, not as a successful response.
        assertEquals(1023, result.errorCode);
    }

    @Test
    public void developerGamesLeaveOutTheCurrentGame() throws Exception {
        Result result = new Result();
        // Asks for the games of developer d1 with game 1001 as the current one; it is left out, so
        // two of the developer's games remain.
        requester().requestSearchPage("d1", "1001", result);
        assertEquals(Arrays.asList("1010", "1003"), ids(((GameListResponse) result.await()).getGames()));
    }

    @Test
    public void searchFindsMatchesOrElseRecommends() throws Exception {
        Result found = new Result(), none = new Result();
        requester().requestSearch("racing", 1, 20, found);
        requester().requestSearch("no such game", 1, 20, none);
        FeedbackResult matches = found.await();
        assertTrue(matches.isSuccess());
        // Only the three racing games match the query "racing".
        assertEquals(3, matches.getTotalCount());
        assertEquals(Arrays.asList("1007", "1008", "1009"), ids(matches.getGames()));
        FeedbackResult recommended = none.await();
        // With no match, isSuccess is false and the games are recommendations, led by 1010.
        assertFalse(recommended.isSuccess());
        assertEquals("1010", ids(recommended.getGames()).get(0));
    }

    @Test
    public void hotKeywordsAreAsManyAsAsked() throws Exception {
        Result result = new Result();
        requester().requestDetail(15, result);
        // The class is written out in full because a data.GameDetailResponse is also imported.
        List<String> keywords = ((com.du.gamesearch.mode.GameDetailResponse) result.await()).getKeywords();
        assertEquals(15, keywords.size());
        assertEquals("racing", keywords.get(0));
    }

    @Test
    public void updatesListOnlyPackagesWithANewerVersion() throws Exception {
        // Ninja Run is installed at version 10 and the catalogue has 14, so it is listed. Chess
        // Master at 51 is not listed, and the unlisted package gets no entry at all.
        List<AppInfo> installed = Arrays.asList(
                new AppInfo(null, "com.example.ninjarun", null, 10, 0, "Ninja Run", false, null, null, 0, null, false, null, 0),
                new AppInfo(null, "com.example.chessmaster", null, 51, 0, "Chess Master", false, null, null, 0, null, false, null, 0),
                new AppInfo(null, "com.example.notlisted", null, 1, 0, "Other", false, null, null, 0, null, false, null, 0));
        Result result = new Result();
        requester().requestBatch(installed, result);
        List<?> updates = ((UpdatableList) result.await()).getData();
        assertEquals(1, updates.size());
        UpdatableItem update = (UpdatableItem) updates.get(0);
        assertEquals("com.example.ninjarun", update.getPackageName());
        assertEquals(14, update.getNewVersionInt());
        // 1048576 bytes, that is 1 MiB.
        assertEquals(1048576L, update.getNewSize());
    }

    @Test
    public void appUpdateOffersTheCatalogueVersion() throws Exception {
        Result result = new Result();
        requester().requestHome(result);
        // The RankItem's fields carry the update: icon holds the version name 1.1 and url holds
        // the size in bytes, 2621440, which UpdateChecker shows as 2.5M.
        RankItem update = result.await();
        assertEquals(1, update.rank);
        assertEquals("1.1", update.icon);
        assertEquals("2621440", update.url);
    }

    @Test
    public void feedbackIsTakenOnlyWithContent() throws Exception {
        Result taken = new Result(), empty = new Result();
        requester().requestLookup("Great games", "me@example.com", taken);
        // Content that is only a space counts as empty and is refused with code 10006 through
        // onError.
        requester().requestLookup(" ", "", empty);
        assertEquals(0, ((BaseResponse) taken.await()).getErrorCode());
        empty.await();
        assertEquals(10006, empty.errorCode);
    }

    @Test
    public void gameNamesAndGameIdRepliesReachTheCallback() throws Exception {
        Result names = new Result(), gameIds = new Result();
        requester().requestByName("udid", names);
        requester().requestUpload("udid", Arrays.asList("1010"), gameIds);
        // Written out in full because data.AppListResponse is also imported.
        List<NameIdItem> items = ((com.du.gamesearch.mode.AppListResponse) names.await()).getItems();
        assertEquals(21, items.size());
        assertEquals("Ninja Run", items.get(0).getName());
        assertEquals("1001", items.get(0).getId());
        assertEquals("202", ((BaseResponse) gameIds.await()).getTag());
    }

    @Test
    public void networkFailureReachesOnError() throws Exception {
        // Stopping the server before the request makes the connection fail, which is reported as
        // 1001.
        server.stop(0);
        Result result = new Result();
        requester().requestCount(result);
        result.await();
        assertEquals(1001, result.errorCode);
    }

    @Test
    public void cancelledRequestIsNotDelivered() throws Exception {
        Result cancelled = new Result(), later = new Result();
        // requestCount returns the request's id, which is what cancelRequest takes.
        requester().cancelRequest(requester().requestCount(cancelled));
        requester().requestCount(later);
        // Waiting for the later request gives the cancelled one time to come back as well.
        later.await();
        // An extra pause and a second looper run would let any late delivery through before done
        // is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.done);
    }
}
