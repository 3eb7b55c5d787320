package com.du.gamesearch.ui.application;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one list row, together with the fragment that owns it. Every view field stays
 * null until the code that inflates the row assigns it. None are set in this class, so it only
 * groups references.
 */
class AppViewHolder {
		final ApplicationRisingFast host;
		AppViewHolder(ApplicationRisingFast host){
			this.host = host;
		}
		TextView nameText;
		
		ImageView appIcon;
		
		ImageView badgeIcon;
		TextView statusText;
		
		TextView categoryText;
		TextView sizeText;
		TextView versionText;
		TextView descriptionText;
		TextView downloadCountText;
		TextView tagText;
		
		TextView authorText;
		TextView dateText;
		TextView ratingText;
		RatingBar ratingBar;
		TextView rankText;
		
		TextView extraText;
		
		LinearLayout statusRow;
		RelativeLayout detailRow;
		
        LinearLayout footerRow;
        LinearLayout infoRow;
        
        LinearLayout actionRow;
        ImageView arrowIcon;
        ImageView shareIcon;
        ImageView favoriteIcon;
        
        TextView percentText;
        TextView speedText;
        TextView tipText;
        ProgressBar downloadProgress;
        ProgressBar installProgress;
        RelativeLayout progressRow;
        LinearLayout buttonRow;
        

		
	}
