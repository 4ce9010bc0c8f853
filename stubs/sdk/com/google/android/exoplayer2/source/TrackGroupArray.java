/*
 * Stand-in for ExoPlayer's TrackGroupArray (used here as a type only).
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
