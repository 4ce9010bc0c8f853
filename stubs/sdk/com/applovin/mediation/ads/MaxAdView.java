/*
 * Stand-in for AppLovin MAX's banner view (the SDK can't be had here). A non-empty ad unit id
 * loads a stand-in ad on the main looper and, while auto-refresh is on, loads again every 30
 * seconds; an empty one fails. A click on the loaded view reports a click.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdView extends View {
    private static final long REFRESH_MILLIS = 30_000;
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private MaxAd ad;
    private boolean autoRefresh = true;
    private boolean destroyed;

    /**
     * The sdk argument is ignored here.
     */
    public MaxAdView(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
        setOnClickListener(view -> {
            if (ad != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    static MaxAd newAd(AppLovinSdkUtils.Size size) {
        return new MaxAd() {
            @Override
            public String getNetworkName() {
                // Always "AppLovin" here, whereas MAX ads report whichever network served them.
                return "AppLovin";
            }

            @Override
            public AppLovinSdkUtils.Size getSize() {
                return size;
            }
        };
    }

    public void setExtraParameter(String key, String value) {
        // The stand-in's banners are always adaptive.
    }

    public void setListener(MaxAdViewAdListener listener) {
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
            ad = newAd(format.getAdaptiveSize((Activity) getContext()));
            listener.onAdLoaded(ad);
            scheduleRefresh();
        });
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (autoRefresh && ad != null && !destroyed) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        scheduleRefresh();
    }

    public void destroy() {
        destroyed = true;
        scheduleRefresh();
    }
}
