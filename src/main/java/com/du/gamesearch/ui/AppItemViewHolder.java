/*
 * Holds references to the views of one app list row, together with the activity that owns the row,
 * so a row's widgets can be looked up once and then reused. The class only stores these fields and
 * has no behavior of its own.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppItemViewHolder {
    ImageView actionIcon;
    LinearLayout actionLayout;
    TextView authorText;
    TextView categoryText;
    RelativeLayout buttonContainer;
    TextView commentCountText;
    TextView dateText;
    TextView downloadCountText;
    ProgressBar downloadProgress;
    ImageView arrowIcon;
    ImageView badgeIcon;
    LinearLayout footerLayout;
    LinearLayout headerLayout;
    ImageView iconView;
    TextView nameText;
    RatingBar ratingBar;
    RelativeLayout ratingContainer;
    TextView priceText;
    ProgressBar installProgress;
    TextView tagText;
    /**
     * The activity is set once in the constructor and never reassigned, unlike the view fields,
     * which stay null until other code fills them in.
     */
    final DevMoreGamesActivity activity;
    LinearLayout infoLayout;
    LinearLayout progressLayout;
    TextView sizeText;
    TextView sizeLabelText;
    TextView percentText;
    TextView speedText;
    TextView statusText;
    ImageView statusIcon;
    TextView titleText;
    TextView hintText;
    TextView versionText;

    AppItemViewHolder(DevMoreGamesActivity activity) {
        this.activity = activity;
    }
}
