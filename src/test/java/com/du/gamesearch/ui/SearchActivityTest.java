/*
 * Drives the search screen through Robolectric against a local HTTP server, with both the server
 * and a freshly set-up activity created before each test. Tests reach directly into the activity's
 * fields (keyword grid, keyword items, search box, index list, hot list, random indices), and some
 * call showKeywords and pickRandomIndices themselves. Network results are polled for with await,
 * and screen changes are checked through the shadow's next started activity.
 */
package com.du.gamesearch.ui;

import static com.du.gamesearch.ui.UiTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.GameDetailResponse;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search screen against the game-hall stand-in (catalogue.json: hot words, games). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private HttpServer server;
    private SearchActivity activity;

    @Before
    public void start() throws Exception {
        server = UiTestHelper.startServer();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String keyword(int position) {
        // Each keyword item is a map that holds the word under the key textItem.
        return (String) ((HashMap) activity.keywordItems.get(position)).get("textItem");
    }

    @Test
    public void hotWordsShowAndChangeLoadsThemAgain() throws Exception {
        // Hot words load asynchronously and fill all 15 grid cells, from racing in the first cell
        // to blocks in the last.
        await(() -> activity.keywordGrid.getAdapter().getCount() == 15);
        assertEquals("racing", keyword(0));
        assertEquals("blocks", keyword(14));
        assertEquals(View.VISIBLE, activity.changeKeywordsButton.getVisibility());
        // Six of the 15 cells are chosen for highlighting.
        assertEquals(6, activity.randomIndices.length);

        GameDetailResponse first = activity.searchHotList;
        activity.changeKeywordsButton.performClick();
        // Compares by identity, so the wait ends only when the change button has loaded a new
        // response object.
        await(() -> activity.searchHotList != first);
        assertEquals(15, activity.keywordGrid.getAdapter().getCount());
    }

    @Test
    public void tappingAHotWordSearchesIt() throws Exception {
        await(() -> activity.keywordGrid.getAdapter().getCount() == 15);
        // Cell 2 holds soccer; tapping it opens the results for that word and finishes the search
        // screen.
        activity.keywordGrid.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("soccer", next.getStringExtra("keywords"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingANameListsMatchingGamesAndATapOpensDetails() throws Exception {
        activity.searchEdit.setText("ninja");
        // Typing starts a lookup, and the wait ends when the index list has an adapter; the list
        // then replaces the keyword grid.
        await(() -> activity.searchIndexList.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.searchIndexList.getVisibility());
        assertEquals(View.GONE, activity.keywordGrid.getVisibility());
        assertEquals(1, activity.searchIndexList.getAdapter().getCount());
        View row = activity.searchIndexList.getAdapter().getView(0, null, activity.searchIndexList);
        assertEquals("Ninja Run", ((TextView) row.findViewById(R.id.text_item)).getText().toString());

        activity.searchIndexList.performItemClick(row, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("gameid"));
        assertEquals("Ninja Run", details.getStringExtra("gamename"));
    }

    @Test
    public void submitOpensTheResultsWithTheTrimmedText() {
        activity.searchEdit.setText(" racing ");
        // A keyboard action other than search or done comes without a key event and submits nothing.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The search button trims the text, so " racing " is sent as racing.
        activity.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("racing", next.getStringExtra("keywords"));
        assertTrue(activity.isFinishing());
    }

    /** The box holds 60 characters; a replacement of selected text counts only what is left. */
    @Test
    public void aFullBoxTakesAReplacementOfItsText() {
        // Builds 60 'a' characters by replacing the zero chars of a new 60-char array.
        String full = new String(new char[60]).replace('\0', 'a');
        activity.searchEdit.setText(full);
        // A 61st character is refused, so the text stays unchanged.
        activity.searchEdit.append("b");
        assertEquals(full, activity.searchEdit.getText().toString());
        // Replacing all 60 characters with ninja leaves 5, which is within the limit.
        activity.searchEdit.getText().replace(0, 60, "ninja");
        assertEquals("ninja", activity.searchEdit.getText().toString());
    }

    @Test
    public void anEmptySubmitShowsTheAlert() {
        // Spaces alone trim to empty, so nothing starts and the error toast appears in its custom
        // view.
        activity.searchEdit.setText("   ");
        activity.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.label_error_message);
        assertEquals(activity.getString(R.string.alert_search_cannot_be_null), message.getText().toString());
    }

    @Test
    public void fewerThanFifteenHotWordsFillOnlyTheirCells() {
        // The hot list is set before showKeywords runs with only two words.
        activity.searchHotList = new GameDetailResponse();
        activity.showKeywords(Arrays.asList("golf", "maze"));
        assertEquals(2, activity.keywordGrid.getAdapter().getCount());
        assertEquals("maze", keyword(1));
    }

    @Test
    public void everyCellCanBeHighlighted() {
        Set<Integer> picked = new HashSet<Integer>();
        // 200 draws of 6 cells from 0 to 14 must reach all 15 cells, which shows that both bounds
        // are inclusive; a given cell goes undrawn with a chance of about 0.6 to the power 200.
        for (int i = 0; i < 200; i++) {
            for (int cell : activity.pickRandomIndices(0, 14, 6)) {
                picked.add(cell);
            }
        }
        assertEquals(15, picked.size());
    }
}
