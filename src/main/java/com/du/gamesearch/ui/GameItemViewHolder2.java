package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one row plus the page that owns it. Every view field starts null and is set
 * from outside. Nothing in this class looks them up or binds them.
 */
class GameItemViewHolder2 {
    LinearLayout headerLayout;
    RelativeLayout topLayout;
    LinearLayout bottomLayout;
    ImageView coverView;
    ImageView screenshotView;
    ImageView iconView;
    TextView titleView;
    RatingBar ratingBar;
    LinearLayout ratingLayout;
    TextView sizeView;
    TextView versionView;
    ProgressBar progressBar;
    ProgressBar secondProgressBar;
    TextView statusView;
    TextView percentView;
    TextView speedView;
    TextView timeView;
    TextView sizeInfoView;
    RelativeLayout buttonLayout;
    LinearLayout infoLayout;
    ImageView badgeView;
    ImageView arrowView;
    TextView categoryView;
    TextView descView;
    TextView tagView;
    TextView downloadCountView;
    TextView ratingCountView;
    TextView authorView;
    TextView dateView;
    TextView tipView;
    LinearLayout footerLayout;
    final GameOrderFastRising owner;

    GameItemViewHolder2(GameOrderFastRising fastRising) {
        this.owner=fastRising;
    }
}
