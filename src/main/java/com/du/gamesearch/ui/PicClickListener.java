/*
 * Opens the full-size picture viewer for a detail screenshot, passing the big-picture list and the
 * clicked index.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PicClickListener implements View.OnClickListener {

    final GameDetailsActivity activity;

    PicClickListener(GameDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, GameDetailPicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DetailPicList", activity.detailInfo.getGamePicsBig());
        // The clicked view's tag must hold an Integer index; another type or null makes this cast
        // or unboxing throw.
        bundle.putInt("position", (Integer) v.getTag());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
