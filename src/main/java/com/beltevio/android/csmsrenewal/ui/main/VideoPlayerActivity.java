/*
 * Plays one exercise video from the "video" extra with ExoPlayer, measures how long it actually
 * played, and returns that time to the caller. PlaybackControlViewListener adds each stretch
 * between a READY-and-playing state and the next pause or end to mExerciseRunTime. onBackPressed
 * turns that total into a percentage of the SPC_MEMBER_RUNTIME preference and opens a
 * stop/continue popup whose message depends on the percentage. Stopping calls saveExercise, which
 * puts start time, end time and runtime into the VIDEO_EXERCISE_RESULT extra and finishes. A
 * one-second Timer samples the position, and a LocalEventReceiver subscribed from onResume to
 * onPause forwards CommonEvent objects to pushAlarmPopup.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity {
    private final String LOG = getClass().getSimpleName();
    private SimpleExoPlayerView simpleExoPlayerView;
    private DefaultTrackSelector trackSelector;
    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private Timeline.Window window;
    /**
     * Initial playWhenReady for the player; releasePlayer copies the player's current value back
     * here.
     */
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private RelativeLayout closeGroup;
    private ImageButton btn_close;

    /**
     * Written every second by the timer task on the Timer's background thread.
     */
    private long mCurrentPosition;
    private SimpleExoPlayer.VideoListener videoListener;
    private LocalEventReceiver mLocalEventReceiver;
    private TimerTask mTask;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MPSLog.d(this.getClass().getSimpleName());
        // Assigned before super.onCreate, so it is already false when the superclass's onCreate
        // runs.
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        // Lets the video draw behind the system bars while keeping the layout from shifting when
        // they show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Without the extra, the URL and key keep their field initializers.
        if (getIntent().hasExtra("video")) {
            mVideoUrl = getIntent().getStringExtra("video");
            mPrimaryKey = getIntent().getStringExtra("primary");
        }

        closeGroup = (RelativeLayout) findViewById(R.id.closeGroup);
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The bandwidth meter and data source factory must exist before initializePlayer, which
        // reads both.
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"));
        window = new Timeline.Window();

        initializePlayer(mVideoUrl);

        // Runs on the Timer's thread; if releasePlayer has already set player to null, the
        // NullPointerException is caught and logged. Once the position equals the duration (for
        // example 60000 of 60000 ms), the timer and task cancel themselves and sampling stops.
        mTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    mCurrentPosition = player.getCurrentPosition();
                    if (player.getCurrentPosition() == player.getDuration()) {
                        mTimer.cancel();
                        mTask.cancel();
                    }
                } catch (NullPointerException e) {
                    MPSLog.i(e.toString());
                }
            }
        };

        mTimer = new Timer();
        // First run immediately, then every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
        onScreen();
        // Created here and subscribed only in onResume, which always runs after onCreate.
        mLocalEventReceiver = new LocalEventReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MPSLog.d(LOG + " onNewIntent");
        showPushLogFromBackground(intent);

        // Push intents carry the medication data as a serialized HashMap under
        // "medicine_info_map".
        if (intent.hasExtra("ispush")) {
            medicinePushAlarm((HashMap) intent.getSerializableExtra("medicine_info_map"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onPause() {
        // Mirrors the subscribe in onResume, so events are delivered only while the activity is in
        // the foreground.
        LocalEventBus.getInstance(getApplicationContext()).unsubscribe(mLocalEventReceiver);
        pausePlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Playback restarts only when a popup exists and is hidden; while the end popup is
        // showing, the video stays paused until the user picks an option.
        if (mCustomPopup != null && !mCustomPopup.isShowing())
            startPlayer();
        LocalEventBus.getInstance(getApplicationContext()).subscribe(CommonEvent.class, mLocalEventReceiver);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check skips a player that releasePlayer has already freed.
        if (player != null) {
            player.stop();
            player.release();
        }
        // Stops the position sampling, which would otherwise keep running after the activity is
        // gone.
        mTimer.cancel();
        mTask.cancel();

        offScreen();
    }

    @Override
    public void onBackPressed() {
        // Pausing makes the listener close the current play stretch into mExerciseRunTime.
        pausePlayer();
        String endMessage = getString(R.string.text_exercise_video_end_message);
        mExerciseEndTime = System.currentTimeMillis();
        // The preference holds seconds and falls back to 1 when unset; for example 600 gives
        // 600000 ms, and a run time of 270000 ms then yields 45 percent.
        float totalTime = (float) mShared.getPreferencesWithInteger("SPC_MEMBER_RUNTIME", 1) * 1000.0f;
        int convertValue = 0;
        // The cast truncates, so 59.9 percent counts as 59.
        convertValue = (int) (((double) mExerciseRunTime / (double) totalTime) * (double) 100);
        MPSLog.d("-----> " + convertValue + " = " + mExerciseRunTime + "/" + totalTime);

        String wl_id = mShared.getPreferences("SPC_MEMBER_EXECSTEP_CODE");
        String[] wl_id_array = {"WL001", "WL002", "WL003", "WL004", "WL005", "WL006", "WL007", "WL008", "WL009", "WL010", "WL011", "WL012", "WL013", "WL014", "WL015", "WL016", "WL017"};

        // The percentage messages are used only when the stored step code is one of WL001 to
        // WL017; any other code keeps the generic end message. The bands are below 40, below 60,
        // below 100, below 121, below 141, below 151, and 151 or more; for example 45 selects the
        // per60 text.
        endMessage =
                (Stream.of(wl_id_array).filter(s -> s.equals(wl_id)).count() > 0) ?
                        (convertValue < 40) ?
                                getString(R.string.text_exercise_time_per40) :
                                (convertValue < 60) ?
                                        getString(R.string.text_exercise_time_per60) :
                                        (convertValue < 100) ?
                                                getString(R.string.text_exercise_time_per100) :
                                                (convertValue < 121) ?
                                                        getString(R.string.text_exercise_time_per121) :
                                                        (convertValue < 141) ?
                                                                getString(R.string.text_exercise_time_per141) :
                                                                (convertValue < 151) ?
                                                                        getString(R.string.text_exercise_time_per151) :
                                                                        getString(R.string.text_exercise_time_over) :
                        endMessage;
        // Dismisses any earlier popup so only the new one is shown.
        if (mCustomPopup != null) mCustomPopup.dismiss();
        // The first handler is the stop button: on API 23 and lower it releases the player before
        // saveExercise returns the result and finishes.
        openPopup("", endMessage, v -> {
            mCustomPopup.dismiss();
            if (Util.SDK_INT <= 23) {
                releasePlayer();
            }
            saveExercise();
        }, v -> {
            mCustomPopup.dismiss();
            // If the video has already ended, setting mRetryPlay before seeking lets the listener
            // restart playback from the start once READY arrives; otherwise playback simply
            // resumes.
            if (player.getCurrentPosition() >= player.getDuration()) {
                mRetryPlay = true;
                player.seekToDefaultPosition();
            } else {
                startPlayer();
            }
        }, getString(R.string.text_exercise_button_stop), getString(R.string.text_exercise_button_continue));
        // Both flags are cleared so back presses and outside touches cannot dismiss the popup; the
        // user has to choose stop or continue.
        mCustomPopup.mCancelable = false;
        mCustomPopup.setCancelable(false);
        mCustomPopup.show();
    }

    /**
     * mExerciseStartTime is set in initializePlayer, and mExerciseEndTime is set on back press or
     * at the end of playback.
     */
    private long mExerciseStartTime;
    private long mExerciseEndTime;
    /**
     * Start and end of the current play stretch in wall-clock milliseconds; both are reset to 0
     * after the final stretch.
     */
    private long mPlayerStartTime;
    private long mPlayerEndTime;
    /**
     * Accumulated playing time in milliseconds across all stretches.
     */
    private long mExerciseRunTime;
    private String mVideoUrl = "";
    private String mPrimaryKey = "";
    private boolean mPlayerIsDone;
    /**
     * True while no play stretch is open, so a READY-and-playing state opens a new one.
     */
    private boolean mPlayerPaused;
    private boolean mRetryPlay;

    private void saveExercise() {

        try {
            // Produces a 14-digit string running from year to seconds in the device's default time
            // zone.
            SimpleDateFormat timeDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String execStartTime = timeDateFormat.format(new Date(mExerciseStartTime));
            String execEndTime = timeDateFormat.format(new Date(mExerciseEndTime));

            // Milliseconds are rounded to whole seconds; for example 89500 becomes 90.
            long execRuntime = Math.round(mExerciseRunTime / 1000f);

            JSONObject resultJson = new JSONObject();
            resultJson.put("type", "N");
            resultJson.put("code", "8-3");
            resultJson.put("return", "false");
            resultJson.put("desc", "운동 일기 쓰기");

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("execStartTime", execStartTime);
            paramsJson.put("execEndTime", execEndTime);
            paramsJson.put("execRuntime", String.valueOf(execRuntime));
            paramsJson.put("status", "end");

            resultJson.put("params", paramsJson);

            MPSLog.d("saveExercise" + paramsJson.toString());

            // Reuses the launching intent, so its original extras go back together with the params
            // JSON string.
            Intent intent = getIntent();
            intent.putExtra("VIDEO_EXERCISE_RESULT", paramsJson.toString());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePlayer(String videoUrl) {
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.playerView);
        simpleExoPlayerView.requestFocus();
        // The close button group follows the playback controller, showing and hiding with the
        // controls.
        simpleExoPlayerView.setControllerVisibilityListener(v -> {
            if (v == View.VISIBLE) {
                closeGroup.setVisibility(View.VISIBLE);
            } else {
                closeGroup.setVisibility(View.INVISIBLE);
            }
        });

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        simpleExoPlayerView.setPlayer(player);

        player.setPlayWhenReady(shouldAutoPlay);
        player.addListener(new PlaybackControlViewListener());
        MediaSource videoSource;
        ExtractorsFactory mediaSourceFactory = new DefaultExtractorsFactory();
        // A progressive stream over the URL, with no handler or listener for load events.
        videoSource = new ExtractorMediaSource(Uri.parse(videoUrl), mediaDataSourceFactory, mediaSourceFactory, null, null);
        player.prepare(videoSource);

        // Resets the run-time accounting; mPlayerPaused starts true so the first READY-and-playing
        // state opens a stretch. The exercise start time is when the player was set up, not when
        // the first frame appeared.
        mExerciseRunTime = 0;
        mPlayerPaused = true;
        mPlayerStartTime = 0;
        mPlayerEndTime = 0;
        mExerciseStartTime = System.currentTimeMillis();

        videoListener = new SimpleExoPlayer.VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onRenderedFirstFrame() {
                // Clears the done flag whenever rendering starts again, including after a replay.
                mPlayerIsDone = false;
            }
        };

        player.addVideoListener(videoListener);


    }

    private class PlaybackControlViewListener implements Player.EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Do nothing
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // For example, READY with playWhenReady at t=0 records the start, and READY without it
            // at t=30000 adds 30000 ms and marks the stretch closed.
            switch (playbackState) {
                case Player.STATE_READY:
                    if (playWhenReady) {
                        if (mPlayerPaused) {
                            mPlayerStartTime = System.currentTimeMillis();
                            mPlayerPaused = false;
                        }
                    } else {
                        // Skipped during a replay seek, and skipped when no stretch is open, so a
                        // pause is never counted twice.
                        if (!mRetryPlay && !mPlayerPaused) {
                            mPlayerEndTime = System.currentTimeMillis();
                            long elapsed = (mPlayerEndTime - mPlayerStartTime);
                            mExerciseRunTime += elapsed;
                            mPlayerPaused = true;
                        }
                    }

                    // Completes the replay begun from the continue button by restarting playback
                    // once the seek is ready.
                    if (mRetryPlay) {
                        mRetryPlay = false;
                        player.setPlayWhenReady(true);
                    }

                    break;
                case Player.STATE_ENDED:

                    // Handled only when playback reached the end while playing. The last stretch
                    // is added and the stretch times are reset.
                    if (playWhenReady) {
                        mPlayerIsDone = true;
                        mPlayerEndTime = System.currentTimeMillis();
                        mExerciseEndTime = System.currentTimeMillis();
                        long lastElapsed = (mPlayerEndTime - mPlayerStartTime);
                        mExerciseRunTime += lastElapsed;
                        mPlayerPaused = true;
                        mPlayerStartTime = 0;
                        mPlayerEndTime = 0;
                        long exerciseRuntimeCheck = mExerciseRunTime;
                        MPSLog.i(String.format("Exercise Runtime %d", exerciseRuntimeCheck / 1000));
                        // 6 hours, which is 21600000 ms; above that the result is saved directly,
                        // otherwise the end popup is shown.
                        long limitTime = 3600 * 6 * 1000;
                        if (exerciseRuntimeCheck > limitTime) {
                            MPSLog.d("Limit Time End!!");
                            if (Util.SDK_INT <= 23) {
                                releasePlayer();
                            }
                            saveExercise();
                        } else {
                            onBackPressed();
                        }
                    }
                    break;

                case Player.STATE_BUFFERING:
                case Player.STATE_IDLE:


                default:
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Do nothing
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            MPSLog.d("onPlayerError: " + error);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }
    }

    /**
     * Setting player to null makes the later null checks in pausePlayer, startPlayer and onDestroy
     * skip the released instance.
     */
    private void releasePlayer() {

        MPSLog.d("Player Release!!");
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    private void pausePlayer() {
        MPSLog.d("Player Pause!!");

        // Does nothing once the player has been released.
        Optional.ofNullable(player).ifPresent(igvPlayer -> {
            igvPlayer.setPlayWhenReady(false);
            igvPlayer.getPlaybackState();
        });
    }

    private void startPlayer() {
        MPSLog.d("Player Start!!");

        Optional.ofNullable(player).ifPresent(igvPlayer -> {
            igvPlayer.setPlayWhenReady(true);
            igvPlayer.getPlaybackState();
        });
    }


    /**
     * Logs each event's class type and data, then passes the event to pushAlarmPopup. Exceptions
     * are logged and not rethrown to the event bus.
     */
    public class LocalEventReceiver extends LocalReceiver {
        @Override
        public void onEvent(CommonEvent event) {
            try {
                String sClassName = event.getClassType().toString();
                MPSLog.d("==================================================");
                MPSLog.d(sClassName + ": " + event.getData());
                MPSLog.d("==================================================");
                pushAlarmPopup(event);
            } catch (Exception e) {
                MPSLog.e(e.getMessage());
            }
        }
    }
}
