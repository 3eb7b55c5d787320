/*
 * Holds view references for one row of the recommend list, so the views can be looked up once and
 * reused when the row is bound again. It has no behaviour of its own: every view field starts null
 * and is set by the code that builds the row. The only thing the constructor sets is the owning
 * fragment.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameRecommendViewHolder {
    /**
     * The fragment that owns the list this row belongs to.
     */
    final GameRecommendFragement fragment;
    LinearLayout headerLayout;

    ImageView iconImage;
    TextView nameText;
    TextView countText;

    RatingBar ratingBar;
    TextView categoryText;
    TextView tagText;
    RelativeLayout downloadLayout;
    ImageView bannerImage;
    ImageView thumbImage;
    LinearLayout bottomLayout;

    ImageView badgeImage;

    ProgressBar progressBar;
    TextView versionText;
    TextView speedText;
    ImageView stateImage;
    RelativeLayout actionLayout;
    TextView dateText;
    TextView percentText;
    LinearLayout actionContainer;
    TextView statusText;
    TextView descriptionText;
    ProgressBar updateProgressBar;
    LinearLayout infoLayout;
    TextView developerText;
    TextView downloadCountText;
    TextView subtitleText;
    TextView priceText;
    LinearLayout ratingLayout;
    TextView titleText;
    TextView sizeText;

    GameRecommendViewHolder(GameRecommendFragement fragment) {
        super();
        this.fragment = fragment;
    }

}
