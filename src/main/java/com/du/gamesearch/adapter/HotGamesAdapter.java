/*
 * Backs a grid of hot games that has one extra trailing cell: the game list plus a final 'more'
 * position. getView inflates the same layout for both view types and fills game cells with an
 * icon, a name and a top-four rank badge. It also attaches a new AnimatedTouchListener, whose
 * OpenDetailsAnimationListener opens the details screen once the touch animation ends. That
 * listener reads items and context directly from this adapter, so the list is shared between them.
 */
package com.du.gamesearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.listener.AnimatedTouchListener;
import com.du.gamesearch.mode.GameItem;

import java.util.ArrayList;

public class HotGamesAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	Context context;
	private DisplayImageOptions displayOptions;
	{
		// Built once per adapter, so every icon load reuses the same options and default
		// placeholder.
		displayOptions = ImageLoaderHelper.buildOptions(R.drawable.game_icon_games_default);
	}

	ArrayList items;
	public HotGamesAdapter(Context context, ArrayList items, int spacing)
	{
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// One extra count for the trailing 'more' cell: 3 games give 4 cells, while a null list
		// gives none.
		return items != null ? items.size() + 1 : 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 2 is the 'more' cell at position items.size(), and every position when the list is
		// empty; type 1 is a real game.
		return items.size() == 0 || position >= items.size() ? 2 : 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HotGameViewHolder holder;
		int viewType = getItemViewType(position);
		if(convertView == null){
			holder = new HotGameViewHolder(this);
			switch (viewType) {
				case 2://more
				case 1://game item
					// Both types inflate the same layout, but each type is recycled only as itself.
					convertView = inflater.inflate(R.layout.item_gv_game_hot_activity, null);
					holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_gv_game_hot_activity);
					holder.name = (TextView) convertView.findViewById(R.id.tv_item_gv_game_hot_activity);
					holder.rankLabel = (TextView) convertView.findViewById(R.id.tv_top_label_item_gv_game_hot_act);
					break;
			}
			convertView.setTag(holder);
		}else{
			holder = (HotGameViewHolder) convertView.getTag();
		}

		// The touch listener goes on the icon's parent and is replaced on every bind, so a
		// recycled cell opens the game at its current position rather than the one it was first
		// created for.
		ViewGroup item = (ViewGroup) holder.icon.getParent();
		item.setOnTouchListener(new AnimatedTouchListener(context, new OpenDetailsAnimationListener(this, position)));
		switch (viewType) {
			case 2://more
				break;
			case 1://game item
				GameItem itemInfo = (GameItem) items.get(position);
				ImageLoaderHelper.displayImageWithOptions(itemInfo.getIconUrl(), holder.icon, displayOptions);
				holder.name.setText(itemInfo.getGameName());
				// Visibility is reset on each bind because a recycled cell from a top-four
				// position would otherwise keep its badge; INVISIBLE still reserves the label's
				// layout space.
				if(position < 4)
					holder.rankLabel.setVisibility(View.VISIBLE);
				else
					holder.rankLabel.setVisibility(View.INVISIBLE);
				if(position == 0){
					holder.rankLabel.setText(R.string.label_rank_top_1);
					holder.rankLabel.setBackgroundResource(R.drawable.bg_tv_item_hot_games);
				}else if(position == 1){
					holder.rankLabel.setText(R.string.label_rank_top_2);
					holder.rankLabel.setBackgroundResource(R.drawable.bg_tv_item_hot2_games);
				}else if(position == 2){
					holder.rankLabel.setText(R.string.label_rank_top_3);
					holder.rankLabel.setBackgroundResource(R.drawable.bg_tv_item_hot3_games);
				}else if(position == 3){
					holder.rankLabel.setText(R.string.label_rank_top_4);
					holder.rankLabel.setBackgroundResource(R.drawable.bg_tv_item_hot4_games);
				}
				break;
		}
		return convertView;
	}
}
