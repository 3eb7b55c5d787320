/*
 * Opens GameDetailsActivity for the tapped game, passing its id and name as the "gameid" and
 * "gamename" extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener implements AdapterView.OnItemClickListener 	{
	
	final GameNewFragement fragment;
	
	GameItemClickListener(GameNewFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{		
		// Positions outside games, such as index games.size() or beyond, or a negative one, are
		// ignored.
		if (position >= fragment.games.size() || position < 0) {
			
			return;
		}
		
		final Intent intent = new Intent(fragment.getActivity(), GameDetailsActivity.class);
		
		intent.putExtra("gameid", fragment.games.get(position).getGameId());
		
		intent.putExtra("gamename", fragment.games.get(position).getGameName());
				
		fragment.startActivity(intent);
	}
}
