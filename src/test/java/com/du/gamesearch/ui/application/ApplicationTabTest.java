/*
 * Tests the App tab's ApplicationBest and ApplicationRisingFast fragments and
 * ApplicationCategorySubActivity against a local server, with a mounted and sized SD card set up
 * before each test. Fragments are hosted in a bare FragmentActivity through host(). The tests cut
 * pageSize before the first load, so the small catalogue still spans several pages. In these
 * tests, refreshData, startRefresh and startBackgroundLoad each append the next page after the
 * loaded ones. The fragments' static instance and pendingDownloads fields outlive a test, so the
 * GameActivity test clears instance first and pauses its controller at the end.
 */
package com.du.gamesearch.ui.application;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameCategory;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.ui.DownloadDialogActivity;
import com.du.gamesearch.ui.GameActivity;
import com.du.gamesearch.ui.UiTestHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The App tab's pages against the game-hall stand-in; the apps and their orders are those of
 * stubs/gamehall/src/main/resources/gamehall/catalogue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTabTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = UiTestHelper.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 20 blocks each for total, free and available, so the download tests find space on
        // the card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Hosts fragment; only a visible host lays its lists out (and lets them load more on their own). */
    private static FragmentActivity host(Fragment fragment, boolean visible) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // setup() also calls visible(), which attaches the window; create().start().resume() stops
        // short of that.
        FragmentActivity activity = (visible ? controller.setup() : controller.create().start().resume()).get();
        // The commit is only queued, so nothing is created until the looper runs it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Running the queued transaction creates the fragment's view, which starts its first page
        // load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(((GameItem) item).getGameName());
        }
        return names;
    }

    @Test
    public void gameActivitysAppTabShowsBestRisingAndCategoriesAndHighlightsTheSwipedTab() throws Exception {
        // Cleared so the await below waits for the instances this GameActivity creates, not ones
        // left over from earlier tests.
        ApplicationBest.instance = null;
        ApplicationRisingFast.instance = null;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.game_activity_viewPager)).setCurrentItem(4);
        // Both fragments load at once, so the test waits for both full lists of six.
        await(() -> ApplicationBest.instance != null && ApplicationBest.instance.games.size() == 6
                && ApplicationRisingFast.instance != null && ApplicationRisingFast.instance.gameInfos.size() == 6);
        assertEquals(Arrays.asList("Pocket Torch", "Chat Wave", "File Box", "Photo Share", "Tune Radio", "Beat Maker"),
                names(ApplicationBest.instance.games));
        assertEquals(Arrays.asList("Chat Wave", "File Box", "Tune Radio", "Photo Share", "Pocket Torch", "Beat Maker"),
                names(ApplicationRisingFast.instance.gameInfos));

        // Swiping the App tab's own pager to its third page highlights the right sub-tab.
        TextView right = (TextView) activity.findViewById(R.id.tv_app_right);
        // Two parents up from the right label is the App tab's root view; this depends on the
        // layout's nesting.
        View appTab = (View) right.getParent().getParent();
        ((ViewPager) appTab.findViewById(R.id.game_activity_viewPager)).setCurrentItem(2);
        assertEquals(activity.getResources().getColor(R.color.white), right.getCurrentTextColor());
        assertEquals(R.drawable.tab_right_pressed, shadowOf(right.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tab_left_normal,
                shadowOf(activity.findViewById(R.id.tv_app_left).getBackground()).getCreatedFromResId());
        ListView categories = (ListView) appTab.findViewById(R.id.gv_game_class);
        // The category list is filled asynchronously; the catalogue has three application
        // categories.
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);

        // A category opens its sub-list with the names for the popup.
        shadowOf(categories).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplicationCategorySubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("cid"));
        assertEquals("Social", intent.getStringExtra("game_name"));
        // The whole list of names is passed in catalogue order, not just the chosen one.
        assertEquals(Arrays.asList("Tools", "Social", "Music"), intent.getStringArrayListExtra("game_names"));
        // the header's download-count receiver is static: pausing unregisters it for the next test
        controller.pause();
    }

    @Test
    public void loadMoreAppendsTheNextPageInOrder() throws Exception {
        ApplicationBest best = new ApplicationBest();
        best.pageSize = 2;
        // A hidden host lays out no rows, so the list stays at exactly 2 until refreshData asks
        // for more.
        host(best, false);
        await(() -> best.games.size() == 2);
        best.refreshData();
        await(() -> best.games.size() == 4);
        // Page 1 gives Pocket Torch and Chat Wave, and page 2 gives File Box and Photo Share: the
        // first four of the six, in order.
        assertEquals(Arrays.asList("Pocket Torch", "Chat Wave", "File Box", "Photo Share"), names(best.games));

        ApplicationRisingFast rising = new ApplicationRisingFast();
        rising.pageSize = 2;
        host(rising, false);
        await(() -> rising.gameInfos.size() == 2);
        rising.startRefresh();
        await(() -> rising.gameInfos.size() == 4);
        // RisingFast keeps its own ranking, so its first four differ from Best's.
        assertEquals(Arrays.asList("Chat Wave", "File Box", "Tune Radio", "Photo Share"), names(rising.gameInfos));
    }

    /**
     * Returns an unstarted controller so the test can set pageSize before onCreate runs.
     */
    private static ActivityController<ApplicationCategorySubActivity> subActivity(String cid, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("cid", cid).putExtra("game_name", name)
                .putExtra("game_names", new ArrayList<String>(Arrays.asList("Tools", "Social", "Music")));
        ArrayList<GameCategory> categories = new ArrayList<GameCategory>();
        // Ids 11 to 13 pair with the same three names passed in "game_names".
        for (String[] c : new String[][] { { "11", "Tools" }, { "12", "Social" }, { "13", "Music" } }) {
            GameCategory category = new GameCategory();
            category.setId(c[0]);
            category.setName(c[1]);
            categories.add(category);
        }
        intent.putExtra("game_infos", categories);
        return Robolectric.buildActivity(ApplicationCategorySubActivity.class, intent);
    }

    @Test
    public void categorySubListPagesAndSwitchesCategoryInThePopup() throws Exception {
        ActivityController<ApplicationCategorySubActivity> controller = subActivity("11", "Tools");
        ApplicationCategorySubActivity sub = controller.get();
        // Set before setup(), so the very first load already uses one item per page.
        sub.pageSize = 1;
        controller.setup();
        await(() -> sub.gameList.size() == 1);
        sub.startBackgroundLoad();
        await(() -> sub.gameList.size() == 2);
        // Two pages of one give the two Tools apps in order.
        assertEquals(Arrays.asList("Pocket Torch", "File Box"), names(sub.gameList));

        // The rows hear their download starting and their package being installed.
        GameItem torch = (GameItem) sub.gameList.get(0);
        // Both flags are preset so their reset can only come from the broadcasts below.
        torch.needComment = true;
        torch.installState = 1;
        sub.sendBroadcast(new Intent(BroadcastActions.CommentBroadcast).putExtra("pkgname", torch.getPackageName()));
        // The package comes in the data URI's scheme-specific part, as the system sends it.
        sub.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + torch.getPackageName())));
        // Registered receivers are called on the main looper, so it must run before the flags are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(torch.needComment);
        assertEquals(0, torch.installState);

        // The title opens the popup with the close arrow; another category replaces the list.
        sub.titleView.performClick();
        assertTrue(sub.moreTypesPopup.isShowing());
        assertEquals(R.drawable.icon_title_more_types_more_class_games_close, shadowOf(sub.moreIcon.getDrawable()).getCreatedFromResId());
        // findViewById returns the first view with this id in the popup; the assertions show it
        // leads to Music.
        sub.popupContent.findViewById(R.id.tv_item_bottom_popup_more_class_games).performClick();
        assertEquals("Music", sub.titleView.getText().toString());
        // Picking a category closes the popup and restores the closed-state arrow.
        assertEquals(R.drawable.icon_title_more_types_more_class_games, shadowOf(sub.moreIcon.getDrawable()).getCreatedFromResId());
        // The list is replaced, not appended: the size goes back to one, starting with Music's
        // first app.
        await(() -> sub.gameList.size() == 1 && "Tune Radio".equals(((GameItem) sub.gameList.get(0)).getGameName()));
        sub.startBackgroundLoad();
        await(() -> sub.gameList.size() == 2);
        assertEquals(Arrays.asList("Tune Radio", "Beat Maker"), names(sub.gameList));
    }

    @Test
    public void rowDownloadButtonStartsTheDownloadOrAsksFirstOnMobileData() throws Exception {
        ApplicationBest best = new ApplicationBest();
        // Visible this time, so rows are laid out and their buttons can be clicked.
        FragmentActivity activity = host(best, true);
        await(() -> best.games.size() == 6 && best.listView.getChildCount() > 0);
        GameItem torch = (GameItem) best.games.get(0);
        // Set so that its clearing after the download starts shows up in the await below.
        torch.needComment = true;

        // On mobile data with Wi-Fi only set, the confirmation comes first and its OK starts the download.
        AppSettings.getInstance().setWifiOnlyDownload(true);
        best.listView.getChildAt(0).findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), confirm.getComponent().getClassName());
        // Here the pending item is keyed by its download URL, unlike the search screen, which keys
        // by package name.
        assertEquals(torch, ApplicationBest.pendingDownloads.get(torch.getDownloadUrl()));
        // Delivered to the fragment directly, with request code 1000, result code 0 and the
        // dialog's own "arg2" extra.
        best.onActivityResult(1000, 0, new Intent().putExtra("arg2", confirm.getStringExtra("arg2")));
        await(() -> DownloadManager.getPackageModes(torch.gameInfo).get(torch.gameInfo).downloadId > 0 && !torch.needComment);

        // With the setting off the button starts the download at once.
        AppSettings.getInstance().setWifiOnlyDownload(false);
        GameItem chat = (GameItem) best.games.get(1);
        best.listView.getChildAt(1).findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act).performClick();
        // Both transfers end with the package ready to install, and the row says so.
        await(() -> DownloadManager.getPackageModes(chat.gameInfo).get(chat.gameInfo).status == 64
                && DownloadManager.getPackageModes(torch.gameInfo).get(torch.gameInfo).status == 64);
        // The row's view holder is kept in the row view's tag.
        AppItemViewHolder row = (AppItemViewHolder) best.listView.getChildAt(1).getTag();
        await(() -> activity.getString(R.string.label_install).equals(row.statusLabelView.getText().toString()));
        // The second click started no confirmation.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
