/*
 * Holds a hot-game cell's icon, name and rank label views, looked up once when the cell is
 * inflated.
 */
package com.du.gamesearch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HotGameViewHolder
{
	final HotGamesAdapter adapter;
	HotGameViewHolder(HotGamesAdapter adapter){
		this.adapter = adapter;
	}
	ImageView icon;
	TextView name;
	TextView rankLabel;
}
