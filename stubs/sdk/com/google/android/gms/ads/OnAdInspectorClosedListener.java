/*
 * Stand-in for Google Mobile Ads' ad inspector listener (the SDK can't be had here).
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
