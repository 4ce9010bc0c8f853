/*
 * Stand-in for ExoPlayer's Format, known here only by its obfuscated names: h is the bitrate.
 */
package com.google.android.exoplayer2;

public final class Format {
    public final int h;

    public Format(int bitrate) {
        this.h = bitrate;
    }
}
