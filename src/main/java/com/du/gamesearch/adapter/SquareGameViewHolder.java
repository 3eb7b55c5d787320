/*
 * Caches a square game cell's icon and name views for rebinding.
 */
package com.du.gamesearch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SquareGameViewHolder
{
	ImageView icon;
	TextView name;
}
