/*
 * Broadcasts the push message intent with an id, title, text and an image URL on a local
 * GameHallServer, then waits for notification 7 to appear. It then inflates the notification's
 * custom view to check the text, the downloaded picture and that tapping it opens GameActivity.
 */
package com.du.gamesearch.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.stub.GameHallServer;
import com.du.gamesearch.ui.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushServiceReceiverTest {

    /** The Intent the push service brings; the picture comes from the game-hall stand-in. */
    @Test
    public void pushMessageWithAPictureBecomesANotificationThatOpensTheApp() throws Exception {
        HttpServer server = GameHallServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The "id" extra, 7, is the id under which the notification is looked up.
            app.sendBroadcast(new Intent("com.du.gamesearch.push.MESSAGE").putExtra("id", 7)
                    .putExtra("title", "Rally week").putExtra("text", "Three new racing games")
                    .putExtra("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/img/64x64/push.png"));
            // Polls up to 1000 times at 10 ms until notification 7 exists.
            for (int i = 0; i < 1000 && shadowOf(notifications).getNotification(7) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // The finally block stops the server even if the wait throws.
            server.stop(0);
        }
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Rally week", notification.tickerText.toString());
        // apply inflates the RemoteViews into a real View so that its widgets can be read.
        View view = notification.contentView.apply(app, null);
        assertEquals("Three new racing games", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        // the stand-in's 64-pixel picture, not the 48-pixel icon shown without one
        assertEquals(64, ((ImageView) view.findViewById(R.id.notification_image)).getDrawable().getIntrinsicWidth());
        // The content intent must target GameActivity by class name.
        assertEquals(GameActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
