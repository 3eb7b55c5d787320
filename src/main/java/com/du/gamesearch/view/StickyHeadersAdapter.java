package com.du.gamesearch.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into sections: rows with the same header id share one header view.
 */
public interface StickyHeadersAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getItemId2(int position);
}
