/*
 * Stand-in for AppLovin MAX's interstitial (the SDK can't be had here). A non-empty ad unit id
 * loads on the main looper, an empty one fails; a shown ad reports displayed, then hidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd ad;
    private boolean destroyed;

    /**
     * The sdk argument is ignored here.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, () -> "No ad unit id");
                return;
            }
            Configuration screen = activity.getResources().getConfiguration();
            ad = MaxAdView.newAd(new AppLovinSdkUtils.Size(screen.screenWidthDp, screen.screenHeightDp));
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        // Displayed and hidden are both posted at once, whereas MAX reports hidden only when the
        // user closes the ad.
        handler.post(() -> listener.onAdDisplayed(shown));
        handler.post(() -> listener.onAdHidden(shown));
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }
}
