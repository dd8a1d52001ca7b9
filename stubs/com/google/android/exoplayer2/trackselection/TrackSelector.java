// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): chooses tracks.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
