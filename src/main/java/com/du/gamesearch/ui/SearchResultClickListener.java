/*
 * Opens GameDetailsActivity for a tapped search result and passes its game id and name as the
 * "gameid" and "gamename" extras. With no network, it shows a toast instead.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.NetworkUtils;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity gameSearchActivity) {
        activity = gameSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, GameDetailsActivity.class);
            // The tapped position is used directly as an index into activity.results, so the list
            // must show results in that same order.
            intent.putExtra("gameid", ((GameItem)activity.results.get(position)).getGameId());
            intent.putExtra("gamename", ((GameItem)activity.results.get(position)).getGameName());
            activity.startActivity(intent);
        } else {
            // The application context is used for the toast, so it does not depend on the
            // activity's window.
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.alert_network_inavailble));
        }
    }
}
