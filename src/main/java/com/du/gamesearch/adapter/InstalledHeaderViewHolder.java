/*
 * Caches a sticky header's title view, with the adapter that created it.
 */
package com.du.gamesearch.adapter;

import android.widget.TextView;

class InstalledHeaderViewHolder
{
	final InstalledAppsAdapter adapter;
	InstalledHeaderViewHolder(InstalledAppsAdapter adapter){
		this.adapter = adapter;
	}
	TextView title;
}
