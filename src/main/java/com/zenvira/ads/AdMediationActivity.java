/*
 * Connects the ad hooks of CoreActivity to one AdMediator at a time, either AdMobMediator or
 * MaxAdProvider, held in _adMediation. Setup builds a full-window RelativeLayout once and picks a
 * mediator from the "ads_mediation" container string or _adsDefault, trying the other mediator if
 * the first fails. Setup runs in onCreate, but when mParams contains "firebase" it waits for
 * onRemoteConfigRefreshed instead. Every hook checks _adMediation for null, so before setup or
 * after onDestroy the getters return 0, "" or false and the actions do nothing. Actions that touch
 * ad views are posted with runOnUiThread.
 */
package com.zenvira.ads;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.max.MaxAdProvider;
import com.zenvira.library.CoreActivity;
import com.zenvira.library.Logger;
import admob.AdMobMediator;

public class AdMediationActivity extends CoreActivity {
    public static final String TAG = "AdMediationActivity";
    /**
     * Created once by setupAdMediation and handed to each mediator's initialize, so a switched-in
     * mediator reuses the same container.
     */
    private RelativeLayout _adContainer;
    private AdMediator _adMediation;
    /**
     * Used only when the "ads_mediation" container string is null or empty; setDefaultMediator
     * replaces it.
     */
    private String _adsDefault = "max";

    @Override
    protected float _getAdHeight() {
        AdMediator adMediator = _adMediation;
        return adMediator != null ? adMediator.getBannerHeight() : 0.0f;
    }

    @Override
    protected String _getBannerName() {
        AdMediator adMediator = _adMediation;
        return adMediator != null ? adMediator.getBannerNetworkName() : "";
    }

    @Override
    protected String _getInterstitialName() {
        AdMediator adMediator = _adMediation;
        return adMediator != null ? adMediator.getInterstitialNetworkName() : "";
    }

    @Override
    protected boolean _haveAdInterstitial() {
        AdMediator adMediator = _adMediation;
        if (adMediator != null) {
            return adMediator.isInterstitialReady();
        }
        return false;
    }

    @Override
    protected void _hideAdBanner() {
        Logger.debug(TAG, "Java::AdMediation::hideBanner");
        runOnUiThread(() -> {
            if (_adMediation != null) {
                _adMediation.hideBanner();
            }
        });
    }

    @Override
    protected boolean _isAdPaused() {
        Logger.debug(TAG, "Java::AdMediation::isAdPaused");
        AdMediator adMediator = _adMediation;
        // A hidden banner is reported as paused.
        return adMediator != null ? adMediator.isBannerHidden() : false;
    }

    @Override
    protected void _loadAdInterstitial() {
        runOnUiThread(() -> {
            if (_adMediation != null) {
                _adMediation.loadInterstitial();
            }
        });
    }

    @Override
    protected void _setAdPaused(boolean paused) {
        Logger.debug(TAG, "Java::AdMediation::setAdPaused - " + paused);
        if (_adMediation != null) {
            _adMediation.setBannerHidden(paused);
        }
    }

    protected void _showAdBanner() {
        Logger.debug(TAG, "Java::AdMediation::showBanner");

        runOnUiThread(() -> {
            // An exception from showBanner is logged here instead of escaping, because an uncaught
            // exception on the UI thread would stop the app.
            try {
                if (_adMediation != null) {
                    _adMediation.showBanner();
                }
            } catch (Exception e) {
                Logger.error(TAG, "Java::AdMediation::Exception showing ad banner " + e.getMessage());
            }
        });
    }

    @Override
    protected void _showAdBanner(String name) {
        // Every name leads to the same banner call.
        _showAdBanner();
    }

    @Override
    protected boolean _showAdInterstitial() {
        runOnUiThread(() -> {
            if (_adMediation != null) {
                _adMediation.showInterstitial();
            }
        });
        // Returns true once the call is posted, before the UI thread has run it, so the result
        // does not say whether an interstitial was shown.
        return true;
    }

    @Override
    protected void _showConsentFormIfNeeded(boolean visible) {
        runOnUiThread(() -> {
            if (_adMediation != null) {
                _adMediation.showConsent(visible);
            }
        });
    }

    @Override
    protected void _showMediationInfo() {
        runOnUiThread(() -> {
            if (_adMediation != null) {
                _adMediation.showDebugTools();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Only the key's presence is checked, not its value.
        if (!mParams.containsKey("firebase")) {
            Logger.info(TAG, "Firebase is not in use so setting up ads.");
            setupAdMediation();
        }
    }

    @Override
    protected void onDestroy() {
        AdMediator adMediator = _adMediation;
        if (adMediator != null) {
            adMediator.destroy();
            // The runnables queued by the hooks read _adMediation when they run, so clearing it
            // here turns any still-queued call into a no-op.
            _adMediation = null;
        }
        // Clears the static dialog reference so it does not outlive this activity.
        ConsentDialog.dismissConsentDialog();
        super.onDestroy();
    }

    @Override
    public void onRemoteConfigRefreshed() {
        // This can run on every refresh. The container is kept, and setMediator returns early when
        // the requested mediator type is already active.
        Logger.info(TAG, "Firebase config refreshed so setting up ads.");
        setupAdMediation();
    }

    protected void setDefaultMediator(String name) {
        // A null or empty name becomes "max". Only setups that run after this call use the new
        // default.
        if (name == null || name.length() == 0) {
            name = "max";
        }
        _adsDefault = name;
    }

    public boolean setMediator(String name) {
        if (name == null) {
            name = "";
        }

        // The match ignores case. Any other name, including an empty one, selects MaxAdProvider.
        if ("admob".equalsIgnoreCase(name)) {
            // The requested type is already active, so it is kept without initializing it again.
            if (_adMediation instanceof AdMobMediator) {
                return true;
            }

            Logger.info(TAG, "Switching ad mediator to admob.");
            if (_adMediation != null) {
                _adMediation.destroy();
            }
            _adMediation = new AdMobMediator();
            if (_adMediation.initialize(this, _adContainer, mParams)) {
                return true;
            }

            Logger.error(TAG, "Failed to initialize admob mediation.");

        } else {
            if (_adMediation instanceof MaxAdProvider) {
                return true;
            }

            Logger.info(TAG, "Switching ad mediator to AppLovin.");
            if (_adMediation != null) {
                _adMediation.destroy();
            }
            _adMediation = new MaxAdProvider();
            if (_adMediation.initialize(this, _adContainer, mParams)) {
                return true;
            }

            Logger.error(TAG, "Failed to initialize AppLovin mediation.");
        }

        // Reached only when initialize returned false. The failed mediator is destroyed and
        // cleared, so the hooks see null.
        _adMediation.destroy();
        _adMediation = null;
        return false;
    }

    private void setupAdMediation() {
        // The container is built and added once, filling the window.
        if (_adContainer == null) {
            _adContainer = new RelativeLayout(this);
            boolean isLandscape = mParams.containsKey("landscape");
            // Example: if getScale returns 2, scale is 10. In landscape with rect.left 40, the
            // horizontal padding is (int)(40 + 5) = 45. In portrait with rect.top 40, the vertical
            // padding is (int)(40 - 5) = 35.
            float scale = 5.0f * CoreActivity.getScale();
            RectF rect = getSafeAreaRectF();
            int verticalPadding = 0;
            // Inset the ad container by the safe area: horizontally in landscape, vertically in portrait.
            int horizontalPadding = isLandscape ? (int) (rect.left + (scale / 2.0f)) : 0;
            if (!isLandscape) {
                verticalPadding = (int) (rect.top - (scale / 2.0f));
            }
            _adContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView layers the container over the existing content instead of replacing
            // it.
            addContentView(_adContainer, layoutParams);
        }

        String mediationName = containerStringForKey("ads_mediation");
        if (mediationName == null || mediationName.length() == 0) {
            mediationName = _adsDefault;
        }

        // Fall back to the other mediator if the preferred one fails to initialize.
        if ("admob".equalsIgnoreCase(mediationName)) {
            if (!setMediator("admob")) {
                setMediator("max");
            }

        } else {
            if (!setMediator("max")) {
                setMediator("admob");
            }
        }
    }
}
