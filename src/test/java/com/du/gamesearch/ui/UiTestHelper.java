package com.du.gamesearch.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.stub.GameHallServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/** What the screen tests share: the game-hall stand-in they run against, and waiting for its replies. */
public class UiTestHelper {

    /** Starts the stand-in on a free port of 127.0.0.1 and points the app at it. */
    public static HttpServer startServer() throws IOException {
        HttpServer server = GameHallServer.start(0);
        AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gamehall/intergamehallservice?");
        return server;
    }

    /** Runs the main looper until done holds; replies and downloads come on other threads. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
