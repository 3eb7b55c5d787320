/*
 * Checks under Robolectric that the running application is the very object
 * GameTingApplication.getInstance returns, and that it reads the app's own string resources.
 */
package com.du.gamesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.du.gamesearch.app.GameTingApplication;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithItsOwnResources() {
        GameTingApplication app = (GameTingApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GameTingApplication.getInstance());
        assertEquals("Game Search", app.getString(R.string.app_name));
    }
}
