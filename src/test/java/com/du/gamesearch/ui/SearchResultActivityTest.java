/*
 * Drives SearchResultActivity under Robolectric against a local HTTP server. The server is started
 * before each test and stopped after it, and the helper points the app's server URL at it. Each
 * test opens the screen with a "keywords" extra. It then polls the main looper with await until a
 * field that is set asynchronously appears (an adapter, a list size or a download id), and only
 * then asserts on views and fields. AppSettings and the activity's static pendingItems map outlive
 * a single test, so the tests that depend on the Wi-Fi-only flag set it themselves.
 */
package com.du.gamesearch.ui;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameItem;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The search result screen against the game-hall stand-in (catalogue.json). */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Besides starting the server, this repoints AppSettings at its port, so it must run
        // before any activity is opened.
        server = UiTestHelper.startServer();
    }

    @After
    public void stopServer() {
        // A zero delay closes the server without waiting for open exchanges; this runs even when
        // the test failed, so the next test starts clean.
        server.stop(0);
    }

    /**
     * setup() runs create, start and resume; the search reply arrives later on another thread. The
     * controller is returned rather than the activity so the receiver test can drive pause, stop
     * and destroy.
     */
    private static ActivityController<SearchResultActivity> open(String keywords) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keywords", keywords);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
    }

    /**
     * The cast makes any entry that is not a GameItem fail the test with a ClassCastException
     * instead of being skipped.
     */
    private static List<String> names(List<?> games) {
        List<String> names = new ArrayList<String>();
        for (Object game : games) {
            names.add(((GameItem) game).getGameName());
        }
        return names;
    }

    @Test
    public void resultsShowAndTheOverlayHides() throws Exception {
        SearchResultActivity activity = open("racing").get();
        // Only non-null is checked: the adapter being set is the sign that the reply has been
        // handled.
        await(() -> activity.resultAdapter != null);
        // List equality is ordered, so this checks the server's ranking as well as the set of
        // matches.
        assertEquals(Arrays.asList("Drift King", "Rally Cross", "Farm Racing"), names(activity.items));
        assertEquals(View.VISIBLE, activity.resultList.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_subview_no_result).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        SearchResultActivity activity = open("a").get();
        await(() -> activity.resultAdapter != null);
        // "a" matches enough games to fill a whole first page: 20 items.
        assertEquals(20, activity.items.size());

        // scrolling to the footer asks for page 2
        activity.resultList.setSelection(activity.resultList.getCount() - 1);
        // With 20 items, the footer is at index getCount() - 1, and selecting it loads page 2.
        // Reaching exactly 21 means the second page held one game, which lands at index 20.
        await(() -> activity.items.size() == 21);
        assertEquals("Arcade Mini 9", ((GameItem) activity.items.get(20)).getGameName());
        // Found through the list, because the finished marker sits in the list's footer.
        assertEquals(View.VISIBLE, activity.resultList.findViewById(R.id.loadmore_finished).getVisibility());
    }

    @Test
    public void aKeywordMatchingNothingShowsNoResultAndRecommendations() throws Exception {
        SearchResultActivity activity = open("xyzzyq").get();
        await(() -> activity.recommendAdapter != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_subview_no_result).getVisibility());
        // The six-letter keyword is cut to its first four letters plus "..." in the label.
        assertEquals("sorry,can't find xyzz...", ((TextView) activity.findViewById(R.id.label_no_result_text)).getText().toString());
        assertEquals(8, ((GridView) activity.findViewById(R.id.search_recomend_gv)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // a retry searches the whole keyword again, not the shortened text shown
        activity.findViewById(R.id.network_error_loading_tv).performClick();
        // lastSearched holds the keyword that the retry actually sent.
        assertEquals("xyzzyq", activity.lastSearched);
    }

    @Test
    public void retryAfterAFailureLoadsTheResults() throws Exception {
        // Saved before the next line repoints the app, so it can be restored for the retry.
        String live = AppSettings.getInstance().getServerUrl();
        // the app is pointed at a port where nothing listens
        UiTestHelper.startServer().stop(0);
        // The server behind the saved URL still runs, but the app now aims at the dead port, so
        // this first search fails.
        SearchResultActivity activity = open("racing").get();
        View error = activity.findViewById(R.id.network_error_loading_tv);
        // The view is looked up once outside the lambda, which needs an effectively final local.
        await(() -> error.getVisibility() == View.VISIBLE);

        // Restored before the click, so the retry reaches the working server.
        AppSettings.getInstance().setServerUrl(live);
        error.performClick();
        await(() -> activity.resultAdapter != null);
        // The same three racing games as in the first test.
        assertEquals(3, activity.items.size());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void searchingAgainFromTheBoxRestartsWithTheNewKeyword() {
        // No await: this test checks only the intents the box produces, not the results.
        SearchResultActivity activity = open("racing").get();
        activity.searchEdit.setText("chess");
        // A keyboard action other than search or done comes without a key event and submits nothing.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The button submits the box text whatever the keyboard did.
        activity.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chess", next.getStringExtra("keywords"));
        // The current screen finishes, so only the new search stays on the back stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowDownloadButtonStartsTheDownloadOrAsksFirstOnMobileData() throws Exception {
        // 1 << 20 blocks each for total, free and available, so a storage-space check on the
        // mounted card finds room for the downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        SearchResultActivity activity = open("racing").get();
        // More than one child ensures rows 0 and 1 both exist before getChildAt(1) is used below.
        await(() -> activity.resultAdapter != null && activity.resultList.getChildCount() > 1);
        GameItem drift = (GameItem) activity.items.get(0);

        // On mobile data with Wi-Fi only set, the confirmation comes first and its OK starts the download.
        AppSettings.getInstance().setWifiOnlyDownload(true);
        activity.resultList.getChildAt(0).findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), confirm.getComponent().getClassName());
        // The item is parked under its package name until the dialog answers.
        assertEquals(drift, SearchResultActivity.pendingItems.get(drift.getPackageName()));
        // Plays the dialog's answer by passing its own "arg2" extra back with request code 1000
        // and result code 0.
        activity.onActivityResult(1000, 0, new Intent().putExtra("arg2", confirm.getStringExtra("arg2")));
        // A positive downloadId is taken as proof that the download was handed to the
        // DownloadManager.
        await(() -> DownloadManager.getPackageModes(drift.gameInfo).get(drift.gameInfo).downloadId > 0);

        // With the setting off the button starts the download at once and the row leaves "Download".
        AppSettings.getInstance().setWifiOnlyDownload(false);
        GameItem rally = (GameItem) activity.items.get(1);
        activity.resultList.getChildAt(1).findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act).performClick();
        await(() -> DownloadManager.getPackageModes(rally.gameInfo).get(rally.gameInfo).downloadId > 0);
        // The row's view holder is kept in the row view's tag.
        SearchResultViewHolder row = (SearchResultViewHolder) activity.resultList.getChildAt(1).getTag();
        await(() -> !activity.getString(R.string.label_download).equals(row.statusView.getText().toString()));
        // No confirmation was started for the second row.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Counts only receivers of these four types registered on the application; any other
     * registered receivers are ignored.
     */
    private static int searchReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            Object receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof RefreshReceiver || receiver instanceof ConditionalRefreshReceiver
                    || receiver instanceof PackageAddedReceiver8 || receiver instanceof DownloadStateReceiver3) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void receiversAreRegisteredOnceAndAllUnregistered() throws Exception {
        ActivityController<SearchResultActivity> controller = open("racing");
        await(() -> controller.get().resultAdapter != null);
        // The pause and resume come before counting, so the 5 checks what is left after
        // re-registering on resume.
        controller.pause().resume();
        assertEquals(5, searchReceivers());
        controller.pause().stop().destroy();
        // Stopping and destroying must remove every one of them, or they would leak into the next
        // test.
        assertEquals(0, searchReceivers());
    }
}
