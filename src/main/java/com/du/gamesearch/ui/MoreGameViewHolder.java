package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds references to the child views of one game row and does no work of its own. Only the
 * activity is set at construction; the view fields are filled in after the row is inflated.
 */
class MoreGameViewHolder {
    LinearLayout actionLayout;
    LinearLayout buttonLayout;
    RatingBar ratingBar;
    LinearLayout extraLayout ;
    LinearLayout tagLayout ;
    LinearLayout infoLayout;
    RelativeLayout ratingLayout;
    RelativeLayout progressLayout;
    ProgressBar downloadProgress ;
    ProgressBar installProgress ;
    ImageView icon;
    ImageView updateIcon ;
    ImageView downloadIcon;
    ImageView arrowIcon;
    ImageView badgeIcon;
    TextView title;
    TextView developerText;
    TextView sizeText;
    TextView versionText ;
    TextView downloadCountText;
    TextView dateText ;
    TextView categoryText;
    TextView statusText ;
    TextView descText ;
    TextView extraText;
    TextView priceText;
    TextView oldPriceText;
    TextView summaryText ;
    TextView countText ;
    TextView noteText ;
    TextView tipText ;
    final MoreClassGameActivity activity;

    MoreGameViewHolder(MoreClassGameActivity ranklist) {
        activity = ranklist;
    }
}
