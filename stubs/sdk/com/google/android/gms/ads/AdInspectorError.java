/*
 * Stand-in for Google Mobile Ads' ad inspector error (the SDK can't be had here).
 */
package com.google.android.gms.ads;

public final class AdInspectorError {
}
