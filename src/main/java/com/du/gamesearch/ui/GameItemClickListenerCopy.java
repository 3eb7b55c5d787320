/*
 * Starts GameDetailsActivity for the tapped entry of the activity's gameList, sending the game's
 * id and name as extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;

/**
 * 点击游戏打开详情页
 */
class GameItemClickListenerCopy implements AdapterView.OnItemClickListener {
    GameItemClickListenerCopy(DevMoreGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside gameList are ignored rather than passed to get, which would throw.
        if ((position < activity.gameList.size()) && (position >= 0)) {
            Intent i1  = new Intent(activity, GameDetailsActivity.class);
            i1.putExtra("gameid", ((GameItem) activity.gameList.get(position)).getGameId());
            i1.putExtra("gamename", ((GameItem) activity.gameList.get(position)).getGameName());
            activity.startActivity(i1);
        }
    }

    final DevMoreGamesActivity activity;
}
