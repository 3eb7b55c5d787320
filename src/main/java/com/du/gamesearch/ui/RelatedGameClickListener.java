/*
 * Opens GameDetailsActivity for a related game. The game id is the tag of the given TextView and
 * the name is its text, and the click is then recorded with ClickNumStatistics.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.du.gamesearch.statistics.ClickNumStatistics;

/**
 * 检测相关游戏点击跳转
 */
class RelatedGameClickListener implements View.OnClickListener {
	
    RelatedGameClickListener(GameDetailsActivity gameDetailsActivity, TextView textView) {
    super();
    this.activity = gameDetailsActivity;
    nameView = textView;
    }
	@Override
	public void onClick(View v) {
		Intent gameDetailIntent = new Intent(activity,GameDetailsActivity.class);
		// The TextView's tag must be set before a click, or calling toString() on it throws.
		gameDetailIntent.putExtra("gameid", nameView.getTag().toString());
		gameDetailIntent.putExtra("gamename", nameView.getText().toString());
		activity.startActivity(gameDetailIntent);
		ClickNumStatistics.trackRelatedGamesClick(
                activity);
	}
	private final GameDetailsActivity activity;
	private final TextView nameView;
}
