/*
 * Shares one AppLovin SDK start among callers. The first initialize call for an instance starts
 * the SDK, later calls made before it completes queue their callbacks, and completion runs and
 * empties the queue. Calls made after the SDK reports ready run their callback at once.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the AppLovin SDK once and runs each caller's callback when it is ready.
 */
public final class MaxSdkManager {
    /**
     * The instance last fetched by getSdk; isInitialized and showDebugTools read it.
     */
    private static AppLovinSdk sdk;
    /**
     * The instance whose start is in flight or done; a different instance from getSdk starts again
     * and drops the callbacks queued for the old one.
     */
    private static AppLovinSdk startedSdk;
    private static final List<Runnable> readyCallbacks = new ArrayList<>();

    public static AppLovinSdk getSdk(Context context) {
        sdk = AppLovinSdk.getInstance(context);
        return sdk;
    }

    /**
     * Runs onReady at once when the SDK is ready, else when its start completes. verboseLogging
     * goes to the SDK's settings when this call starts it.
     */
    public static void initialize(Context context, boolean verboseLogging, Runnable onReady) {
        AppLovinSdk appLovinSdk = getSdk(context);
        if (appLovinSdk.isInitialized()) {
            onReady.run();
            return;
        }
        if (startedSdk == appLovinSdk) {
            readyCallbacks.add(onReady);
            return;
        }
        startedSdk = appLovinSdk;
        readyCallbacks.clear();
        readyCallbacks.add(onReady);
        appLovinSdk.getSettings().setVerboseLogging(verboseLogging);
        appLovinSdk.initializeSdk(configuration -> {
            // Copied and cleared before running, so the list isn't changed while it is being
            // iterated.
            List<Runnable> callbacks = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
            for (Runnable callback : callbacks) {
                callback.run();
            }
        });
    }

    public static boolean isInitialized() {
        return sdk != null && sdk.isInitialized();
    }

    public static void showDebugTools() {
        sdk.showMediationDebugger();
    }
}
