/*
 * Stand-in for ExoPlayer's track selection interface, known here only by its obfuscated names. It
 * is TrackSubset with the playback members added.
 */
package com.google.android.exoplayer2.trackselection;

import app.media.track.TrackSubset;

import com.google.android.exoplayer2.Format;

public interface b_2 extends TrackSubset {
    void g();

    /** The position of the selected track. */
    int h();

    void i(boolean playWhenReady);

    void j();

    /** The selected format. */
    Format k();

    void l(float playbackSpeed);

    void m();

    void n();
}
