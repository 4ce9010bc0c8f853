/*
 * Stand-in for AppLovin MAX's loaded ad (the SDK can't be had here).
 */
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getNetworkName();

    AppLovinSdkUtils.Size getSize();
}
