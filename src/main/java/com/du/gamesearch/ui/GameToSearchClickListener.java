/*
 * Opens SearchActivity on click; FLAG_ACTIVITY_SINGLE_TOP reuses an instance that is already at
 * the top of the task instead of stacking a second one.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;

/**
 * 前往搜索按钮点击事件
 */
class GameToSearchClickListener implements View.OnClickListener {

	GameToSearchClickListener(GameActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
	
	private final GameActivity activity;

}
