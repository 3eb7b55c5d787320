/*
 * Opens a new details screen for a related game when its tag view is tapped, then records the
 * click for statistics.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.du.gamesearch.statistics.ClickNumStatistics;

class GameTagClickListener implements View.OnClickListener {

	final GameDetailsActivity activity;
	private final TextView textView;
	
	GameTagClickListener(GameDetailsActivity active, TextView sender) {
		activity = active;
		textView = sender;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GameDetailsActivity.class);
		// The tapped view is not used; the TextView given at construction must carry a non-null
		// tag, whose string is the game id, and its text is the name.
		intent.putExtra("gameid", textView.getTag().toString());
		intent.putExtra("gamename", textView.getText().toString());
		activity.startActivity(intent);
		ClickNumStatistics.trackRelatedGamesClick(activity);
	}
}
