/*
 * Plain holder for one list row's widgets plus the owning activity. Nothing here fills the widget
 * fields, so they start null until code outside this class sets them.
 */
package com.du.gamesearch.ui.application;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	RelativeLayout topLayout;
	LinearLayout infoLayout;
	LinearLayout mainLayout;
	LinearLayout actionLayout;
	LinearLayout bottomLayout;
	ImageView iconView;
	ImageView tagIcon;
	TextView nameText;
	RatingBar ratingBar;
	TextView sizeText;
	TextView versionText;
	TextView descText;
	TextView timeText;
	TextView tipText;
	TextView statusText;
	ProgressBar progressBar;
	TextView updateText;
	TextView countText;
	TextView categoryText;
	TextView dateText;
	ImageView leftIcon;
	ImageView rightIcon;
	LinearLayout footerLayout;
	TextView footerText;
	RelativeLayout badgeLayout;
	ImageView badgeIcon;
	TextView authorText;
	TextView downloadsText;
	ProgressBar secondProgressBar;
	TextView percentText;
	TextView extraText;

	/**
	 * The activity is the only final field; the widget fields can still be assigned after
	 * construction.
	 */
	final ApplicationCategorySubActivity activity;

	ViewHolder(ApplicationCategorySubActivity activity) {
		this.activity = activity;
	}
}
