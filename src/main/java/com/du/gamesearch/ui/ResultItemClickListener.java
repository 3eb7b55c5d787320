/*
 * Opens the details screen for a game tapped in the recommendation list, passing its game id and
 * name as extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

    ResultItemClickListener(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position goes straight to recommendAdapter, so it must be a valid index there, and
        // the element at it must be a GameItem.
        GameItem item = (GameItem) activity.recommendAdapter.getItem(position);
        Intent intent = new Intent(activity, GameDetailsActivity.class);
        intent.putExtra("gameid", item.getGameId());
        intent.putExtra("gamename", item.getGameName());
        activity.startActivity(intent);
    }
}
