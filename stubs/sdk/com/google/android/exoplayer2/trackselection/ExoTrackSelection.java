/*
 * Stand-in for ExoPlayer's ExoTrackSelection: TrackSubset with the playback members added. g and j
 * keep the obfuscated names they are known by here.
 */
package com.google.android.exoplayer2.trackselection;

import app.media.track.TrackSubset;

import com.google.android.exoplayer2.Format;

public interface ExoTrackSelection extends TrackSubset {
    void g();

    int getSelectedIndex();

    void onPlayWhenReadyChanged(boolean playWhenReady);

    void j();

    Format getSelectedFormat();

    void onPlaybackSpeed(float playbackSpeed);

    void enable();

    void disable();
}
