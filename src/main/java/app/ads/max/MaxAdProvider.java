/*
 * Shows AppLovin MAX banner and interstitial ads under the AdMediator contract, reading on/off
 * flags and ad unit ids from the config map. initialize starts the shared SDK through
 * MaxSdkManager and registers onSdkReady as its callback. The banner is built lazily by
 * createBannerView, added to the ad layout and loaded; hideBanner and destroy tear the banner
 * down, so the next showBanner builds a fresh one. The interstitial is created in onSdkReady and
 * reloaded after each dismissal. Both ad types report load, impression, click and failure events
 * through CoreActivity.sendGAEvent.
 */
package app.ads.max;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zenvira.ads.AdMediator;
import com.zenvira.ads.ConsentDialog;
import com.zenvira.library.CoreActivity;
import com.zenvira.library.DisplayUtils;
import com.zenvira.library.Logger;

import java.util.Map;

/**
 * Requests made before the MAX SDK finishes initializing are remembered in the pending flags and
 * replayed once by onSdkReady, unless the provider is destroyed first.
 */
public class MaxAdProvider extends AdMediator {
    /**
     * The live banner view: null until showBanner builds one, and null again after hideBanner or
     * destroy.
     */
    private MaxAdView bannerView;
    /**
     * Last banner ad reported as loaded; getBannerNetworkName uses its network name ahead of the
     * configured id.
     */
    private MaxAd bannerAd;
    /**
     * Records the caller's hidden request; setBannerHidden sets it, and showBanner resets it to
     * false only when it reuses an existing view.
     */
    private boolean bannerHidden = false;
    /**
     * Set only by initInterstitial, once the config has both "max" and "interstitial" and an ad
     * unit id resolves; otherwise it stays null and load and show report not configured.
     */
    private MaxInterstitialAd interstitial;
    private MaxAd interstitialAd;
    /**
     * SDK handle fetched in initialize before initialization completes, then passed to every ad
     * object built later.
     */
    private AppLovinSdk sdk;
    private boolean showBannerPending = false;
    private boolean loadInterstitialPending = false;

    /**
     * Builds the banner view but does not add or load it: a tablet config picks the leaderboard
     * format, and that format's adaptive size, converted to pixels, sets the layout height.
     */
    private MaxAdView createBannerView() {
        Map<String, String> map = getConfig();
        // A config flag counts as set when its key maps to a non-null value; the value itself is
        // never read.
        boolean isTablet = map.get("tablet") != null;
        boolean isTesting = map.get("testing") != null;
        boolean adsTop = map.get("adsTop") != null;
        String adUnitId = getBannerAdUnitId();
        Logger.info("AdMediation", "Java::MAX::showBannerAd - Creating new ad banner for: " + adUnitId + " tablet: " + isTablet + " testing: " + isTesting);
        Activity activity = (Activity) getContext();
        MaxAdFormat format = isTablet ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
        MaxAdView adView = new MaxAdView(adUnitId, format, sdk, getContext());
        AppLovinSdkUtils.Size adaptiveSize = format.getAdaptiveSize(activity);
        adView.setExtraParameter("adaptive_banner", "true");
        // width feeds only the log line below; the layout itself uses MATCH_PARENT for width.
        int width = AppLovinSdkUtils.dpToPx(activity, adaptiveSize.getWidth());
        int height = AppLovinSdkUtils.dpToPx(activity, adaptiveSize.getHeight());
        adView.setBackgroundColor(Color.TRANSPARENT);
        float scale = DisplayUtils.getDisplayScale(activity);
        Logger.info("AdMediation", "Java::MAX::showBannerAd - Ad Banners of " + adaptiveSize.getWidth() + "x" + adaptiveSize.getHeight() + " with scale of " + scale + " calculate to layout of " + width + "x" + height);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onBannerExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onBannerCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onBannerLoaded: " + maxAd.getSize());
                // Kept so getBannerNetworkName and later failure reports can name the network that
                // served the ad.
                bannerAd = maxAd;
                CoreActivity.sendGAEvent("ad_banner", "loaded", maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onBannerDisplayed.");
                CoreActivity.sendGAEvent("ad_banner", "impression", maxAd.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onBannerHidden");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onBannerClicked");
                CoreActivity.sendGAEvent("ad_banner", "click", maxAd.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
                Logger.info("AdMediation", "Java::MAX::onBannerFailed: " + maxError.getMessage());
                // Reports the network name, falling back to the ad unit id, then to the callback's
                // ad unit id when both are empty.
                String networkName = getBannerNetworkName();
                if (networkName == null || networkName.length() == 0) {
                    networkName = failedAdUnitId;
                }
                CoreActivity.sendGAEvent("ad_banner", "failure", networkName);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.info("AdMediation", "Java::MAX::onBannerDisplayFailed: " + maxError.getMessage());
            }
        });
        // With adsTop the banner is pinned to the top of its RelativeLayout parent, otherwise to
        // the bottom; either way it is centred horizontally.
        int anchor = adsTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(anchor);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        return adView;
    }

    /**
     * Returns the leaderboard id on tablets and the banner id otherwise, or an empty string when
     * "max" is absent or the chosen key has no value.
     */
    private String getBannerAdUnitId() {
        String adId = "";
        Map<String, String> map = getConfig();
        if (map.containsKey("max")) {
            boolean isTablet = map.get("tablet") != null;
            String adIdKey = isTablet ? "maxLeaderboardId" : "maxBannerId";
            String adStr = map.get(adIdKey);
            if (adStr != null) {
                adId = adStr;
            }
        }
        return adId;
    }

    /**
     * Same lookup as the banner id but with the tablet and phone interstitial keys;
     * initInterstitial treats an empty result as no ad unit.
     */
    private String getInterstitialAdUnitId() {
        String adId = "";
        Map<String, String> map = getConfig();
        if (map.containsKey("max")) {
            boolean isTablet = map.get("tablet") != null;
            String adIdKey = isTablet ? "maxInterstitialTabletId" : "maxInterstitialPhoneId";
            String adStr = map.get(adIdKey);
            if (adStr != null) {
                adId = adStr;
            }
        }
        return adId;
    }

    /**
     * Each guard returns before anything is created, leaving interstitial null, so a later
     * loadInterstitial call sets its pending flag instead of loading.
     */
    private void initInterstitial() {
        Map<String, String> map = getConfig();
        if (!map.containsKey("max")) {
            return;
        }
        if(!map.containsKey("interstitial")) {
            return;
        }
        if (!MaxSdkManager.isInitialized()) {
            Logger.warn("AdMediation", "Java::MAX::initAdInterstitial - SDK not yet initialized.");
            return;
        }
        String adUnitId = getInterstitialAdUnitId();
        if (adUnitId == null || adUnitId.length() == 0) {
            Logger.warn("AdMediation", "Java::MAX::initAdInterstitial - No interstitial id provided. isTablet: " + map.containsKey("tablet"));
            return;
        }
        Logger.info("AdMediation", "Java::MAX::initAdInterstitial: " + adUnitId);
        Activity activity = (Activity) getContext();
        interstitial = new MaxInterstitialAd(adUnitId, sdk, activity);
        interstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onInterstitialLoaded");
                interstitialAd = maxAd;
                CoreActivity.sendGAEvent("ad_interstitial", "loaded", maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onInterstitialDisplayed");
                CoreActivity.sendGAEvent("ad_interstitial", "impression", maxAd.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Reloading on dismissal keeps an ad ready for the next showInterstitial without a
                // separate load call.
                Logger.info("AdMediation", "Java::MAX::onInterstitialDismissed - Reloading");
                if (interstitial != null) {
                    interstitial.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.info("AdMediation", "Java::MAX::onInterstitialClicked");
                CoreActivity.sendGAEvent("ad_interstitial", "click", maxAd.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
                // Uses the same fallback as the banner failure: the loaded ad's network, then the
                // configured id, then the id passed to the callback.
                String networkName = getInterstitialNetworkName();
                if (networkName == null || networkName.length() == 0) {
                    networkName = failedAdUnitId;
                }
                Logger.info("AdMediation", "Java::MAX::onInterstitialFailed");
                CoreActivity.sendGAEvent("ad_interstitial", "failure", networkName);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.warn("AdMediation", "Java::MAX::onInterstitialDisplayFailed: " + maxError.getMessage());
            }
        });
    }

    // Runs the requests that arrived before the SDK finished initializing.
    private void onSdkReady() {
        // A provider destroyed before the SDK became ready has nothing left to replay into.
        if (getConfig() == null) {
            return;
        }
        // Each pending flag is cleared only after its call returns, so a flag that the call sets
        // again is dropped rather than replayed later.
        if (showBannerPending) {
            showBanner();
            showBannerPending = false;
        }
        // The interstitial has to exist before the pending load is replayed; otherwise
        // loadInterstitial would find it null and only set the flag again.
        initInterstitial();
        if (loadInterstitialPending) {
            loadInterstitial();
            loadInterstitialPending = false;
        }
    }

    @Override
    public float getBannerHeight() {
        // A measured height above zero means the view has been laid out. Before that, or with no
        // view, the height falls back to the configured format's adaptive height converted to
        // pixels.
        if (bannerView != null) {
            int height = bannerView.getHeight();
            if (height > 0) {
                return height;
            }
        }
        Map<String, String> map = getConfig();
        boolean isTablet = map.get("tablet") != null;
        Activity activity = CoreActivity.getActivityContext();
        return AppLovinSdkUtils.dpToPx(activity, (isTablet ? MaxAdFormat.LEADER : MaxAdFormat.BANNER).getAdaptiveSize(activity).getHeight());
    }

    @Override
    public String getBannerNetworkName() {
        // Before any banner has loaded this returns the configured ad unit id, which is empty when
        // none is configured.
        if (bannerAd != null) {
            return bannerAd.getNetworkName();
        }
        return getBannerAdUnitId();
    }

    @Override
    public String getInterstitialNetworkName() {
        if (interstitialAd != null) {
            return interstitialAd.getNetworkName();
        }
        return getInterstitialAdUnitId();
    }

    @Override
    public boolean initialize(Context context, ViewGroup parent, Map<String, String> config) {
        super.initialize(context, parent, config);
        // Without the "max" key no SDK handle is fetched, initialization is not started, and false
        // tells the caller this provider is not in use.
        if (!config.containsKey("max")) {
            return false;
        }
        sdk = MaxSdkManager.getSdk(context);
        // Once the SDK reports ready, the callback replays deferred requests through onSdkReady.
        MaxSdkManager.initialize(context, true, () -> {
            onSdkReady();
        });
        return true;
    }

    @Override
    public boolean isBannerHidden() {
        return bannerHidden;
    }

    @Override
    public boolean isInterstitialReady() {
        // Null when none was created, after destroy, or after a load attempt threw.
        if (interstitial == null) {
            Logger.info("AdMediation", "Java::MAX::haveRewardedAdInterstitial - not configured");
            return false;
        }
        return interstitial.isReady();
    }

    @Override
    public void loadInterstitial() {
        // Both guards set the pending flag, so onSdkReady retries the load after it has created
        // the interstitial.
        if (!MaxSdkManager.isInitialized()) {
            Logger.warn("AdMediation", "Java::MAX::loadAdInterstitial - SDK not yet initialized");
            loadInterstitialPending = true;
            return;
        }
        if (interstitial == null) {
            Logger.warn("AdMediation", "Java::MAX::loadAdInterstitial - not configured");
            loadInterstitialPending = true;
            return;
        }
        // Skips a second request while an ad is already loaded.
        if (interstitial.isReady()) {
            Logger.info("AdMediation", "Java::MAX::loadAdInterstitial - already loaded");
            return;
        }
        try {
            interstitial.loadAd();
        } catch (Exception e) {
            Logger.warn("AdMediation", "Java::MAX::Exception creating Ad Interstitial: " + e.getMessage());
            // Dropping the instance makes isInterstitialReady and showInterstitial report not
            // configured until a new one is created.
            interstitial = null;
        }
    }

    @Override
    public void destroy() {
        // The banner is detached from the ad layout before it is destroyed, and both ad objects
        // are released before the base class cleanup runs.
        if (bannerView != null) {
            getAdLayout().removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        super.destroy();
    }

    @Override
    public void hideBanner() {
        try {
            // Removes and destroys the view rather than hiding it, so the next showBanner builds
            // and loads a new banner. bannerHidden is left unchanged.
            if (bannerView != null) {
                getAdLayout().removeView(bannerView);
                bannerView.destroy();
                bannerView = null;
            }
        } catch (Exception e) {
            Logger.warn("AdMediation", "Java::MAX::Exception making ad banner invisible: " + e.getMessage());
        }
    }

    @Override
    public void setBannerHidden(boolean hidden) {
        // Only toggles auto-refresh: visibility and layout membership are unchanged, and the flag
        // is still recorded when there is no view.
        bannerHidden = hidden;
        if (bannerView != null) {
            if (hidden) {
                bannerView.stopAutoRefresh();
            } else {
                bannerView.startAutoRefresh();
            }
        }
    }

    @Override
    public void showBanner() {
        if (!MaxSdkManager.isInitialized()) {
            showBannerPending = true;
            return;
        }
        // An existing view is made visible, refreshed again and counted as unhidden. A new view is
        // added to the layout and loaded, and bannerHidden keeps its value.
        if (bannerView != null) {
            Logger.info("AdMediation", "Java::MAX::showBannerAd - Making banner ad visible");
            bannerView.setVisibility(View.VISIBLE);
            bannerView.startAutoRefresh();
            bannerHidden = false;
        } else {
            bannerView = createBannerView();
            getAdLayout().addView(bannerView);
            bannerView.loadAd();
        }
    }

    @Override
    public void showConsent(boolean visible) {
        ConsentDialog.showConsentDialog((Activity) getContext(), null);
    }

    @Override
    public void showDebugTools() {
        MaxSdkManager.showDebugTools();
    }

    @Override
    public boolean showInterstitial() {
        if (interstitial == null) {
            Logger.info("AdMediation", "Java::MAX::showAdInterstitial - not configured");
            return false;
        }
        // A not-ready ad triggers a load and returns false, so the caller has to try again after
        // it loads.
        if (!interstitial.isReady()) {
            Logger.info("AdMediation", "Java::MAX::showAdInterstitial - Ad not ready so reloading");
            loadInterstitial();
            return false;
        }
        try {
            Logger.info("AdMediation", "Java::MAX::showAdInterstitial - Showing Ad");
            interstitial.showAd();
            return true;
        } catch (Exception e) {
            Logger.warn("AdMediation", "Java::MAX::Exception showing Ad Interstitial: " + e.getMessage());
            return false;
        }
    }
}
