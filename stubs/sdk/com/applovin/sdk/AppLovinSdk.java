/*
 * Stand-in for the AppLovin SDK, which can't be had here. One instance per application; it starts
 * on the main looper and opens no network: its ads are the stand-in views' own.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppLovinSdk(application);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (settings.isVerboseLoggingEnabled()) {
                Log.d("AppLovinSdk", "SDK initialized");
            }
            listener.onSdkInitialized(new AppLovinSdkConfiguration() {
            });
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        // Only logs a line; the AppLovin SDK opens its mediation debugger screen.
        Log.i("AppLovinSdk", "Mediation debugger shown");
    }
}
