// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): how tracks are chosen.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
