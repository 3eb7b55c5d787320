/*
 * Opens a new GameDetailsActivity for a similar game, reading the game id from the TextView's tag
 * and the name from its text. It counts the click as a related-games click in ClickNumStatistics.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.du.gamesearch.statistics.ClickNumStatistics;

/**
 * 同类游戏点击事件 跳转相应游戏详情
 */
class SimilarGameClickListener implements View.OnClickListener {

    SimilarGameClickListener(GameDetailsActivity gameDetailsActivity,
			TextView simGameNameTextView) {
		super();
		activity = gameDetailsActivity;
		nameView = simGameNameTextView;
	}

	public void onClick(View view) {
	        Intent gameDetailIntent = new Intent(activity, GameDetailsActivity.class);
	        // A click while the name view has no tag throws here, before any activity starts.
	        gameDetailIntent.putExtra("gameid", nameView.getTag().toString());
	        gameDetailIntent.putExtra("gamename", nameView.getText().toString());
	        activity.startActivity(gameDetailIntent);
	        ClickNumStatistics.trackRelatedGamesClick(activity);
	        return;
	    }

	    private final GameDetailsActivity activity;
	    private final TextView nameView;
	
}
