/*
 * Opens the game details screen for a tapped row, passing the id and name of the matching
 * gameInfos entry as the "gameid" and "gamename" extras.
 */
package com.du.gamesearch.ui.application;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.ui.GameDetailsActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ApplicationRisingFast fragment;

	ItemClickListener(ApplicationRisingFast fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions outside 0 to size-1 are ignored so get() cannot throw; with 20 items, position
		// 20 does nothing.
		if (position < fragment.gameInfos.size() && position >= 0) {
			Intent intent = new Intent(fragment.getActivity(),
					GameDetailsActivity.class);
			intent.putExtra("gameid", fragment.gameInfos.get(position).getGameId());
			intent.putExtra("gamename", fragment.gameInfos.get(position).getGameName());
			fragment.getActivity().startActivity(intent);
		}
	}
}
