/*
 * Stand-in for Google Mobile Ads' ad size (the SDK can't be had here): an anchored adaptive banner
 * is as wide as asked, 90 dp high from 728 dp wide, else 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // There are only two fixed heights here; Google's anchored adaptive size picks a height
        // that depends on the device.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
