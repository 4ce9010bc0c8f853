/*
 * Result of one selection pass: it pairs each renderer's config with its chosen selection and
 * carries an info object, plus checks that compare two results position by position.
 */
package app.media.track;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import player.RendererConfig;

import util.ObjectUtils;

public final class TrackSelectorResult {
    public final Object info;
    public final RendererConfig[] renderers;
    public final int rendererCount;
    public final ExoTrackSelection[] selections;

    public TrackSelectorResult(RendererConfig[] renderers, ExoTrackSelection[] selections, Object info) {
        this.renderers = renderers;
        // Only the selections array is cloned; the renderers array is kept as passed.
        this.selections = selections.clone();
        this.info = info;
        this.rendererCount = renderers.length;
    }

    public boolean isEquivalentTo(TrackSelectorResult other) {
        // Only the selections lengths are compared; renderers is indexed by the same positions, so
        // it must be at least as long.
        if (other == null || other.selections.length != this.selections.length) {
            return false;
        }
        for (int i = 0; i < this.selections.length; i++) {
            if (!isEquivalentSelection(other, i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isEquivalentSelection(TrackSelectorResult other, int index) {
        if (other == null) {
            return false;
        }
        // A position matches only when both its renderer config and its selection are equal under
        // ObjectUtils.areEqual.
        if (!ObjectUtils.areEqual(this.renderers[index], other.renderers[index]) || !ObjectUtils.areEqual(this.selections[index], other.selections[index])) {
            return false;
        }
        return true;
    }

    public boolean isRendererEnabled(int index) {
        // A null config marks a renderer that is disabled in this result.
        return this.renderers[index] != null;
    }
}
