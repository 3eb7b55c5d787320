/*
 * Package-private bundle of one list row's widgets: icon, texts, action button, progress bar and
 * animation view. It has no methods and fills nothing itself.
 */
package com.du.gamesearch.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.du.gamesearch.view.AnimationDrawableView;

class ViewHolder {
    ImageView icon;
    TextView title;
    TextView size;
    Button actionButton;
    TextView subtitle;
    TextView status;
    ProgressBar progressBar;
    AnimationDrawableView animationView;
    LinearLayout container;
    TextView count;
}
