/*
 * Item-click handler that opens GameDetailsActivity with the gameid and gamename extras of the
 * tapped entry in gameList.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListenerAlt implements AdapterView.OnItemClickListener {
    final MoreClassGameActivity activity;

    GameItemClickListenerAlt(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any position not in 0 to size minus 1 is ignored.
        if (position >= activity.gameList.size() || position < 0) {
            return;
        }
        Intent intent = new Intent(activity, GameDetailsActivity.class);
        intent.putExtra("gameid", activity.gameList.get(position).getGameId());
        intent.putExtra("gamename", activity.gameList.get(position).getGameName());
        activity.startActivity(intent);
    }

}
