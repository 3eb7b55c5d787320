/*
 * Opens GameDetailsActivity for a tapped list row, passing the game's id and name as the "gameid"
 * and "gamename" extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener3 implements AdapterView.OnItemClickListener {
	final GameOrderFastRising host;

	GameItemClickListener3(GameOrderFastRising gameOrderFastRising) {
		host = gameOrderFastRising;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions outside host.items, such as a row past the end of the data, are ignored
		// instead of throwing.
		if (position >= host.items.size() || position < 0) {
			return;
		}
		Intent i = new Intent(host.getActivity(), GameDetailsActivity.class);
		i.putExtra("gameid", host.items.get(position).getGameId());
		i.putExtra("gamename", host.items.get(position).getGameName());
		host.getActivity().startActivity(i);
	}
}
