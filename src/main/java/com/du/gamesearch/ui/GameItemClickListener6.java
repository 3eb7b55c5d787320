/*
 * Item-click handler that opens GameDetailsActivity for the tapped game, passing its id and name
 * as the gameid and gamename extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//点击软件跳转软件的详情的响应事件
class GameItemClickListener6 implements AdapterView.OnItemClickListener {

    final MoreClassGameActivity activity;

    GameItemClickListener6(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions outside gameList, such as one equal to its size, start nothing.
        if (position >= activity.gameList.size() || position < 0) {
            return;
        }
        Intent intent = new Intent(activity, GameDetailsActivity.class);
        intent.putExtra("gameid", activity.gameList.get(position).getGameId());
        intent.putExtra("gamename", activity.gameList.get(position).getGameName());
        activity.startActivity(intent);
    }

}
