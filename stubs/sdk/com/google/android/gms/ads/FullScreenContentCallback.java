/*
 * Stand-in for Google Mobile Ads' full-screen ad callback (the SDK can't be had here).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
