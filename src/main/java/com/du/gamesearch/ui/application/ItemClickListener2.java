/*
 * Opens GameDetailsActivity for the tapped row, passing the game's id and name as the extras
 * gameid and gamename.
 */
package com.du.gamesearch.ui.application;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.ui.GameDetailsActivity;

class ItemClickListener2 implements AdapterView.OnItemClickListener{
	final ApplicationBest owner;
	ItemClickListener2(ApplicationBest owner){
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside games, including negative ones, start nothing.
		if(position < owner.games.size() && position >=0){
			Intent intent = new Intent(owner.getActivity(),GameDetailsActivity.class);
			intent.putExtra("gameid", ((GameItem) owner.games.get(position)).getGameId());
			intent.putExtra("gamename", ((GameItem) owner.games.get(position)).getGameName());
			owner.getActivity().startActivity(intent);
		}
	}
}
