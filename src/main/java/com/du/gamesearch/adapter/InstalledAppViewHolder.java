/*
 * Caches one installed-app row's name, version, size and icon views for reuse.
 */
package com.du.gamesearch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InstalledAppViewHolder
{
	TextView name;
	TextView version;
	TextView size;
	ImageView icon;
	
}
