/*
 * Holds the views of one application row; its fields are filled in outside this class. The
 * diff-prefixed views, along with the patch, saved, old-size and version-name labels, form a
 * second progress and size display beside the plain download views.
 */
package com.du.gamesearch.ui.application;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppViewHolder {
		/**
		 * Fragment the row belongs to, fixed at construction.
		 */
		final ApplicationRisingFast host;
		AppViewHolder(ApplicationRisingFast host){
			this.host = host;
		}
		ImageView icon;
		TextView name;
		RatingBar ratingBar;
		LinearLayout ratingLayout;
		TextView downloadCount;
		TextView size;
		ProgressBar downloadProgress;
		ProgressBar diffDownloadProgress;
		TextView percent;
		TextView actionLabel;
		TextView currentSize;
		TextView totalSize;
		LinearLayout downloadStatusLayout;
		LinearLayout diffDownloadStatusLayout;
		RelativeLayout infoLayout;
		LinearLayout updateDiffMsgLayout;
		TextView downloadButtonText;
		RelativeLayout downloadButtonFrame;
		LinearLayout downloadButtonLayout;
		ImageView downloadButtonIcon;
		ImageView updateDiffLine;
		TextView savedSize;
		TextView diffCurrentSize;
		TextView diffTotalSize;
		TextView patchSizeLabel;
		TextView patchSize;
		TextView oldSize;
		TextView lowerVersionName;
		TextView higherVersionName;
		ImageView frontShade;
		ImageView underShade;
        

		
	}
