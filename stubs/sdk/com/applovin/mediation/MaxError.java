/*
 * Stand-in for AppLovin MAX's error (the SDK can't be had here).
 */
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
