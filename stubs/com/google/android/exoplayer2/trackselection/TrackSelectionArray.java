// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the tracks chosen.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
