/*
 * Stand-in for ExoPlayer's Format: only its bitrate.
 */
package com.google.android.exoplayer2;

public final class Format {
    public final int bitrate;

    public Format(int bitrate) {
        this.bitrate = bitrate;
    }
}
