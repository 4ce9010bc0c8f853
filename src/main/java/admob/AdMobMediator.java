/*
 * Serves banners and interstitials from Google Mobile Ads through the AdMediator hooks, reading
 * unit ids and flags from the config map that initialize stores. A banner is built on the first
 * showBanner and added to the ad layout, and it stays there until hideBanner destroys it; later
 * showBanner calls only make it visible and resume it. An interstitial is loaded into the
 * interstitial field, handed out once by showInterstitial, which clears the field, and loaded
 * again when it is dismissed. The network-name getters supply the label for every analytics event.
 * initialize must run before any other call, since every call reads the context, the layout or the
 * config.
 */
package admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenvira.ads.AdMediator;
import com.zenvira.ads.ConsentDialog;
import com.zenvira.library.CoreActivity;
import com.zenvira.library.Logger;

import java.util.Map;

/**
 * The AdMob twin of MaxAdProvider. Config flags count as set when the key is present.
 */
public class AdMobMediator extends AdMediator {
    /**
     * The one live banner: null before the first showBanner and after hideBanner or destroy.
     */
    private AdView bannerView;
    /**
     * Only records the last setBannerHidden call; pausing stops refresh but never changes the
     * view's visibility.
     */
    private boolean bannerHidden = false;
    /**
     * A loaded ad not yet shown; showInterstitial takes it and sets this to null, so each ad is
     * shown once.
     */
    private InterstitialAd interstitial;
    /**
     * Kept after the ad itself is handed out, so events fired while the ad is on screen can still
     * name the network that filled it.
     */
    private ResponseInfo interstitialInfo;

    /**
     * Uses the tablet key when the config has any non-null value under tablet, else the phone key,
     * and turns a missing id into an empty string so callers can test its length; e.g. with tablet
     * present and no admobLeaderboardId, the result is empty.
     */
    private String getAdUnitId(String phoneKey, String tabletKey) {
        Map<String, String> map = getConfig();
        String adId = map.get(map.get("tablet") != null ? tabletKey : phoneKey);
        return adId != null ? adId : "";
    }

    private String getBannerAdUnitId() {
        return getAdUnitId("admobBannerId", "admobLeaderboardId");
    }

    private String getInterstitialAdUnitId() {
        return getAdUnitId("admobInterstitialPhoneId", "admobInterstitialTabletId");
    }

    /**
     * Needs both the interstitial flag and a non-empty unit id for the current form factor; every
     * false result also writes a log line, including each time isInterstitialReady polls.
     */
    private boolean isInterstitialConfigured() {
        if (getConfig().containsKey("interstitial") && getInterstitialAdUnitId().length() > 0) {
            return true;
        }
        Logger.info("AdMediation", "Java::AdMob::interstitial - not configured");
        return false;
    }

    /**
     * The width in dp is widthPixels divided by density, so 1080 px at density 2.625 gives 411 dp
     * after truncation.
     */
    private AdSize getAdSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), (int) (metrics.widthPixels / metrics.density));
    }

    @Override
    public boolean initialize(Context context, ViewGroup parent, Map<String, String> config) {
        // The base stores the context, layout and config; the result only says whether the config
        // enables this network, judged by whether the admob key is present.
        super.initialize(context, parent, config);
        return config.containsKey("admob");
    }

    @Override
    public float getBannerHeight() {
        // A laid-out banner reports its real height; with no banner, or before layout, the
        // adaptive size's height is used, so callers get a height before the first ad arrives.
        if (bannerView != null && bannerView.getHeight() > 0) {
            return bannerView.getHeight();
        }
        return getAdSize().getHeightInPixels(getContext());
    }

    @Override
    public String getBannerNetworkName() {
        // With no response yet, the banner's unit id is returned instead.
        if (bannerView != null && bannerView.getResponseInfo() != null) {
            return bannerView.getResponseInfo().getMediationAdapterClassName();
        }
        return getBannerAdUnitId();
    }

    @Override
    public String getInterstitialNetworkName() {
        // interstitialInfo outlives the ad, so after a show this still reports the network that
        // filled it.
        if (interstitialInfo != null) {
            return interstitialInfo.getMediationAdapterClassName();
        }
        return getInterstitialAdUnitId();
    }

    @Override
    public boolean isBannerHidden() {
        return bannerHidden;
    }

    @Override
    public boolean isInterstitialReady() {
        // True only while an ad is held and the config still allows interstitials.
        return isInterstitialConfigured() && interstitial != null;
    }

    @Override
    public void loadInterstitial() {
        // Returns early when unconfigured or when an ad is already held; the field is set only
        // once a load answers.
        if (!isInterstitialConfigured() || interstitial != null) {
            return;
        }
        InterstitialAd.load(getContext(), getInterstitialAdUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.info("AdMediation", "Java::AdMob::onInterstitialLoaded");
                // The content callback is attached here, before any show, so every display of this
                // ad reports its events.
                interstitial = ad;
                interstitialInfo = ad.getResponseInfo();
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdImpression() {
                        CoreActivity.sendGAEvent("ad_interstitial", "impression", getInterstitialNetworkName());
                    }

                    @Override
                    public void onAdClicked() {
                        CoreActivity.sendGAEvent("ad_interstitial", "click", getInterstitialNetworkName());
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Logger.info("AdMediation", "Java::AdMob::onInterstitialDismissed - Reloading");
                        // The reload reads the context, which is null after destroy, so a
                        // dismissal then starts no new load.
                        if (getContext() != null) {
                            loadInterstitial();
                        }
                    }
                });
                // Reported after the response is stored, so the label is the filling network.
                CoreActivity.sendGAEvent("ad_interstitial", "loaded", getInterstitialNetworkName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.info("AdMediation", "Java::AdMob::onInterstitialFailed: " + error.getMessage());
                // A load can outlive destroy, which releases the config that names the unit.
                if (getConfig() != null) {
                    CoreActivity.sendGAEvent("ad_interstitial", "failure", getInterstitialNetworkName());
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The banner is removed while the layout is still held; super.destroy clears the layout
        // that hideBanner removes it from, so this order is required.
        hideBanner();
        // Dropping the held ad makes isInterstitialReady false.
        interstitial = null;
        super.destroy();
    }

    @Override
    public void hideBanner() {
        if (bannerView != null) {
            // Destroying, rather than hiding, means the next showBanner builds a fresh AdView and
            // sends a new request.
            bannerView.destroy();
            getAdLayout().removeView(bannerView);
            bannerView = null;
        }
    }

    @Override
    public void setBannerHidden(boolean hidden) {
        // Recorded even with no banner; pausing stops the AdView's refresh while the view stays in
        // the layout.
        bannerHidden = hidden;
        if (bannerView != null) {
            if (hidden) {
                bannerView.pause();
            } else {
                bannerView.resume();
            }
        }
    }

    @Override
    public void showBanner() {
        // An existing banner is reused: made visible, resumed and marked not hidden, with no new
        // request.
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.resume();
            bannerHidden = false;
            return;
        }
        AdSize adSize = getAdSize();
        Logger.info("AdMediation", "Java::AdMob::showBannerAd - Creating new ad banner of " + adSize + " for: " + getBannerAdUnitId());
        bannerView = new AdView(getContext());
        bannerView.setAdUnitId(getBannerAdUnitId());
        bannerView.setAdSize(adSize);
        // Each listener event goes to analytics under ad_banner, labelled with the current network
        // name.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                CoreActivity.sendGAEvent("ad_banner", "loaded", getBannerNetworkName());
            }

            @Override
            public void onAdImpression() {
                CoreActivity.sendGAEvent("ad_banner", "impression", getBannerNetworkName());
            }

            @Override
            public void onAdClicked() {
                CoreActivity.sendGAEvent("ad_banner", "click", getBannerNetworkName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.info("AdMediation", "Java::AdMob::onBannerFailed: " + error.getMessage());
                CoreActivity.sendGAEvent("ad_banner", "failure", getBannerNetworkName());
            }
        });
        // Full width, at the adaptive height, pinned to the top with adsTop and to the bottom otherwise.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext()));
        layoutParams.addRule(getConfig().get("adsTop") != null ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        getAdLayout().addView(bannerView, layoutParams);
        // The request is sent only after the view has joined the layout.
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showConsent(boolean visible) {
        ConsentDialog.showConsentDialog(getContext(), null);
    }

    @Override
    public void showDebugTools() {
        // Opens the SDK's ad inspector; the lambda only logs when it closes.
        MobileAds.openAdInspector(getContext(), error -> Logger.info("AdMediation", "Java::AdMob::Ad inspector closed"));
    }

    @Override
    public boolean showInterstitial() {
        // When unconfigured, this returns false without starting a load.
        if (!isInterstitialConfigured()) {
            return false;
        }
        // Starts a load and reports false, so the caller has to try again later.
        if (interstitial == null) {
            Logger.info("AdMediation", "Java::AdMob::showAdInterstitial - Ad not ready so reloading");
            loadInterstitial();
            return false;
        }
        // The field is cleared before show, so isInterstitialReady turns false at once and a
        // second call can't show the same ad; the dismissal callback loads the next one.
        InterstitialAd ad = interstitial;
        interstitial = null;
        ad.show((Activity) getContext());
        return true;
    }
}
