// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the media timeline.
package com.google.android.exoplayer2;

public class Timeline {
    public static class Window {
    }
}
