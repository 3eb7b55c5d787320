/*
 * Opens GameDetailsActivity for the tapped row, passing that game's id and name as the "gameid"
 * and "gamename" extras.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameItem;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final GameOrderHot owner;
	
	ItemClickListener2(GameOrderHot owner){
		this.owner=owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A negative position or one past the end of items opens nothing, so a click on any row
		// beyond the data is ignored.
		if (position >= owner.items.size() || position<0) {
			return;
		}
		Intent intent = new Intent(owner.getActivity(), GameDetailsActivity.class);
		intent.putExtra("gameid", ((GameItem) owner.items.get(position)).getGameId());
		intent.putExtra("gamename", ((GameItem) owner.items.get(position)).getGameName());
		owner.getActivity().startActivity(intent);
	}
}
