/*
 * Stand-in for Google Mobile Ads' response info (the SDK can't be had here): the stand-in's ads
 * come from the AdMob network itself.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        // Fixed value; the SDK reports the serving adapter.
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}
