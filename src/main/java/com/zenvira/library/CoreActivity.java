/*
 * Loads the activity's manifest meta-data into mParams on creation and keeps a static reference to
 * the newest created activity. The static ad entry points each forward to an abstract underscore
 * hook on that activity, so the engine can call them without holding an instance. sendGAEvent logs
 * to Firebase Analytics, using the category as the event name and the action and label as
 * parameters. Helpers expose the display cutout's safe area, the display scale and remote-config
 * strings.
 */
package com.zenvira.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import platform.PlatformInitializer;

/**
 * The activity the native engine runs in. The engine calls the public static entry points below,
 * and each forwards to the current activity's hook.
 */
public abstract class CoreActivity extends Activity {
    private static final String TAG = "CoreActivity";
    /**
     * Private and set only in onCreate, so it points at the last created activity, even one that
     * has since been destroyed.
     */
    private static CoreActivity currentActivity;
    /**
     * Every value goes through String.valueOf, so a boolean true becomes "true" and a null value
     * becomes "null".
     */
    protected Map<String, String> mParams = new HashMap<>();
    /**
     * Read only in onCreate, so a subclass must call setEnableVirtualButton before super.onCreate
     * for it to take effect.
     */
    private boolean enableVirtualButton = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before the config is read, so the static entry points reach this activity even when
        // the lookup fails.
        currentActivity = this;
        // The config is the <meta-data> of this activity in the manifest, each value as a string.
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    mParams.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "Java::onCreate - No config: " + e.getMessage());
        }
        // Sticky immersion hides the navigation and status bars, and a swipe shows them only
        // briefly.
        if (!enableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    protected void setEnableVirtualButton(boolean enable) {
        enableVirtualButton = enable;
    }

    public static Activity getActivityContext() {
        return currentActivity;
    }

    public static float getScale() {
        return DisplayUtils.getDisplayScale(currentActivity);
    }

    /**
     * Uses currentActivity as the context, so an activity must have been created first; e.g.
     * category ad_banner with action loaded logs event ad_banner.
     */
    public static void sendGAEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        FirebaseAnalytics.getInstance(currentActivity).logEvent(category, bundle);
    }

    /**
     * The display cutout's safe insets in pixels, all 0 where the window reports none.
     */
    protected RectF getSafeAreaRectF() {
        RectF rect = new RectF();
        // Insets are null before the decor view is attached, which also leaves every inset at
        // zero.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        if (cutout != null) {
            rect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        }
        return rect;
    }

    protected String containerStringForKey(String key) {
        // Returns the value that remote config has active for the key; PlatformInitializer starts
        // the fetch that activates new values.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /**
     * Called when a remote-config fetch completes.
     */
    public void onRemoteConfigRefreshed() {
    }

    protected void initPlatform(PlatformInitializer platformInitializer) {
        // Runs the initializer at once, on the calling thread.
        platformInitializer.initialize();
    }

    protected abstract float _getAdHeight();

    protected abstract String _getBannerName();

    protected abstract String _getInterstitialName();

    protected abstract boolean _haveAdInterstitial();

    protected abstract void _hideAdBanner();

    protected abstract boolean _isAdPaused();

    protected abstract void _loadAdInterstitial();

    protected abstract void _setAdPaused(boolean paused);

    protected abstract void _showAdBanner(String name);

    protected abstract boolean _showAdInterstitial();

    protected abstract void _showConsentFormIfNeeded(boolean visible);

    protected abstract void _showMediationInfo();

    /**
     * Each static entry point below dereferences currentActivity, so none may run before an
     * activity's onCreate.
     */
    public static float getAdHeight() {
        return currentActivity._getAdHeight();
    }

    public static String getBannerName() {
        return currentActivity._getBannerName();
    }

    public static String getInterstitialName() {
        return currentActivity._getInterstitialName();
    }

    public static boolean haveAdInterstitial() {
        return currentActivity._haveAdInterstitial();
    }

    public static void hideAdBanner() {
        currentActivity._hideAdBanner();
    }

    public static boolean isAdPaused() {
        return currentActivity._isAdPaused();
    }

    public static void loadAdInterstitial() {
        currentActivity._loadAdInterstitial();
    }

    public static void setAdPaused(boolean paused) {
        currentActivity._setAdPaused(paused);
    }

    public static void showAdBanner(String name) {
        currentActivity._showAdBanner(name);
    }

    public static boolean showAdInterstitial() {
        return currentActivity._showAdInterstitial();
    }

    public static void showConsentFormIfNeeded(boolean visible) {
        currentActivity._showConsentFormIfNeeded(visible);
    }

    public static void showMediationInfo() {
        currentActivity._showMediationInfo();
    }
}
