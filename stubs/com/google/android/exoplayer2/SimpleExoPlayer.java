// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): plays through the platform's MediaPlayer (a renderer is not rebuilt) and reports its
// states to the listeners as playback goes.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_READY);
            if (playWhenReady) start();
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_IDLE);
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
            }
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : new ArrayList<>(videoListeners)) {
                // Rotation and pixel ratio are fixed at 0 and 1 here, where ExoPlayer passes the
                // stream's own values.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_IDLE);
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(new ExoPlaybackException(String.valueOf(e.getMessage())));
            }
        }
    }

    private void start() {
        mediaPlayer.start();
        // Fires on every start, resumes included, rather than when a frame is first rendered as in
        // ExoPlayer.
        for (VideoListener listener : new ArrayList<>(videoListeners)) listener.onRenderedFirstFrame();
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && state == STATE_READY) {
            if (playWhenReady && !mediaPlayer.isPlaying()) start();
            if (!playWhenReady && mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        if (changed && state != STATE_IDLE) setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return mediaPlayer == null || state == STATE_IDLE || state == STATE_BUFFERING ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        // An unknown duration gives 0 here, where ExoPlayer returns C.TIME_UNSET.
        return mediaPlayer == null || state == STATE_IDLE || state == STATE_BUFFERING ? 0 : mediaPlayer.getDuration();
    }

    public void seekToDefaultPosition() {
        if (mediaPlayer != null && state != STATE_IDLE && state != STATE_BUFFERING) {
            // Reports READY at once and never restarts an ended clip, even with playWhenReady set,
            // whereas ExoPlayer resumes playback after such a seek.
            mediaPlayer.seekTo(0);
            setState(STATE_READY);
        }
    }

    public void stop() {
        if (mediaPlayer != null && state != STATE_IDLE) {
            mediaPlayer.stop();
            setState(STATE_IDLE);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }
}
