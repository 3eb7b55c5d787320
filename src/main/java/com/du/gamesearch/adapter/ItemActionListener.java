/*
 * Callbacks for a click and a long click on an item, with its position.
 */
package com.du.gamesearch.adapter;

import android.view.View;

public interface ItemActionListener {
    public void onItemClick2(View v, int position);

    public void onItemLongClick(View v, int position);
}
