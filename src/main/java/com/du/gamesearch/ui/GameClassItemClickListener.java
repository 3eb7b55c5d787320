/*
 * Opens MoreClassGameActivity for the tapped category, passing its id and name plus the fragment's
 * full category and name lists. The position indexes both fragment.items and
 * fragment.categoryNames, so the two lists must stay aligned and hold the same number of entries.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameCategory;

/**
 * 游戏分类点击事件
 */
class GameClassItemClickListener implements AdapterView.OnItemClickListener {

	GameClassItemClickListener(GameClassFragement gameClassFragement) {
		super();
		this.fragment = gameClassFragement;
	}
	
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(fragment.getActivity(),MoreClassGameActivity.class);
		intent.putExtra("cid", ((GameCategory)fragment.items.get(position)).getId());
		intent.putExtra("game_name", (String)fragment.categoryNames.get(position));
		intent.putExtra("game_infos", fragment.items);
		intent.putExtra("game_names", fragment.categoryNames);
		fragment.startActivity(intent);
	}
	
	private final GameClassFragement fragment;

}
