// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): playback speed and pitch.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
