/*
 * Drives the game details screen, its screenshot viewer and the developer's more-games list
 * against a local GameHallServer, checking the values of the catalogue. Screens are started from
 * intents, often from the intent a previous screen started, and the test then polls through
 * UiTestHelper.await until the loaded text or view appears. The server's port is kept, so a test
 * can stop the server, put a StalledServer or a new server on the same port, and have the open
 * screen carry on. Download tests first make storage mounted and roomy with allowDownloads, and
 * stopServer clears the DownloadManager's package listeners between tests.
 */
package com.du.gamesearch.ui;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.stub.GameHallServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The details screen, its screenshot viewer and the developer's other games against the game-hall
 * stand-in; the values are those of catalogue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsActivityTest {
    private HttpServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        // the splash sets the download manager up before any screen asks it for a game's state
        DownloadManager.getInstance();
        // The port is kept so that later steps can bind a new server to the same address the
        // screens already use.
        server = UiTestHelper.startServer();
        port = server.getAddress().getPort();
    }

    /** The screens opened here stop taking package states, which a later test's downloads would bring them. */
    @After
    public void stopServer() {
        DownloadManager.getPackageListeners().clear();
        server.stop(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view's text equals expected; text loaded asynchronously is only there after
     * the reply.
     */
    static void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    static void awaitVisible(final View view) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * The component is set on the intent, so an intent captured from getNextStartedActivity can be
     * started directly.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private GameDetailsActivity open(String gameId, String name) throws Exception {
        // The name shown is the one read from the reply, so waiting for it means the details have
        // loaded.
        GameDetailsActivity activity = start(GameDetailsActivity.class, new Intent().putExtra("gameid", gameId).putExtra("gamename", name));
        awaitText(activity, R.id.tv_game_name_game_detail_summary, name);
        return activity;
    }

    private static int children(Activity activity, int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    @Test
    public void detailsShowTheGameItsScreenshotsOtherGamesAndRatings() throws Exception {
        GameDetailsActivity activity = open("1003", "Space Pirate");
        assertEquals("Version: 3.2", text(activity, R.id.tv_version_game_detail_summary));
        assertEquals("Downloads: 301000", text(activity, R.id.tv_download_times_game_detail_summary));
        assertEquals("Raid cargo ships across the galaxy.", text(activity, R.id.tv_description_game_detail_summary_new));
        assertEquals("Bug fixes.", text(activity, R.id.tv_description_game_detail_summary_new_change));
        // Four screenshots appear in the strip, two of the developer's other games in the gallery,
        // and two recommended games.
        assertEquals(4, children(activity, R.id.app_detail_image));
        assertEquals(2, children(activity, R.id.app_detail_image_gallery));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_more_games).getVisibility());
        assertEquals(2, children(activity, R.id.app_detail_image_gallery_recommend));
        // The count is followed by two spaces; the star rows show rounded-down counts with a plus
        // sign.
        assertEquals("2400  ratings", text(activity, R.id.tv_total_number));
        assertEquals("1,500+", text(activity, R.id.tv_five_number));
        assertEquals("40+", text(activity, R.id.tv_one_number));
        assertEquals("Download", text(activity, R.id.tv_download_status_bottom_game_detail));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // The short description fits, so the More control stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.parent_ll_open_description_game_detail_summary).getVisibility());
    }

    /** Native graphics measure the text, so the description has its real number of lines. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreShowsTheWholeDescriptionAndLessFoldsIt() throws Exception {
        GameDetailsActivity activity = open("1005", "Chess Master");
        TextView description = (TextView) activity.findViewById(R.id.tv_description_game_detail_summary_new);
        View more = activity.findViewById(R.id.ll_open_description_game_detail_summary);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_ll_open_description_game_detail_summary).getVisibility());
        // Folded, the description shows fewer than five lines of height even though it has more
        // than four lines.
        assertTrue(description.getLineCount() > 4);
        assertTrue(description.getLayoutParams().height < description.getLineHeight() * 5);
        more.performClick();
        // Unfolded, the height is WRAP_CONTENT and the label text is empty; a second click folds
        // it and the label goes back to "More".
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, description.getLayoutParams().height);
        assertEquals("", text(activity, R.id.tv_open_description_game_detail_summary));
        more.performClick();
        assertTrue(description.getLayoutParams().height < description.getLineHeight() * 5);
        assertEquals("More", text(activity, R.id.tv_open_description_game_detail_summary));
    }

    @Test
    public void aScreenshotOpensTheViewerAtItsPosition() throws Exception {
        GameDetailsActivity activity = open("1003", "Space Pirate");
        ((ViewGroup) activity.findViewById(R.id.app_detail_image)).getChildAt(2).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // The viewer gets all four screenshot URLs and opens at the clicked position, index 2.
        assertEquals(4, shown.getStringArrayListExtra("DetailPicList").size());
        GameDetailPicActivity viewer = start(GameDetailPicActivity.class, shown);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.game_detail_pager);
        View title = viewer.findViewById(R.id.title);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Moving to the last page hides the title; a touch on the pager shows it again.
        pager.setCurrentItem(3);
        assertEquals(View.INVISIBLE, title.getVisibility());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, title.getVisibility());
        viewer.findViewById(R.id.iv_back_game_detail_act).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anUnknownGameShowsNotFoundAndAFailureOffersRetry() throws Exception {
        GameDetailsActivity unknown = start(GameDetailsActivity.class, new Intent().putExtra("gameid", "9999"));
        // Game 9999 is unknown to the server, so the not-found view appears and the spinner is
        // hidden.
        awaitVisible(unknown.findViewById(R.id.view_game_not_found));
        assertEquals(View.GONE, unknown.findViewById(R.id.network_loading_pb).getVisibility());

        // With the server gone, loading fails and a retry view appears.
        server.stop(0);
        GameDetailsActivity failed = start(GameDetailsActivity.class, new Intent().putExtra("gameid", "1003"));
        View retry = failed.findViewById(R.id.network_error_loading_tv);
        awaitVisible(retry);
        // Restarted on the kept port, so the retry reaches the same URL and succeeds.
        server = GameHallServer.start(port);
        retry.performClick();
        awaitText(failed, R.id.tv_game_name_game_detail_summary, "Space Pirate");
    }

    /** A server that takes connections and never answers, so a download stays running. */
    static class StalledServer extends Thread {
        /**
         * Accepts connections but never reads from or writes to them.
         */
        final ServerSocket socket;
        /**
         * Filled by the server thread and only read in close() after join(), which orders the two.
         */
        final List<Socket> taken = new ArrayList<Socket>();

        StalledServer(int port) throws Exception {
            socket = new ServerSocket();
            // Lets the socket bind to a port the HttpServer has only just released.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("127.0.0.1", port));
            start();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Accepted sockets are held open, so a client waits for data that never comes.
                    taken.add(socket.accept());
                }
            } catch (Exception closed) {
            }
        }

        void close() throws Exception {
            socket.close();
            // Waits for the thread to finish before walking the list, so no socket is added during
            // the walk.
            join();
            for (Socket s : taken) {
                // Closing the held sockets ends the connections of any client still waiting.
                s.close();
            }
        }
    }

    static void allowDownloads() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks as total, free and available space, so a download has room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Turned off so that downloads do not wait for Wi-Fi.
        AppSettings.getInstance().setWifiOnlyDownload(false);
    }

    @Test
    public void theDownloadButtonStartsPausesAndResumes() throws Exception {
        allowDownloads();
        GameDetailsActivity activity = open("1001", "Ninja Run");
        View button = activity.findViewById(R.id.ll_bt_download_game_detail);
        server.stop(0);
        // The download button will connect to this silent server and never get data, so the
        // download stays running.
        StalledServer stalled = new StalledServer(port);
        button.performClick();
        // The first click starts the download and shows Waiting; the second pauses it and shows
        // Resume.
        awaitText(activity, R.id.tv_download_status_bottom_game_detail, "Waiting");
        button.performClick();
        awaitText(activity, R.id.tv_download_status_bottom_game_detail, "Resume");
        stalled.close();
        // The real server is back on the same port, so the resumed download completes and the
        // button offers Install.
        server = GameHallServer.start(port);
        button.performClick();
        awaitText(activity, R.id.tv_download_status_bottom_game_detail, "Install");

        // The manager's downloads tab opens the game's details again.
        ManagerActivity manager = Robolectric.setupActivity(ManagerActivity.class);
        // Waits until the manager's downloads list has a first row, then opens that row's popup
        // and chooses its detail item.
        await(() -> ManagerActivityTest.row(manager.downloadFragment.listView, 0) != null);
        manager.downloadFragment.listView.performItemClick(ManagerActivityTest.row(manager.downloadFragment.listView, 0), 0, 0);
        ManagerActivityTest.click(R.id.manager_download_popupwindow_detail);
        assertEquals("1001", shadowOf(manager).getNextStartedActivity().getStringExtra("gameid"));
    }

    /** After two failed merges the whole game is fetched again; with no room for it the button offers Retry, once. */
    @Test
    public void aRestartAfterTwoFailedMergesWithNoRoomOffersRetry() throws Exception {
        allowDownloads();
        GameDetailsActivity activity = open("1001", "Ninja Run");
        // The storage now reports no space for the whole game to be fetched again.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 0, 0, 0);
        PackageMode failed = new PackageMode(activity.gameInfo.getPackageName(), activity.gameInfo.getDownloadUrl(),
                "Ninja Run", null, 0, -1L, null, null, 256, null, 0, 1048576L, true);
        // With two failed merges saved, the download must start over from the whole game.
        failed.failCount = 2;
        // Saving the mode through the DownloadManager is what the open screen reacts to, turning
        // the button to Retry.
        DownloadManager.saveMode(failed);
        awaitText(activity, R.id.tv_download_status_bottom_game_detail, "Retry");
    }

    @Test
    public void moreGamesListsTheDevelopersOtherGames() throws Exception {
        allowDownloads();
        GameDetailsActivity detail = open("1001", "Ninja Run");
        // no catalogue developer has more than the ten games the details show, so the link is
        // hidden; what it opens is the same list
        detail.findViewById(R.id.ll_more_games).performClick();
        // Opened from the intent the details screen started, so it carries the same developer.
        final DevMoreGamesActivity activity = start(DevMoreGamesActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Blue Fox Studio", text(activity, R.id.tv_title_more_games_act));
        final ListView list = (ListView) activity.findViewById(R.id.lv_more_recommend_games_act);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows are expected: Ninja Run's developer has 1010 and 1003 besides it, in
                // that order.
                return list.getAdapter() != null && list.getChildCount() == 2;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        View row = list.getChildAt(1);
        assertEquals("Space Pirate", ((TextView) row.findViewById(R.id.tv_name_item_list_more_games_rd_act)).getText().toString());

        list.performItemClick(row, 1, 0);
        // Clicking row 1, Space Pirate, opens its details with game id 1003.
        assertEquals("1003", shadowOf(activity).getNextStartedActivity().getStringExtra("gameid"));

        row.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The row is read again on each poll, since the list may rebind its child views
                // while the download progresses.
                View row = list.getChildAt(1);
                return "Install".equals(((TextView) row.findViewById(R.id.tv_percent_item_list_more_games_rd_act2)).getText().toString());
            }
        });

        activity.findViewById(R.id.ll_iv_back_more_recommend_games_act).performClick();
        assertTrue(activity.isFinishing());
    }
}
