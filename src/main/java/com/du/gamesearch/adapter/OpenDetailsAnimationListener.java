/*
 * Opens the game details screen when a hot-game cell's touch animation ends, passing the game's id
 * and name as the "gameid" and "gamename" extras. It keeps the adapter and the position it was
 * created with. It does nothing for the trailing 'more' cell, whose view type is 2.
 */
package com.du.gamesearch.adapter;

import android.content.Intent;
import android.view.animation.Animation;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.ui.GameDetailsActivity;

class OpenDetailsAnimationListener implements Animation.AnimationListener
{
	final HotGamesAdapter adapter;
	private int position;
	public OpenDetailsAnimationListener(HotGamesAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if(1 == adapter.getItemViewType(position)){
			Intent intent = new Intent(adapter.context, GameDetailsActivity.class);
			intent.putExtra("gameid", ((GameItem)adapter.items.get(position)).getGameId());
			intent.putExtra("gamename", ((GameItem)adapter.items.get(position)).getGameName());
			adapter.context.startActivity(intent);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
