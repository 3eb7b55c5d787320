/*
 * Holds the child views of one row in the update list, so the adapter looks them up once per
 * inflated row and reuses them when the row is recycled.
 */
package com.du.gamesearch.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class UpdatableItemHolder {
	
	TextView nameText;
	ImageView iconView;
	TextView versionText;
	TextView newVersionText;
	ImageView actionIcon;
	TextView actionText;
	ProgressBar progressBar;
	TextView savedSizeText;
	TextView progressText;
	TextView sizeText;
	TextView newSizeText;
	ImageView savedSizeFaceIcon;
}
