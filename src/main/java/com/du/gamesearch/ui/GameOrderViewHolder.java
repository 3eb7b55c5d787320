/*
 * Holds view references for one row of GameOrderHot's list. They are grouped into top, middle and
 * bottom sections, a progress area with two bars and size, speed and version texts, and a status
 * area with old and new version texts. The constructor sets only the owner; every view field is
 * left null here and must be assigned before use.
 */
package com.du.gamesearch.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameOrderViewHolder {

    final GameOrderHot owner;

    LinearLayout layoutTop;
    RelativeLayout layoutMiddle;
    LinearLayout layoutBottom;
    ImageView imageAction;

    ImageView imageIcon;
    ImageView imageBadge;
    TextView textName;
    LinearLayout layoutRating;
    RatingBar ratingBar;
    TextView textSize;

    ImageView imageLeft;
    TextView textLeft;
    ImageView imageArrow;
    TextView textLeftSub;

    RelativeLayout layoutProgress;
    ProgressBar progressMain;
    ProgressBar progressSecondary;
    TextView textDesc;
    TextView textAction;
    TextView textSaved;
    TextView textSlash;
    TextView textTotal;
    TextView textSpeed;
    TextView textVersion;

    LinearLayout layoutStatus;
    TextView textStatus;
    TextView textUpdateSize;
    LinearLayout layoutInstalled;
    TextView textOldVersion;
    TextView textNewVersion;

    TextView textTime;

    GameOrderViewHolder(GameOrderHot owner) {
        this.owner = owner;
    }
}
