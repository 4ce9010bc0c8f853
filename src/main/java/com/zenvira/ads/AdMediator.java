/*
 * Holds the state that every ad network shares and the hooks that each network must implement.
 * Subclasses read the context, layout and config through the getters, so initialize must run
 * first. After destroy all three are null, so any call that uses them needs a new initialize.
 */
package com.zenvira.ads;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * One ad network behind AdMediationActivity's hooks. initialize keeps the context, the layout that
 * banners join and the config; destroy lets them go.
 */
public abstract class AdMediator {
    private Context context;
    private ViewGroup adLayout;
    private Map<String, String> config;

    /**
     * The base always returns true; subclasses decide whether their network is enabled.
     */
    public boolean initialize(Context context, ViewGroup adLayout, Map<String, String> config) {
        this.context = context;
        this.adLayout = adLayout;
        this.config = config;
        return true;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getAdLayout() {
        return adLayout;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    /**
     * A subclass that removes views must do so before calling this, since the layout reference is
     * cleared here.
     */
    public void destroy() {
        context = null;
        adLayout = null;
        config = null;
    }

    public abstract float getBannerHeight();

    public abstract String getBannerNetworkName();

    public abstract String getInterstitialNetworkName();

    public abstract boolean isBannerHidden();

    public abstract boolean isInterstitialReady();

    public abstract void loadInterstitial();

    public abstract void hideBanner();

    public abstract void setBannerHidden(boolean hidden);

    public abstract void showBanner();

    public abstract void showConsent(boolean visible);

    public abstract void showDebugTools();

    public abstract boolean showInterstitial();
}
