package com.beltevio.android.csmsrenewal.utils;

/**
 * Voice recording: the listener told when a recording's playback stops.
 */
public class SoundRecorder {

    public interface OnVoicePlaybackStateChangedListener {
        void onPlaybackStopped();
    }
}
