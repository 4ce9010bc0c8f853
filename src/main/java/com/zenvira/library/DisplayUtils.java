/*
 * Reads the display density from an activity's resources, e.g. 2.0 on an xhdpi screen.
 */
package com.zenvira.library;

import android.app.Activity;

public final class DisplayUtils {
    /**
     * The display density: pixels per density-independent pixel.
     */
    public static float getDisplayScale(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }
}
