/*
 * Runs from main as a plain program by driving its own test through JUnit. The test starts
 * UiTestHelper's local HTTP server and launches SplashActivity. It then advances the main looper's
 * clock so the splash starts its next activity, and builds GameActivity from that intent. While
 * the server's replies arrive, it keeps pumping the looper. Finally it walks the finished screen
 * for visible text and draws it into a bitmap.
 */
package com.du.gamesearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.gamesearch.ui.GameActivity;
import com.du.gamesearch.ui.SplashActivity;
import com.du.gamesearch.ui.UiTestHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): the game-hall stand-in on 127.0.0.1,
 * then the app from its launcher SplashActivity into GameActivity under Robolectric, the host here.
 * Prints the texts the main screen shows and saves it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Must be set before runClasses, so Robolectric loads the plain Android jars for this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        // Only the first failure's trace is printed, and the exit code, 0 or 1, carries the result
        // to the shell.
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        HttpServer server = UiTestHelper.startServer();
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // The main looper is paused under Robolectric. idleFor moves its clock 2500 ms ahead and
        // runs every task posted for up to then, including the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // getNextStartedActivity gives the intent the splash activity started, and GameActivity is
        // built and set up from it.
        Activity main = Robolectric.buildActivity(GameActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The tab pages' replies come back from the stand-in meanwhile.
        for (int i = 0; i < 300; i++) {
            // 300 rounds of a 10 ms sleep give background work about three seconds of real time.
            // Each idle then runs whatever that work has posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/main-screen.png");
        server.stop(0);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect is false for a view lying wholly outside the visible area, such as
        // a page scrolled off screen, so its text is not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
