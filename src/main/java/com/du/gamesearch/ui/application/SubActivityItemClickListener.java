/*
 * Opens GameDetailsActivity for a game tapped in the sub-screen list, passing its gameid and
 * gamename extras.
 */
package com.du.gamesearch.ui.application;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.ui.GameDetailsActivity;

class SubActivityItemClickListener implements AdapterView.OnItemClickListener {

	final ApplicationCategorySubActivity activity;

	SubActivityItemClickListener(ApplicationCategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions outside gameList are ignored. For example, with 10 games a tap at position 10
		// opens nothing.
		if(position < activity.gameList.size() && position >= 0) {
			Intent intent = new Intent(this.activity, GameDetailsActivity.class);
			intent.putExtra("gameid", ((GameItem)activity.gameList.get(position)).getGameId());
			intent.putExtra("gamename", ((GameItem)activity.gameList.get(position)).getGameName());
			activity.startActivity(intent);
		}
	}
}
