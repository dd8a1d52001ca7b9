// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the tracks of a source.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
