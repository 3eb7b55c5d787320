/*
 * Checks the offline task queue against a local game-hall server. While there is no active
 * network, a tag is queued in DataStore. After the network comes back, a CONNECTIVITY_ACTION
 * broadcast sends the queued tasks until the queue is empty.
 */
package com.du.gamesearch.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.stub.GameHallServer;
import com.du.gamesearch.work.FutureTaskItem;
import com.du.gamesearch.work.FutureTaskManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorReceiverTest {

    /**
     * A tag kept while offline and a kept upload go to the game-hall stand-in once the connection
     * is back, and are dropped when it took them.
     */
    @Test
    public void taskKeptOfflineIsSentWhenTheNetworkReturns() throws Exception {
        HttpServer server = GameHallServer.start(0);
        // Points the app at the local server's port; the path and trailing '?' are part of the
        // base URL.
        AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gamehall/intergamehallservice?");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FutureTaskManager.getInstance().addTag(app, "com.example.ninjarun");
        // The broadcast sent while offline must leave the tag queued, which the next assertion
        // checks.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(new FutureTaskItem(0, 501, "com.example.ninjarun")),
                DataStore.getSession().getTasks());
        // A second task of type 202 is queued directly, so the flush has to clear two tasks.
        DataStore.getSession().addTask(202, "1001");

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls up to 1000 times at 10 ms, idling the main looper, and stops early once the queue
        // is empty.
        for (int i = 0; i < 1000 && !DataStore.getSession().getTasks().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The server is stopped before the assertion, so a failing assertion still leaves its port
        // closed.
        server.stop(0);
        assertTrue(DataStore.getSession().getTasks().isEmpty());
    }
}
