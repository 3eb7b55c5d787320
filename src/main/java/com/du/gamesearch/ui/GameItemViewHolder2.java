/*
 * Holds the widgets of one game row on the fast-rising page, so each row's views can be kept and
 * reused instead of being searched for again. It has no setters, so the view fields are assigned
 * and read by code in the same package.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameItemViewHolder2 {
    ImageView iconView;
    TextView nameView;
    RatingBar ratingBar;
    LinearLayout ratingLayout;
    TextView downloadedView;
    TextView sizeView;
    /**
     * Two progress bars and two status layouts exist, one pair for a normal download and one for a
     * diff download, each paired with its own current and total labels.
     */
    ProgressBar downloadProgressBar;
    ProgressBar diffDownloadProgressBar;
    TextView percentView;
    TextView percentView2;
    TextView currentView;
    TextView totalView;
    LinearLayout downloadStatusLayout;
    LinearLayout diffDownloadStatusLayout;
    RelativeLayout infoLayout;
    LinearLayout updateDiffMsgLayout;
    TextView downloadButtonView;
    RelativeLayout downloadButtonContainer;
    LinearLayout downloadButtonLayout;
    ImageView downloadIconView;
    ImageView updateDiffLineView;
    TextView savedSizeView;
    TextView diffCurrentView;
    TextView diffTotalView;
    TextView patchSizeLabelView;
    TextView patchSizeView;
    TextView oldSizeView;
    TextView lowerVersionView;
    TextView higherVersionView;
    ImageView frontShadeView;
    ImageView underShadeView;
    /**
     * Set once in the constructor; it ties the holder to the page that created it.
     */
    final GameOrderFastRising owner;

    /**
     * Only owner is set here, so every view field stays null until it is assigned from outside.
     */
    GameItemViewHolder2(GameOrderFastRising fastRising) {
        this.owner=fastRising;
    }
}
