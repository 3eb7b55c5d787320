package com.du.gamesearch.ui.application;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 应用中心每一项的容器
 */
class AppItemViewHolder {

	/**
	 * Back-reference to the owning list screen.
	 */
	final ApplicationBest activity;
	/**
	 * No view field is set in this class; each stays null until it is assigned from outside.
	 */
	RelativeLayout rootLayout;
	LinearLayout headerLayout;
	LinearLayout detailLayout;
	LinearLayout infoLayout;
	RelativeLayout actionLayout;
	LinearLayout footerLayout;
	LinearLayout bottomLayout;

	ImageView iconImage;
	ImageView badgeImage;
	ImageView logoImage;

	TextView countText;
	TextView titleText;
	RatingBar ratingBar;
	TextView versionText;
	ProgressBar progressBar;
	TextView sizeText;

	TextView priceText;
	ProgressBar downloadProgress;
	TextView percentText;
	TextView statusText;
	TextView speedText;
	TextView timeText;

	ImageView starImage;
	TextView descText;

	ImageView arrowImage;

	TextView tagText;
	TextView authorText;
	TextView dateText;
	TextView categoryText;

	TextView downloadsText;
	TextView ratingText;

	AppItemViewHolder(ApplicationBest best) {
		this.activity = best;
	}
}
