/*
 * Holds the child views of one row in the application list, so a row's widgets can be looked up
 * once and then reused when the row is bound again. Apart from activity, nothing here assigns the
 * fields; they start null and are package-private for other code in this package to fill and read.
 */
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
	 * Owning screen, fixed at construction and the only field the constructor sets.
	 */
	final ApplicationBest activity;
	ImageView iconView;
	TextView nameView;
	RatingBar ratingBar;
	LinearLayout ratingLayout;
	TextView downloadedView;
	TextView sizeView;
	ProgressBar downloadProgressBar;
	ProgressBar diffProgressBar;
	TextView percentView;
	TextView statusLabelView;
	TextView currentSizeView;
	TextView totalSizeView;
	LinearLayout downloadStatusLayout;
	LinearLayout diffDownloadStatusLayout;
	RelativeLayout infoLayout;
	LinearLayout updateDiffMsgLayout;
	TextView downloadButtonText;
	RelativeLayout downloadButtonContainer;
	LinearLayout downloadButtonLayout;
	ImageView downloadButtonIcon;
	ImageView updateDiffLine;
	TextView savedSizeView;
	TextView diffCurrentView;
	TextView diffTotalView;
	TextView patchSizeLabel;
	TextView patchSizeView;
	TextView oldSizeView;
	TextView lowerVersionView;
	TextView higherVersionView;
	ImageView frontShadeView;
	ImageView underShadeView;

	AppItemViewHolder(ApplicationBest best) {
		this.activity = best;
	}
}
