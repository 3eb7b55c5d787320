/*
 * Tests GameActivity's header: the search box, the manager button with its download badge, the
 * header popup menu, the menu key's bottom dialog and the double-press Back. Each test starts the
 * HTTP server through UiTestHelper, builds the activity through to resumed, and afterwards takes
 * the activity down through pause, stop and destroy before stopping the server. Screens that are
 * opened are checked only through the intents the activity starts.
 */
package com.du.gamesearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.view.BottomMenuDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * GameActivity's header: search, manager with its badge, the header menu, the menu key and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private HttpServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void start() throws Exception {
        server = UiTestHelper.startServer();
        // setup() takes the activity through create, start and resume, so its views and receivers
        // are live.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stop() {
        // The activity is taken down before the server is stopped.
        controller.pause().stop().destroy();
        server.stop(0);
    }



    @Test
    public void searchBoxAndManagerButtonOpenTheirScreens() {
        game.findViewById(R.id.edit_search).performClick();
        Intent search = shadowOf(game).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // assertEquals on getFlags means SINGLE_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, search.getFlags());
        game.findViewById(R.id.rl_iv_manager_home_activity).performClick();
        assertEquals(ManagerActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeShowsTheCountUpTo99ThenAStarAndHidesAtZero() {
        // Each broadcast sets the count; the shown text is recorded, or null when the badge is not
        // visible.
        TextView badge = (TextView) game.findViewById(R.id.hall_header_download_pop);
        String[] shown = new String[3];
        int[] counts = {7, 120, 0};
        for (int i = 0; i < counts.length; i++) {
            // The count travels in the "arg_number" extra of the APPS_CHANGED broadcast.
            game.sendBroadcast(new Intent("du.gamesearch.intent.action.APPS_CHANGED").putExtra("arg_number", counts[i]));
            // Lets the receiver run before the badge is read.
            shadowOf(Looper.getMainLooper()).idle();
            shown[i] = badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
        }
        assertEquals("7", shown[0]);
        // With the badge shown the search box, Manager with its badge and Menu all keep room on screen.
        game.sendBroadcast(new Intent("du.gamesearch.intent.action.APPS_CHANGED").putExtra("arg_number", 7));
        shadowOf(Looper.getMainLooper()).idle();
        View menu = game.findViewById(R.id.hall_header_coin);
        int[] menuAt = new int[2];
        menu.getLocationOnScreen(menuAt);
        assertTrue(game.findViewById(R.id.edit_search).getWidth() > 100);
        // The menu button must end inside the window's width, not be pushed off by the badge.
        assertTrue(menu.getWidth() > 0 && menuAt[0] + menu.getWidth() <= game.getWindow().getDecorView().getWidth());
        assertTrue(badge.getWidth() > 0);
        // 120 is over 99, so a star is shown instead of the number.
        assertEquals("*", shown[1]);
        assertEquals(null, shown[2]);
    }

    @Test
    public void headerMenuButtonOpensAndClosesItsMenuWhoseItemsAct() {
        View menuButton = game.findViewById(R.id.hall_header_coin);
        // The same button toggles the popup, opening it and then closing it.
        menuButton.performClick();
        assertTrue(game.menuPopup.isShowing());
        menuButton.performClick();
        assertFalse(game.menuPopup.isShowing());

        menuButton.performClick();
        // Choosing an item closes the popup before the screen opens.
        game.menuPopup.getContentView().findViewById(R.id.tv_item_settings_pop_menu_home_activity).performClick();
        assertFalse(game.menuPopup.isShowing());
        assertEquals(MineSettingsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        menuButton.performClick();
        game.menuPopup.getContentView().findViewById(R.id.tv_item_feedback_pop_menu_home_activity).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        menuButton.performClick();
        game.menuPopup.getContentView().findViewById(R.id.tv_item_exit_pop_menu_home_activity).performClick();
        // The exit item finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void menuKeyOpensTheBottomMenu() {
        game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        BottomMenuDialog menu = (BottomMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Choosing the app item dismisses the dialog and opens the manager.
        menu.findViewById(R.id.ll_pop_menu_bottom_app).performClick();
        assertFalse(menu.isShowing());
        assertEquals(ManagerActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backExitsOnlyWhenPressedTwice() {
        // The first Back only shows the hint toast; the second Back, right after it, finishes the
        // activity.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        TextView hint = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.label_error_message);
        assertEquals("Press Back again to exit", hint.getText().toString());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
