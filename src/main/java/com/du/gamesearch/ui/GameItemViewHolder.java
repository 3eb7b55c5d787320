/*
 * Groups the widgets of one game row, together with the owning fragment, in package-private fields
 * that are read and written directly. It has no behaviour of its own; each view field stays null
 * until assigned.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameItemViewHolder
	{
		/**
		 * The only final field, set once in the constructor; all view fields can be reassigned.
		 */
		final GameNewFragement fragment;

		GameItemViewHolder(GameNewFragement gameNewFragement)
			{
				fragment = gameNewFragement;
			}

		LinearLayout layoutContainer;
		LinearLayout footerContainer;
		RelativeLayout detailContainer;
		LinearLayout infoContainer;
		ImageView iconView;
		ImageView bannerIcon;
		TextView titleView;
		TextView descriptionView;
		LinearLayout ratingContainer;
		RatingBar ratingBar;
		LinearLayout extraContainer;
		TextView countView;
		TextView categoryView;
		TextView dateView;
		TextView tipView;
		TextView sourceView;
		TextView sizeView;
		TextView versionView;
		TextView developerView;
		TextView timeView;
		TextView priceView;
		TextView permissionView;
		TextView noteView;
		RelativeLayout actionContainer;
		ProgressBar downloadProgress;
		ProgressBar installProgress;
		TextView statusView;
		ImageView arrowIcon;
		ImageView badgeIcon;
		ImageView tagIcon;
		TextView rankView;
	}
