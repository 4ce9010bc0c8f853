/*
 * Stand-in for AppLovin MAX's ad formats (the SDK can't be had here): an adaptive banner is as
 * wide as the screen, at the format's height.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);
    public static final MaxAdFormat LEADER = new MaxAdFormat(90);
    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The height here is fixed per format, whereas the SDK's adaptive size computes its
        // height.
        return new AppLovinSdkUtils.Size(Math.round(metrics.widthPixels / metrics.density), height);
    }
}
