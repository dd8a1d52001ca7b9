// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the platform player picks the tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory factory) {
    }
}
