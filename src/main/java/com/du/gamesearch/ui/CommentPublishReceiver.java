package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.du.gamesearch.broadcast.BroadcastActions;

/**
 * Requests a refresh of the comments when a comment broadcast arrives; the
 * publish-success broadcast is ignored.
 */
class CommentPublishReceiver extends BroadcastReceiver {

    final GameDetailsActivity activity;

    CommentPublishReceiver(GameDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The success action is tested first, so it never triggers a refresh even if it equals
        // CommentBroadcast.
        if (intent.getAction().equals("com.duoku.action.comment.publish.success")) {
            // We do nothing for this action
        } else if (BroadcastActions.CommentBroadcast.equals(intent.getAction())) {
            // Message 1003 asks the UI handler to refresh comments.
            activity.uiHandler.sendEmptyMessage(1003);
        }
    }
}
