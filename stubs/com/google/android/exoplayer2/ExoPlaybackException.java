// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): a playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
