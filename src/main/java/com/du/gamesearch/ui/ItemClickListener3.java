/*
 * Opens the game detail screen for a tapped row of the recommendation list and records the visit
 * through ClickNumStatistics. The tapped position is shifted down by one before indexing
 * gameItems, so list position 1 maps to gameItems index 0.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.statistics.ClickNumStatistics;

class ItemClickListener3 implements AdapterView.OnItemClickListener {
    final GameRecommendFragement fragment;

    ItemClickListener3(GameRecommendFragement gamerecommendfragement) {
        super();
        fragment = gamerecommendfragement;
    }

    @Override
    public void onItemClick(android.widget.AdapterView adapterview, View view, int i, long l) {
        int j = i - 1;
        // Position 0 becomes -1 here, and any position past the last game also fails this check,
        // so neither starts an activity nor records a click.
        if(j < fragment.gameItems.size() && j >= 0) {
            Intent intent = new Intent(fragment.getActivity(), GameDetailsActivity.class);
            intent.putExtra("gameid", ((GameItem)fragment.gameItems.get(j)).getGameId());
            intent.putExtra("gamename", ((GameItem)fragment.gameItems.get(j)).getGameName());
            fragment.startActivity(intent);
            ClickNumStatistics.trackEnterDetailHome(fragment.getActivity(), ((GameItem)fragment.gameItems.get(j)).getGameName());
        }
    }
}
