/*
 * Groups the view references of one search result row with the owning activity; it has no logic,
 * and each field except the activity stays null until the code building the row assigns it.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SearchResultViewHolder {
		ImageView badgeView;
		TextView buttonView;
		LinearLayout detailLayout;
		TextView extraView;
		LinearLayout headerLayout;
		ImageView iconView;
		TextView nameView;
		TextView percentView;
		TextView sizeView;
		TextView speedView;
		TextView statusView;
		TextView timeView;
		TextView versionView;
		ProgressBar downloadProgress;
		TextView priceView;
		TextView downloadCountView;
		TextView authorView;
		TextView dateView;
		TextView descView;
		TextView sizeLabelView;
		ImageView tagView;
		TextView categoryView;
		LinearLayout footerLayout;
		RelativeLayout bottomLayout;
		LinearLayout ratingLayout;
		ImageView arrowView;
		RatingBar ratingBar;
		ImageView loadingView;
		LinearLayout downloadLayout;
		ProgressBar updateProgress;
		RelativeLayout actionLayout;
		final SearchResultActivity activity;

		SearchResultViewHolder(SearchResultActivity activity) {
			this.activity = activity;
		}
	}
