/*
 * Shows games as square grid cells, each with a name and an icon loaded from a URL. The
 * constructor runs refresh, which derives a four-column cell size and an icon size from the screen
 * width, and then sets the padding in pixels. getView reuses or inflates a cell, and bindItem
 * fills it from the game at that position.
 */
package com.du.gamesearch.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.ScreenUtils;

public class SquareGameAdapter extends BaseItemAdapter
{

	private AbsListView.LayoutParams itemLayoutParams;
	private RelativeLayout.LayoutParams iconLayoutParams;
	private int iconSize;
	private int itemMargin;
	private int paddingPx = 3;
	final Animation pressAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

	public SquareGameAdapter(Context context){
		super(context);
		refresh();

		// Converts 2dp to pixels for the current display density, for example 6 pixels at density
		// 3.
		paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SquareGameViewHolder holder;
		if(convertView==null){
			RelativeLayout item = (RelativeLayout)inflater.inflate(R.layout.search_recomend_gv_item_square, parent, false);
			holder = new SquareGameViewHolder();
			holder.name = (TextView)item.findViewById(R.id.game_name);
			holder.icon = (ImageView) item.findViewById(R.id.game_icon);
			convertView = item;
			convertView.setTag(holder);
		}else{
			holder = (SquareGameViewHolder) convertView.getTag();
		}
		bindItem(position, holder);
		return convertView;
	}

	private void bindItem(int position, SquareGameViewHolder holder)
	{
		GameItem item = (GameItem) getItem(position);
		String name = item.getGameName();
		holder.name.setText(name);
		ImageLoaderHelper.displayImage(item.getIconUrl(), ((SquareGameViewHolder) holder).icon);
	}

	private void refresh(){
		int[] screenSize = ScreenUtils.getScreenSize(context);
		int padding = (int) context.getResources().getDimension(R.dimen.gridview_padding_horizontal);
		int itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		// Four equal columns span the screen width minus the horizontal padding on both sides. A
		// 1080-pixel screen with 16-pixel padding gives (1080 - 32) / 4 = 262. With 10dp equal to
		// 30 pixels, the icon is then 262 - 60 = 202.
		int itemWidth = (screenSize[0] - padding * 2) / 4;
		iconSize = itemWidth - itemPadding * 2;
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
		iconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconLayoutParams.bottomMargin = itemMargin;
	}
}
