/*
 * Opens ApplicationCategorySubActivity when a category is tapped. It passes the tapped category's
 * id and name as extras, plus the whole categoryItems and categoryNames lists.
 */
package com.du.gamesearch.ui.application;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.mode.GameCategory;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final ApplicationCategory category;

	CategoryItemClickListener(ApplicationCategory category) {
		this.category = category;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(category.getActivity(), ApplicationCategorySubActivity.class);
		// The same position indexes both lists, so categoryItems and categoryNames must stay
		// aligned, and every item must be a GameCategory.
		intent.putExtra("cid", ((GameCategory)category.categoryItems.get(position)).getId());
		intent.putExtra("game_name", (String)category.categoryNames.get(position));
		intent.putExtra("game_infos", category.categoryItems);
		intent.putExtra("game_names", category.categoryNames);
		category.startActivity(intent);
	}
}
