/*
 * Opens the details screen for the tapped search result, passing its game id and name as extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

    ListItemClickListener(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to items.size() - 1 are ignored, so a tap on a row with no matching
        // item opens nothing.
        if(position<activity.items.size()&&position>=0){
            Intent intent = new Intent(activity, GameDetailsActivity.class);
            intent.putExtra("gameid", ((GameItem)activity.items.get(position)).getGameId());
            intent.putExtra("gamename", ((GameItem)activity.items.get(position)).getGameName());
        activity. startActivity(intent);
        }
    }
}
