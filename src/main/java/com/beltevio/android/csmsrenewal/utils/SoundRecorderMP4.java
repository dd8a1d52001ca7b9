package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the voice to an MP4 (AAC) file in the app's cache with MediaRecorder and plays it back
 * with MediaPlayer; the listener is told when playback stops.
 */
public class SoundRecorderMP4 {

    public enum State {
        IDLE, RECORDING, PLAYING
    }

    public State mState = State.IDLE;

    private final Context context;
    private final SoundRecorder.OnVoicePlaybackStateChangedListener listener;
    private final File recordFile;
    private MediaRecorder recorder;
    private MediaPlayer player;

    public SoundRecorderMP4(Context context) {
        this.context = context;
        this.listener = context instanceof SoundRecorder.OnVoicePlaybackStateChangedListener
                ? (SoundRecorder.OnVoicePlaybackStateChangedListener) context : null;
        this.recordFile = new File(context.getCacheDir(), "voice_record.mp4");
    }

    /** The file the recording goes to. */
    public File getRecordFile() {
        return recordFile;
    }

    public void startRecording() {
        stopPlaying();
        stopRecording();
        recordFile.delete();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mState = State.RECORDING;
        } catch (Exception e) {
            MPSLog.e(e);
            releaseRecorder();
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio arrived: nothing usable was written
            MPSLog.e(e);
            recordFile.delete();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) recorder.release();
        recorder = null;
        mState = State.IDLE;
    }

    public void startPlaying() {
        stopPlaying();
        try {
            player = new MediaPlayer();
            player.setDataSource(recordFile.getAbsolutePath());
            player.setOnCompletionListener(mp -> {
                stopPlaying();
                if (listener != null) listener.onPlaybackStopped();
            });
            player.prepare();
            player.start();
            mState = State.PLAYING;
        } catch (Exception e) {
            MPSLog.e(e);
            stopPlaying();
        }
    }

    public void stopPlaying() {
        if (player == null) return;
        player.release();
        player = null;
        mState = State.IDLE;
    }

    public void cleanup() {
        stopPlaying();
        stopRecording();
    }
}
