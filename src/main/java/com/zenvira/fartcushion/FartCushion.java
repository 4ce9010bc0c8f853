/*
 * The app's launch activity. It loads its native library, then inherits ad setup from
 * AdMediationActivity. In the task's root instance only, it sets the default mediator to AdMob and
 * starts the platform through PlatformInitializer.
 */
package com.zenvira.fartcushion;

import android.os.Bundle;
import android.util.Log;

import com.zenvira.ads.AdMediationActivity;

import platform.PlatformInitializer;

public class FartCushion extends AdMediationActivity {
    private static final String TAG = "fartcushion";

    static {
        // Runs once when the class is initialized, so the native code is loaded before any
        // instance is created.
        System.loadLibrary("fartcushion");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.d(TAG, "Java::onCreate Initializing");
        super.setEnableVirtualButton(false);
        super.onCreate(bundle);

        // An instance that is not the root of its task skips the mediator default and the platform
        // initialization.
        if (!isTaskRoot()) {
            return;
        }

        // super.onCreate has already run ad setup when mParams lacks "firebase", so this default
        // applies to later setups such as a remote-config refresh.
        setDefaultMediator("admob");
        initPlatform(new PlatformInitializer(this, mParams));
    }
}
