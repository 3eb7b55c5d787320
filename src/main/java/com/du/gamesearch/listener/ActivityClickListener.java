package com.du.gamesearch.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.du.gamesearch.mode.AdItem;
import com.du.gamesearch.statistics.ClickNumStatistics;
import com.du.gamesearch.ui.GameDetailsActivity;

/**
 * Opens what a tapped banner names: the view's tag is its AdItem, whose id is a game id.
 */
public class ActivityClickListener implements View.OnClickListener {
	private final Activity activity;

	public ActivityClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AdItem ad = (AdItem) view.getTag();
		ClickNumStatistics.trackBannerClickHome(activity, ad.getId());
		Intent intent = new Intent(activity, GameDetailsActivity.class);
		intent.putExtra("gameid", ad.getId());
		activity.startActivity(intent);
	}
}
