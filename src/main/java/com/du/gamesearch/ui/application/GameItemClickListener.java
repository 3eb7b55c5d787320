/*
 * Opens GameDetailsActivity for a tapped row, passing the game id and name from gameList as the
 * extras gameid and gamename.
 */
package com.du.gamesearch.ui.application;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.ui.GameDetailsActivity;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    final ApplicationCategorySubActivity activity;

    GameItemClickListener(
            ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion,
            long id) {
        // A negative position, or one at or past the end of gameList, opens nothing. This guards
        // the two get calls below.
        if (postion >= activity.gameList.size() || postion < 0) {
            return;
        }
        Intent detailsIntent = new Intent(activity, GameDetailsActivity.class);
        detailsIntent.putExtra("gameid", ((GameItem) activity.gameList.get(postion)).getGameId());
        detailsIntent.putExtra("gamename", ((GameItem) activity.gameList.get(postion))
                .getGameName());
        activity.startActivity(detailsIntent);
    }
}
