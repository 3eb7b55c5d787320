/*
 * Drives the game screens through Robolectric against a local HTTP server from UiTestHelper. It
 * checks that each tab lists catalogue games in a fixed order, loads further pages, advances its
 * banners, starts downloads from row buttons and shows retry or no-data views when loading fails.
 * Before each test startServer mounts external storage, registers free space, reports a Wi-Fi
 * network and turns the Wi-Fi-only setting off. After each test stopServer pauses the activity
 * opened by openGame and stops the server. Some tests put a second local HttpServer in front,
 * either to reshape replies or to serve a package slowly, and always stop it in finally.
 * Background work is waited for with await, and main-looper work runs by idling the shadow looper.
 */
package com.du.gamesearch.ui;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The game tabs of GameActivity against the game-hall stand-in; games and their orders are those of
 * stubs/gamehall/src/main/resources/gamehall/catalogue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabsTest {
    /**
     * The server started before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Controller of the GameActivity built by openGame, kept so stopServer can pause it; it stays
     * null in tests that never call openGame.
     */
    private ActivityController<GameActivity> home;

    @Before
    public void startServer() throws Exception {
        server = UiTestHelper.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 (1,048,576) as the total, free and available block counts for the
        // external storage directory, so storage queries there return nonzero figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Wi-Fi is the default active network; onMobileDataTheConfirmationComesFirst switches it
        // to mobile data.
        network(ConnectivityManager.TYPE_WIFI);
        // With the Wi-Fi-only setting off, a row button starts its download without the
        // confirmation screen; only the mobile-data test turns the setting back on.
        AppSettings.getInstance().setWifiOnlyDownload(false);
        // a manager for this test's application: no package states left by an earlier test
        DownloadManager.getInstance();
    }

    /**
     * Makes the shadow ConnectivityManager report a connected, available network of the given
     * ConnectivityManager type as the active one.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Pausing the main screen unregisters its header's static badge receiver for the next test. */
    @After
    public void stopServer() {
        // home is null when a test built only other activities, so there is nothing to pause.
        if (home != null) {
            home.pause();
        }
        server.stop(0);
    }

    /**
     * Takes GameActivity through create, start, resume and visible, keeping the controller in home
     * for stopServer.
     */
    private GameActivity openGame() {
        home = Robolectric.buildActivity(GameActivity.class).setup();
        return home.get();
    }

    /**
     * Casts each element to GameItem and collects the game ids in list order; an element of
     * another type throws ClassCastException.
     */
    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            ids.add(((GameItem) item).getGameId());
        }
        return ids;
    }

    /**
     * Finds a ViewPager page by the tag FragmentPagerAdapter gives it: "android:switcher:", the
     * pager id and the position. It returns null for a page the adapter has not created yet.
     */
    private static Fragment page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.game_activity_viewPager + ":" + position);
    }

    /**
     * The Recommend tab is page 0. It shows a first page of 20 games, and a scroll to the footer
     * loads the 21st and last. It holds three banners that advance, a row with rating stars, and
     * rows and banners that open details when tapped.
     */
    @Test
    public void recommendTabShowsTheGamesAndAnAdvancingBanner() throws Exception {
        GameActivity activity = openGame();
        GameRecommendFragement recommend = (GameRecommendFragement) page(activity, 0);
        await(() -> recommend.adapter != null);
        assertEquals(Arrays.asList("1010", "1001", "1003", "1007"), ids(recommend.gameItems).subList(0, 4));
        assertEquals(20, recommend.gameItems.size());
        // Scrolling to the footer loads the next page, the last one.
        recommend.gameListView.setSelection(recommend.gameListView.getCount() - 1);
        // 21 is the first page of 20 plus a second page holding one game; after that the footer
        // switches to its finished view.
        await(() -> recommend.gameItems.size() == 21);
        assertEquals("1021", ((GameItem) recommend.gameItems.get(20)).getGameId());
        assertEquals(View.VISIBLE, recommend.gameListView.findViewById(R.id.loadmore_finished).getVisibility());
        // Scrolling back to the top and idling lays out child 0 (the banner) and child 1 (the
        // first game) again for the checks below.
        recommend.gameListView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Banners 1003, 1007, 1010 sit on pages 1010, 1003, 1007; the first banner shows first.
        assertEquals(3, recommend.adsWorkspace.getChildCount());
        // currentPage is counted from 1 here: after one advance it reads 3 while scrollX is two
        // page widths.
        assertEquals(2, recommend.adsWorkspace.currentPage);
        // Running one StatusPollTask by hand advances the banner by a page; idling one second of
        // main-looper time runs what that advance posted.
        new StatusPollTask(recommend).run();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(3, recommend.adsWorkspace.currentPage);
        assertEquals(recommend.adsWorkspace.pageWidth * 2, recommend.adsWorkspace.getScrollX());
        // Index 2 of the dot row is expected to take the "current" drawable once the banner has
        // advanced.
        ImageView second = (ImageView) ((ViewGroup) recommend.adsView.findViewById(R.id.ll_ad_points_game_recommend_activity)).getChildAt(2);
        assertEquals(R.drawable.icon_point_ads_home_activity2_current, shadowOf(second.getDrawable()).getCreatedFromResId());

        // Soccer Stars, rated 5.0, shows five filled stars.
        RatingBar stars = (RatingBar) recommend.gameListView.getChildAt(1).findViewById(R.id.rating_item_list_more_games_rd_act);
        assertEquals(5f, stars.getRating(), 0f);

        // A row opens the game's details.
        shadowOf(recommend.gameListView).performItemClick(1);
        assertEquals("1010", shadowOf(activity).getNextStartedActivity().getStringExtra("gameid"));

        // A tap on the banner opens the game it names.
        recommend.adsWorkspace.getChildAt(2).findViewById(R.id.iv_01_ad_page_games_recommend).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1007", details.getStringExtra("gameid"));
    }

    /**
     * With two banners the workspace has two pages, and advancing from page 2 wraps to page 1.
     */
    @Test
    public void twoBannersGiveTwoPagesThatAdvance() throws Exception {
        // Between the app and the stand-in: the home reply keeps its first two banners.
        String standIn = AppSettings.getInstance().getServerUrl();
        // Port 0 gives a free loopback port. Each request body is forwarded to the server URL read
        // above, and any reply carrying a bannerlist loses index 2, so only its first two banners
        // remain.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            HttpURLConnection forward = (HttpURLConnection) new URL(standIn).openConnection();
            // Writing a request body makes HttpURLConnection send a POST, so the forwarded request
            // matches what the app sent.
            forward.setDoOutput(true);
            forward.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            byte[] bytes;
            try {
                JSONObject reply = new JSONObject(new String(forward.getInputStream().readAllBytes(), "UTF-8"));
                // Replies without a bannerlist, such as the game lists, pass through unchanged
                // apart from being serialised again.
                if (reply.has("bannerlist")) {
                    reply.getJSONArray("bannerlist").remove(2);
                }
                bytes = reply.toString().getBytes("UTF-8");
            } catch (JSONException e) {
                // An HttpHandler may only throw IOException, so JSON errors are wrapped in one.
                throw new IOException(e);
            }
            // The body is fully built before sending, so its exact byte count is given as the
            // response length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        proxy.start();
        // Every later request of this test goes through the proxy, and finally stops the proxy
        // even when an assertion fails.
        AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + "/gamehall/intergamehallservice?");
        try {
            GameRecommendFragement recommend = recommendOf(openGame());
            // Banners 1003, 1007 sit on pages 1007, 1003; the first banner shows first, then the other.
            assertEquals(2, recommend.adsWorkspace.getChildCount());
            assertEquals(2, recommend.adsWorkspace.currentPage);
            new StatusPollTask(recommend).run();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // Advancing from page 2 with only two banners lands on page 1.
            assertEquals(1, recommend.adsWorkspace.currentPage);
            recommend.adsWorkspace.getChildAt(0).findViewById(R.id.iv_01_ad_page_games_recommend).performClick();
            // Child 0 of the two-page workspace is expected to carry game 1007.
            assertEquals("1007", shadowOf(home.get()).getNextStartedActivity().getStringExtra("gameid"));
        } finally {
            proxy.stop(0);
        }
    }

    /**
     * Covers the Hot and Fast Rising sub-lists of page 1, the Newest list of page 2 and the
     * Category list of page 3, each in catalogue order, and a category tap opening its games.
     */
    @Test
    public void hotNewAndCategoryTabsShowTheCatalogueInOrder() throws Exception {
        // Clearing the static instances makes the await below wait for the fragments this activity
        // builds, not ones left over from an earlier test.
        GameOrderHot.instance = null;
        GameOrderFastRising.instance = null;
        GameActivity activity = openGame();
        await(() -> GameOrderHot.instance != null && GameOrderHot.instance.adapter != null
                && GameOrderFastRising.instance != null && GameOrderFastRising.instance.adapter != null);
        assertEquals(Arrays.asList("1010", "1003", "1004", "1007", "1001", "1002", "1005", "1008", "1011", "1006", "1012", "1009"),
                ids(GameOrderHot.instance.items).subList(0, 12));
        assertEquals(Arrays.asList("1010", "1006", "1002", "1007", "1004", "1012", "1009", "1001", "1003", "1008", "1005", "1011"),
                ids(GameOrderFastRising.instance.items).subList(0, 12));
        // Swiping the Hot tab's pager moves the sub-tab highlight.
        View hot = page(activity, 1).getView();
        ((ViewPager) hot.findViewById(R.id.game_activity_viewPager)).setCurrentItem(1);
        TextView rising = (TextView) hot.findViewById(R.id.tv_fast_rising);
        assertEquals(activity.getResources().getColor(R.color.white), rising.getCurrentTextColor());
        assertEquals(R.drawable.tab_left_normal, shadowOf(hot.findViewById(R.id.tv_hot_order).getBackground()).getCreatedFromResId());

        // Searching from the activity finds the outer pager first, because it is an ancestor of
        // the one nested in the Hot page.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.game_activity_viewPager);
        pager.setCurrentItem(2);
        GameNewFragement newest = (GameNewFragement) page(activity, 2);
        // Newest counts as ready once its adapter is set and its loading view is gone.
        await(() -> newest.adapter != null && newest.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("1010", "1006", "1004", "1009", "1002", "1012", "1001", "1007", "1008", "1003", "1011", "1005"),
                ids(newest.games).subList(0, 12));

        pager.setCurrentItem(3);
        ListView categories = (ListView) page(activity, 3).getView().findViewById(R.id.gv_game_class);
        await(() -> categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getCount());
        // Position 2 is Racing, whose intent carries cid "3", its own name and all four category
        // names in list order.
        shadowOf(categories).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreClassGameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("cid"));
        assertEquals("Racing", intent.getStringExtra("game_name"));
        assertEquals(Arrays.asList("Action", "Puzzle", "Racing", "Sports"), intent.getStringArrayListExtra("game_names"));
    }

    /** What the Category tab sends for Racing. */
    private static Intent categoryIntent() {
        // Builds the four categories with ids 1 to 4, in the order the Category tab lists them.
        ArrayList<com.du.gamesearch.mode.GameCategory> categories = new ArrayList<com.du.gamesearch.mode.GameCategory>();
        for (String[] c : new String[][] { { "1", "Action" }, { "2", "Puzzle" }, { "3", "Racing" }, { "4", "Sports" } }) {
            com.du.gamesearch.mode.GameCategory category = new com.du.gamesearch.mode.GameCategory();
            category.setId(c[0]);
            category.setName(c[1]);
            categories.add(category);
        }
        // These extras match the ones the Category tab test asserts, plus game_infos carrying the
        // category objects.
        return new Intent().putExtra("cid", "3").putExtra("game_name", "Racing").putExtra("game_infos", categories)
                .putStringArrayListExtra("game_names", new ArrayList<String>(Arrays.asList("Action", "Puzzle", "Racing", "Sports")));
    }

    /**
     * A category screen lists its games; the title opens a popup of categories, and picking one
     * reloads the list and retitles the screen.
     */
    @Test
    public void aCategoryOpensItsGamesAndThePopupSwitchesCategory() throws Exception {
        MoreClassGameActivity activity = Robolectric.buildActivity(MoreClassGameActivity.class, categoryIntent()).setup().get();
        // Racing holds three games, 1007 to 1009.
        await(() -> activity.gameList.size() == 3);
        assertEquals(Arrays.asList("1007", "1008", "1009"), ids(activity.gameList));

        // Each title tap toggles the popup: the first opens it with the close icon, the second
        // closes it and restores the plain icon, and the third reopens it for the pick.
        activity.titleView.performClick();
        assertTrue(activity.moreTypesPopup.isShowing());
        assertEquals(R.drawable.icon_title_more_types_more_class_games_close, shadowOf(activity.moreTypesIcon.getDrawable()).getCreatedFromResId());
        activity.titleView.performClick();
        assertEquals(R.drawable.icon_title_more_types_more_class_games, shadowOf(activity.moreTypesIcon.getDrawable()).getCreatedFromResId());
        activity.titleView.performClick();
        // Popup child 1 is Puzzle, whose games 1004 to 1006 replace the list.
        activity.popupContainer.getChildAt(1).performClick();
        await(() -> ids(activity.gameList).equals(Arrays.asList("1004", "1005", "1006")));
        assertEquals("Puzzle", activity.titleView.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    /**
     * Hosts the fragment alone in a bare FragmentActivity under android.R.id.content. commit is
     * asynchronous, so idling the main looper runs it and the fragment has its view when this
     * returns.
     */
    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** A Newest tab left before its first page arrives drops that reply instead of binding it. */
    @Test
    public void aFirstPageArrivingAfterTheTabIsGoneIsDropped() throws Exception {
        GameNewFragement left = host(new GameNewFragement());
        // The first fragment is removed before the main looper can deliver its first reply.
        left.getActivity().getSupportFragmentManager().beginTransaction().remove(left).commit();
        shadowOf(Looper.getMainLooper()).idle();
        GameNewFragement shown = host(new GameNewFragement());
        // Passes once the second fragment binds while the removed fragment's late reply is handled
        // without failing the looper.
        await(() -> shown.adapter != null);
    }

    /**
     * Each list, started with a page size of 5, appends a second page of 5 when asked, continuing
     * the catalogue order.
     */
    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        GameOrderHot hot = new GameOrderHot();
        // pageSize is set before hosting, so the first request already asks for 5 games.
        hot.pageSize = 5;
        host(hot);
        await(() -> hot.items.size() == 5);
        hot.startPackageLoading();
        await(() -> hot.items.size() == 10);
        assertEquals(Arrays.asList("1010", "1003", "1004", "1007", "1001", "1002", "1005", "1008", "1011", "1006"), ids(hot.items));

        GameOrderFastRising rising = new GameOrderFastRising();
        rising.pageSize = 5;
        host(rising);
        await(() -> rising.items.size() == 5);
        rising.startPackageLoading();
        await(() -> rising.items.size() == 10);
        assertEquals(Arrays.asList("1010", "1006", "1002", "1007", "1004", "1012", "1009", "1001", "1003", "1008"), ids(rising.items));

        GameNewFragement newest = new GameNewFragement();
        newest.pageSize = 5;
        host(newest);
        await(() -> newest.games.size() == 5);
        // Newest asks for its next page through loadLocalPackages.
        newest.loadLocalPackages();
        await(() -> newest.games.size() == 10);
        assertEquals(Arrays.asList("1010", "1006", "1004", "1009", "1002", "1012", "1001", "1007", "1008", "1003"), ids(newest.games));
    }

    /**
     * Returns page 0 once its adapter is set, that is once its first page is bound.
     */
    static GameRecommendFragement recommendOf(GameActivity activity) throws Exception {
        GameRecommendFragement recommend = (GameRecommendFragement) page(activity, 0);
        await(() -> recommend.adapter != null);
        return recommend;
    }

    /** The row button of game n of the Recommend list (row 0 is the banner). */
    static View button(GameRecommendFragement recommend, int n) {
        // n + 1 skips child 0, the banner.
        return recommend.gameListView.getChildAt(n + 1).findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
    }

    /**
     * Text of game n's status label, such as "Download", "47%" or "Install".
     */
    private static String label(GameRecommendFragement recommend, int n) {
        return ((TextView) recommend.gameListView.getChildAt(n + 1).findViewById(R.id.tv_percent_item_list_more_games_rd_act2)).getText().toString();
    }

    /**
     * A row button starts a download, shows its progress, pauses it with the resume icon, and
     * resumes it to completion.
     */
    @Test
    public void rowButtonStartsADownloadShowsItsProgressPausesAndResumes() throws Exception {
        // The package is served slowly: half of it, then the rest once the test lets it go.
        CountDownLatch rest = new CountDownLatch(1);
        // A cached thread pool lets a second request be served while the first handler is held;
        // HttpServer's default executor runs handlers on its single dispatcher thread.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Reads the start offset from a Range header such as "bytes=1441792-". Without the
            // header it sends the whole file from 0 with status 200; with it, status 206.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // The length sent is what remains: 2883584 (44 chunks of 65536) minus the start
            // offset.
            exchange.sendResponseHeaders(range == null ? 200 : 206, 2883584 - from);
            OutputStream out = exchange.getResponseBody();
            // Sends 64 KB chunks. Only a request without Range stops at 1441792 (22 chunks,
            // exactly half) and waits until rest is counted down or 10 seconds pass.
            for (int at = from; at < 2883584; at += 65536) {
                if (at == 1441792 && range == null) {
                    out.flush();
                    try {
                        rest.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the handler without sending the rest.
                        return;
                    }
                }
                out.write(new byte[65536]);
            }
            exchange.close();
        });
        files.start();
        try {
            GameActivity activity = openGame();
            GameRecommendFragement recommend = recommendOf(activity);
            GameItem game = (GameItem) recommend.gameItems.get(0);
            // Points the first game, 1010, at this file server.
            game.setDownloadUrl("http://127.0.0.1:" + files.getAddress().getPort() + "/file/1010.apk");
            assertEquals("Download", label(recommend, 0));

            button(recommend, 0).performClick();
            // Progress is reported every 64 KB read: the last report before the held half is less than
            // 64 KB short of it, so the row shows 47% to 50%.
            await(() -> game.packageMode.status == 8 && label(recommend, 0).matches("4[7-9]%|50%"));
            // The second tap, made while the server holds the first half, pauses the download; the
            // row then shows the resume icon.
            button(recommend, 0).performClick();
            await(() -> game.packageMode.status == 16);
            assertEquals(R.drawable.icon_resume_list, shadowOf(((ImageView) recommend.gameListView.getChildAt(1)
                    .findViewById(R.id.iv_download_bt_item_list_more_games_rd_act)).getDrawable()).getCreatedFromResId());
            // Releasing the latch lets the held handler finish. The resumed transfer below is
            // served whether or not it carries a Range header.
            rest.countDown();

            button(recommend, 0).performClick();
            // Completion shows "Install", and the downloaded size equals the whole 2883584 bytes.
            await(() -> game.packageMode.status == 64 && "Install".equals(label(recommend, 0)));
            assertEquals(2883584, game.packageMode.downloadedSize);
        } finally {
            files.stop(0);
        }
    }

    /**
     * On mobile data with Wi-Fi-only on, a row button first opens DownloadDialogActivity for a
     * result. Cancel leaves the game idle; confirm with "don't ask again" turns the setting off
     * and downloads the game.
     */
    @Test
    public void onMobileDataTheConfirmationComesFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        AppSettings.getInstance().setWifiOnlyDownload(true);
        GameActivity activity = openGame();
        GameRecommendFragement recommend = recommendOf(activity);
        GameItem game = (GameItem) recommend.gameItems.get(1);

        // Cancel: no Intent comes back and nothing starts.
        button(recommend, 1).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DownloadDialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Request code 1000, with the game's URL in arg2.
        assertEquals(1000, asked.requestCode);
        assertEquals(game.getDownloadUrl(), asked.intent.getStringExtra("arg2"));
        DownloadDialogActivity dialog = Robolectric.buildActivity(DownloadDialogActivity.class, asked.intent).setup().get();
        dialog.findViewById(R.id.btn_cancel_download_dialog).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(null, shadowOf(dialog).getResultIntent());
        // Cancel sets no result, so RESULT_CANCELED is delivered by hand. The loop then idles the
        // main looper 30 times with 10 ms sleeps, about 300 ms, giving a download that wrongly
        // started time to show before status 0 is checked.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, game.packageMode.status);

        // Confirm with "don't ask again": the key comes back, the download starts, the setting goes off.
        button(recommend, 1).performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        dialog = Robolectric.buildActivity(DownloadDialogActivity.class, asked.intent).setup().get();
        // Ticking the box before confirming makes the result carry the URL back in arg2 and turns
        // the Wi-Fi-only setting off.
        dialog.findViewById(R.id.cb_no_prompt_download_dialog).performClick();
        dialog.findViewById(R.id.btn_confirm_download_dialog).performClick();
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(game.getDownloadUrl(), result.getStringExtra("arg2"));
        await(() -> !AppSettings.getInstance().isWifiOnlyDownload());
        // Delivering the OK result to the home screen starts the download, which is awaited to
        // status 64 as in the row button test.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        await(() -> game.packageMode.status == 64);
    }

    /**
     * With the server unreachable, Recommend, Hot and a category screen show their retry views;
     * tapping each one after the server is back loads its first page.
     */
    @Test
    public void withTheServerDownTheRetryViewShowsAndRetryLoads() throws Exception {
        // The live URL is saved so it can be restored before the retries.
        String live = AppSettings.getInstance().getServerUrl();
        // the app is pointed at a port where nothing listens
        UiTestHelper.startServer().stop(0);
        // Cleared so the await reads the Hot fragment of this activity.
        GameOrderHot.instance = null;
        GameActivity activity = openGame();
        View recommend = page(activity, 0).getView();
        View recommendError = recommend.findViewById(R.id.network_error_loading_tv);
        await(() -> recommendError.getVisibility() == View.VISIBLE && GameOrderHot.instance != null
                && GameOrderHot.instance.getView().findViewById(R.id.network_error_loading_tv).getVisibility() == View.VISIBLE);

        MoreClassGameActivity category = Robolectric.buildActivity(MoreClassGameActivity.class, categoryIntent()).setup().get();
        View categoryError = category.findViewById(R.id.network_error_loading_tv);
        await(() -> categoryError.getVisibility() == View.VISIBLE);

        // Restoring the URL before the taps makes every retry reach the live server.
        AppSettings.getInstance().setServerUrl(live);
        categoryError.performClick();
        await(() -> category.gameList.size() == 3);
        recommendError.performClick();
        GameOrderHot.instance.getView().findViewById(R.id.network_error_loading_tv).performClick();
        // Each retried list gets its full first page of 20 games.
        await(() -> ((GameRecommendFragement) page(activity, 0)).gameItems.size() == 20 && GameOrderHot.instance.items.size() == 20);
        assertEquals(View.GONE, recommend.findViewById(R.id.network_loading_layout).getVisibility());
        assertEquals(View.GONE, GameOrderHot.instance.getView().findViewById(R.id.loading).getVisibility());
    }

    /**
     * A list whose first reply holds no games shows the no-data view and hides its loading view.
     */
    @Test
    public void anEmptyFirstPageShowsNoData() throws Exception {
        GameOrderHot hot = new GameOrderHot();
        // Starting from page 3 makes the first request one whose reply, as the no-data check
        // expects, holds no games.
        hot.page = 3;
        host(hot);
        View noData = hot.getView().findViewById(R.id.iv_load_no_data_view_loading);
        await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hot.getView().findViewById(R.id.loading).getVisibility());

        GameNewFragement newest = new GameNewFragement();
        newest.page = 3;
        host(newest);
        await(() -> newest.getView().findViewById(R.id.iv_load_no_data_view_loading).getVisibility() == View.VISIBLE);
    }
}
