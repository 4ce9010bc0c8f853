/*
 * Stand-in for Google Mobile Ads' entry point (the SDK can't be had here): the ad inspector is a
 * log line, closed again on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MobileAds {
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        Log.i("MobileAds", "Ad inspector shown");
        // Closes at once with no error, unlike the real inspector.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(null));
    }
}
