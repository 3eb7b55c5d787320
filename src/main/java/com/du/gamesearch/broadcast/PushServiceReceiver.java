package com.du.gamesearch.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.du.gamesearch.ui.GameActivity;

/**
 * Takes the push service's message: extras "id" (int), "title", "text" and "image" (a picture
 * URL) become a notification with that picture, which opens the app.
 */
public class PushServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        Intent open = new Intent(context, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new ImageNotificationTask(this, intent.getStringExtra("image"), title, id, title, intent.getStringExtra("text"),
                PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT)).execute(new Void[0]);
    }
}
