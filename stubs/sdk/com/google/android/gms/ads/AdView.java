/*
 * Stand-in for Google Mobile Ads' banner view (the SDK can't be had here). A non-empty ad unit id
 * loads a stand-in ad on the main looper, reports its impression and, unless paused, loads again
 * every 60 seconds; an empty one fails. A click on the loaded view reports a click.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private static final long REFRESH_MILLIS = 60_000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = () -> loadAd(new AdRequest.Builder().build());
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };
    private ResponseInfo responseInfo;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (responseInfo != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // The layout the caller gives sets the view's size.
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * The request argument is ignored.
     */
    public void loadAd(AdRequest request) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            // An unset id reports a load failure here, whereas Google's AdView throws
            // IllegalStateException when loadAd runs without an ad unit id.
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
                return;
            }
            responseInfo = new ResponseInfo();
            listener.onAdLoaded();
            listener.onAdImpression();
            scheduleRefresh();
        });
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (!paused && !destroyed && responseInfo != null) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void pause() {
        paused = true;
        scheduleRefresh();
    }

    public void resume() {
        paused = false;
        scheduleRefresh();
    }

    public void destroy() {
        destroyed = true;
        scheduleRefresh();
    }
}
