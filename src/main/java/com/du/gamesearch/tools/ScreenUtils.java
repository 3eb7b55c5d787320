/*
 * Returns the display's width and height in pixels, from the context's resource DisplayMetrics.
 */
package com.du.gamesearch.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
