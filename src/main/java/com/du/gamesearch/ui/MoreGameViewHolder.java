/*
 * Plain holder for the views of one game row in MoreClassGameActivity. The fields cover the icon,
 * rating, download count, sizes, download progress, diff-update progress, version names and shade
 * images. It has no behaviour. Only the activity is set here, at construction; every view field
 * stays null until it is assigned.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MoreGameViewHolder {
    ImageView icon;
    TextView name;
    RatingBar rating;
    LinearLayout ratingLayout;
    TextView downloadTimes;
    TextView size;
    ProgressBar downloadProgress;
    /**
     * A progress bar, with status and size fields below, kept separate for the diff-update display
     * beside the plain download ones.
     */
    ProgressBar diffProgress;
    TextView percent;
    TextView statusText;
    TextView currentSize;
    TextView totalSize;
    LinearLayout downloadStatusLayout;
    LinearLayout diffStatusLayout;
    RelativeLayout infoLayout;
    LinearLayout updateDiffLayout;
    TextView downloadButtonText;
    RelativeLayout downloadButtonContainer;
    LinearLayout downloadButton;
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
    /**
     * The activity this holder was created for, fixed at construction.
     */
    final MoreClassGameActivity activity;

    MoreGameViewHolder(MoreClassGameActivity ranklist) {
        activity = ranklist;
    }
}
