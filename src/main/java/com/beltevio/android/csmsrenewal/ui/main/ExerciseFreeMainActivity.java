/*
 * Runs a timed exercise session with a first workout stage, an optional rest and second stage, and
 * then repeating five-minute overtime cycles. Progress shows on a donut view, and optional band
 * heart rates drive on-screen and spoken comments. TimerRunnable ticks every 100 ms, subtracts
 * elapsed time from mCurrExecRemainTime and posts UI updates; when the value goes negative,
 * openAlertPopup shows a dialog whose buttons call changeDataExerciseStage to pick the next stage.
 * Band readings enter through mBandHeartRateListener, which appends to mHeartRateModelList and
 * lazily starts HeartRateMonitoring; that thread classifies the newest reading against the goal
 * every ten seconds and watches for 30-second and two-minute gaps. setAlarm and deleteAlarm keep
 * one scheduled alarm in step with the current stage, and exit paths return the joined heart-rate
 * strings and times through setResult.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateModel;
import com.beltevio.android.csmsrenewal.enums.ExerciseStage;
import com.beltevio.android.csmsrenewal.enums.HeartRateCommentSection;
import com.beltevio.android.csmsrenewal.enums.RunningStatus;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.listener.HeartRateListener;
import com.beltevio.android.csmsrenewal.utils.AlarmUtils;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SoundManager;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.android.csmsrenewal.views.DonutProgressbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ExerciseFreeMainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String LOG = this.getClass().getSimpleName();

    // UI 요소
    private LinearLayout mBackgroundLayout;
    private LinearLayout mContentLayout;
    private ConstraintLayout mConstraintLayout;
    private LinearLayout mLinearLayout7;
    private LinearLayout mGoalHeartRateLayout;
    private LinearLayout mCommentLayout;
    /**
     * Observer of the content container; each call of setInitializeUI adds another global layout
     * listener to it.
     */
    private ViewTreeObserver mViewTreeObserver;
    private LinearLayout mButtonLayout;
    private ViewTreeObserver mButtonLayoutObserver;
    private ImageButton btn_navigation_back;
    private TextView tv_navigation_title;
    private TextView text_status;
    private TextView text_time;
    private TextView text_heart_rate;
    private TextView text_goal_heart_rate;
    private TextView tv_comment;
    private TextView tv_exercise_sound;
    private ImageView img_status;
    private ImageView img_exercise_sound;
    private DonutProgressbar mDonutProgressbar;
    private Button btn_exercise;
    private Button btn_finish;
    private AnimationDrawable mExerciseAnim;

    private AlphaAnimation mHeartRateAlphaAnimation;
    private AlphaAnimation mTimeAlphaAnimation;

    // 액티비티 종료 전까지 스레드 동작여부 확인
    private boolean mIsActivityPause = false;
    /**
     * mIsActivityPause is set false in onStart and true in onPause, and only decides whether
     * pushAlarm fires when a stage runs out; mIsActivityExist is the loop condition of both worker
     * threads and is cleared only in onDestroy.
     */
    private boolean mIsActivityExist = true;

    // 스레드 동작시간 (밀리초)
    private final int mThreadInterval = 100;
    // 진행률 변경량 (현재 진행률)
    private double mChange = 0;
    // 원 그래프 진행률 (증가분)
    private double mDrawIntervalProgress = 0;

    // 스레드
    private TimerRunnable mTimerRunnable;
    /**
     * Created and started once by startSubThread; the exit paths interrupt it, which only wakes it
     * from its sleep.
     */
    private Thread mTimerThread;    // 시간을 재는 역할
    private HeartRateMonitoring mHeartRateMonitoring;
    /**
     * Created on the first band reading by startHeartRateMonitoring and interrupted in onDestroy.
     */
    private Thread mHeartRateMonitoringThread;  // 심박의 대한 상태를 체크하는 역할

    // 심박수 모니터링 결과
    private final SimpleDateFormat mHeartbeatDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Heart rates joined by dashes in arrival order, null until the first reading; after readings
     * of 95, 97 and 101 it holds "95-97-101".
     */
    private String mHeartbeatValue = null;
    /**
     * Record times in yyyyMMddHHmmss form, joined by dashes in the same order as mHeartbeatValue,
     * so the n-th time belongs to the n-th rate.
     */
    private String mHeartbeatRecordTime = null;
    /**
     * Set once in onCreate with the same yyyyMMddHHmmss format and returned as execStartTime.
     */
    private String mExecStartTime = null;
    /**
     * Overwritten on every timer tick and again just before a result intent is built, so it holds
     * the latest moment the session was running.
     */
    private String mExecEndTime = null;
    /**
     * Total counted exercise time in whole seconds as text, for example 1260000 ms becomes "1260".
     */
    private String mExecRuntime = null;

    // 설정값
    // 목표 심박수
    private int mGoalHeartbeatValue = 0;
    // 운동시간 (단위: 초)
    private int mDailyGoalExecRuntime = 0;
    /**
     * Stage lengths come from preferences in seconds; a second-stage value of 0 means the session
     * has only one workout stage and no rest.
     */
    private int mFirstGoalExecRuntime = 0;
    private int mSecondGoalExecRuntime = 0;
    // 휴식 (단위: 초)
    private int mExecRestRuntime = 0;

    // 운동 상태
    private RunningStatus mCurrRunningStatus;
    /**
     * Chooses which counters the timer advances, which alarm id setAlarm schedules and which
     * dialog openAlertPopup shows.
     */
    private ExerciseStage mCurrExerciseStage;
    private ExerciseStage mBeforeExerciseStage;
    private ExerciseStage mBeforeOverHeartStage;

    // Date, Timer
    private final SimpleDateFormat mTimerFormat = new SimpleDateFormat("HH:mm:ss");
    private long mCurrentTime = 0;
    /**
     * Timestamp of the previous tick; initTimer resets it to now so that time spent paused or
     * inside a dialog is not subtracted on the next tick.
     */
    private long mPassedTime = 0;
    private long mDiffTime = 0;
    /**
     * Milliseconds left in the current stage; it counts down and a negative value is what ends the
     * stage.
     */
    private long mCurrExecRemainTime = 0;
    /**
     * Grows only in the workout and overtime stages, never during rest; it feeds the overtime
     * clock, the result runtime and exerciseFreeEvaluate.
     */
    private long mTotalExerciseTime = 0;
    /**
     * Full length of the current stage in milliseconds, used as the denominator of the donut
     * progress.
     */
    private long mCurrExecStageTime = 0;
    /**
     * Length in seconds of each overtime cycle; changeDataExerciseStage turns it into 300000 ms.
     */
    private static final int EXEC_OVER_TIME = 300;
    /**
     * Gap in seconds without a new band reading after which HeartRateMonitoring flags a timeout.
     */
    private static final int TIME_OUT = 30;
    /**
     * Compared in milliseconds by the timer thread (120000 ms of exercise without any reading) and
     * in seconds by HeartRateMonitoring (a 120-second gap since the last reading).
     */
    private static final int TWO_MINUTE_TIME_OUT = 120;

    // 심박안내 관련
    private ArrayList<HeartRateModel> mHeartRateModelList = new ArrayList<>();
    /**
     * Countdown in milliseconds reduced during the first stage only; while it is positive
     * changeComment keeps the opening fixed comment on screen.
     */
    private int mFixedCommentExposureTime = 30 * 1000;
    /**
     * Created on first use through SoundManager and released in onDestroy, but only when
     * heart-rate monitoring had started.
     */
    private MediaPlayer mCommentPlayer = null;
    /**
     * Shared by pushNotiAlarm and playCommentMedia for the device notification sound; both create
     * it lazily with a prepared listener that starts playback.
     */
    private MediaPlayer mNotificationPlayer = null;
    /**
     * Suffix "m" or "w" appended to raw resource names; setInitializeUI draws it at random when a
     * band is connected.
     */
    private String audioVoiceGender = "m";

    // 알림 관련
    private AudioManager mAudioManager;
    private AlarmUtils mAlarmUtils;
    private AlarmUtil mAlarmUtil;
    private AlarmStorage mAlarmStorage;

    /**
     * Set when no reading arrives for 30 seconds, or by the timer thread after two minutes with no
     * reading at all; cleared when a new reading arrives.
     */
    private boolean isTimeOut = false;
    /**
     * Set after a two-minute gap; the comment layout is shown when this flag and isTimeOut are
     * equal and hidden when only one is set.
     */
    private boolean isBandTimeOut = false;
    /**
     * Map with the keys comment, fileName and index produced by getFixedComment; it is filled only
     * when a band is connected.
     */
    private HashMap<String, Integer> mFixedComment;
    /**
     * Start time and duration of the last alarm scheduled by exerciseAlarmStart.
     */
    private long mExerNotiStartTime = 0;
    private long mExerDuration = 0;
    private ExerciseFreeEventReceive mExerciseFreeEventReceive;
    private boolean isBandRegistered = false;

    /**
     * Row that toggles the exercise sound preference; it is hidden when no band address is stored
     * or the global version runs.
     */
    private LinearLayout mBtnExerciseSound;

    /**
     * 심박수 수신시 동작하는 이벤트 핸들러
     */
    public HeartRateListener mBandHeartRateListener = new HeartRateListener() {
        @Override
        public void onBandReceivedHeartRate(int heartRate) {
            // A fresh formatter is built here rather than sharing mHeartbeatDateFormat, since this
            // callback may run on a thread other than the UI thread.
            String recordTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            MPSLog.d("\uc2ec\ubc15 \uce21\uc815 \uc2dc\uac04: " + recordTime);

            // The model carries the arrival time, not a time from the band, so gaps measured later
            // reflect when readings reached the app.
            final HeartRateModel model = new HeartRateModel(recordTime, heartRate);
            mHeartRateModelList.add(model);

            // View changes are posted to the UI thread; the list and string updates below run on
            // the calling thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    text_heart_rate.clearAnimation();

                    // Fades from 0 to 1 over 500 ms and reverses once, so each new reading blinks
                    // for about one second.
                    AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
                    mAlphaAnimation.setDuration(500);
                    mAlphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                    mAlphaAnimation.setRepeatCount(1);

                    text_heart_rate.setText(Integer.toString(heartRate));
                    text_heart_rate.startAnimation(mAlphaAnimation);
                }
            });

            // 측정값 저장
            if (mHeartbeatValue == null) {
                // The first reading starts both strings without a leading dash; later readings
                // append "-" plus the value.
                mHeartbeatValue = "" + model.getHeartRate();
                mHeartbeatRecordTime = "" + model.getRecordTime();
            } else {
                mHeartbeatValue += ("-" + model.getHeartRate());
                mHeartbeatRecordTime += ("-" + model.getRecordTime());
            }

            MPSLog.d("mHeartbeatValue: " + mHeartbeatValue);
            MPSLog.d("mHeartbeatRecordTime: " + mHeartbeatRecordTime);
            // Called on every reading, but only the first call creates the monitoring thread.
            startHeartRateMonitoring();
        }
    };

    /**
     * 운동알림음 상태를 가져오는 함수
     * @return
     */
    private String getSoundOnOff() {
        // Without a shared preferences helper, sound is treated as off.
        if (mShared == null) {
            MPSLog.d("ExerciseFreeMainAct - getSoundOnOff() => mShared is null");
            return "N";
        }

        // Returns "Y" when the key has never been saved, so sound starts on by default.
        String soundOnOff = mShared.getPreferences("SPC_EXERCISE_SOUND_ON_OFF", "Y");
        MPSLog.d("ExerciseFreeMainAct - getSoundOnOff() => soundOnOff: " + soundOnOff);

        return soundOnOff;
    }

    /**
     * 운동알림음 설정함수
     *
     * @param soundOnOff
     */
    private void setSoundOnOff(String soundOnOff) {
        // Persists the choice that playCommentMedia reads each time it is about to play.
        if (mShared == null) {
            MPSLog.d("ExerciseFreeMainAct - setSoundOnOff() => mShared is null");
            return;
        }

        MPSLog.d("ExerciseFreeMainAct - setSoundOnOff() => soundOnOff: " + soundOnOff);
        mShared.savePreferences("SPC_EXERCISE_SOUND_ON_OFF", soundOnOff);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() only schedules the close, and there is no return, so all setup below still runs
        // for an intent carrying a pushtype extra.
        Intent intent = getIntent();
        String pushType = intent.getStringExtra("pushtype");

        if (pushType != null) {
            finish();
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_exercise_free_main);

        // Defaults apply when keys are missing: goal heart rate 120, all times 0 seconds.
        mGoalHeartbeatValue = mShared.getPreferencesWithInteger("SPC_MEMBER_HEARTBEAT", 120);
        mDailyGoalExecRuntime = mShared.getPreferencesWithInteger("SPC_MEMBER_RUNTIME", 0);
        mFirstGoalExecRuntime = mShared.getPreferencesWithInteger("SPC_MEMBER_RUNTIME_FIRST", 0);
        mExecRestRuntime = mShared.getPreferencesWithInteger("SPC_MEMBER_RESTTIME", 0);
        mSecondGoalExecRuntime = mShared.getPreferencesWithInteger("SPC_MEMBER_RUNTIME_SECOND", 0);

        // The listener is attached only when a band is connected; otherwise no readings arrive and
        // HeartRateMonitoring is never started.
        mBandUtils = BandUtils.shared();
        // 밴드 심박측정 리스너 등록
        if(mBandUtils.isBandConnection()) {
            mBandUtils.mBandHeartRateListener = mBandHeartRateListener;
            mBandUtils.startMeasuringHeartRate();
        }

        // 시작시 상태 값 변경
        mBeforeExerciseStage = ExerciseStage.EXERCISE_EMPTY;
        // The session always opens in the first stage; remaining time and stage length are both
        // the first runtime in milliseconds, for example 600 s gives 600000.
        mCurrExerciseStage = ExerciseStage.EXERCISE_FIRST;
        mCurrExecStageTime = mFirstGoalExecRuntime * 1000;
        mCurrExecRemainTime = mFirstGoalExecRuntime * 1000;

        // UI 초기화
        setInitializeUI();
        // 타이머 초기화
        initTimer();
        // 진행률 계산
        calcDrawIntervalProgress();

        // 운동알림음
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The fixed opening comment is voiced only with a band and sound on; mFixedComment is
        // non-null here because setInitializeUI filled it under the same band condition.
        String soundOnOff = getSoundOnOff();
        if(mBandUtils.isBandConnection() && "Y".equals(soundOnOff)) {
            playCommentMedia(mFixedComment.get("fileName"), HeartRateCommentSection.FIXED);
        }

        // Resets the donut to zero, restores the remaining time and paints the first-stage look.
        changeDataExerciseStage(ExerciseStage.EXERCISE_EMPTY, ExerciseStage.EXERCISE_FIRST, mFirstGoalExecRuntime);

        // Status is set before startSubThread so the timer thread counts from its first tick.
        mCurrRunningStatus = RunningStatus.RUNNING;

        // Starts the 100 ms timer loop; onResume skips its own start because the thread already
        // exists.
        startSubThread();

        //운동 시작 누른시간 저장.
        mExecStartTime = mHeartbeatDateFormat.format(new Date());

        // 알림메시지를 위한 초기화
        mAlarmUtils = AlarmUtils.shared();
        // Alarm helpers are built after the stage and remaining time are set, because setAlarm
        // below reads both.
        mAlarmUtils.init(this);
        mAlarmUtil = new AlarmUtil(this);
        mAlarmStorage = new AlarmStorage(this);

        // Subscribed in onResume and unsubscribed in onPause, so events are handled only while in
        // the foreground.
        mExerciseFreeEventReceive = new ExerciseFreeEventReceive();

        // Schedules the first-stage alarm: id 20001 when a second stage exists, otherwise 20004.
        setAlarm();
    }

    /**
     * 화면 방향 및 해상도 등을 변경한 경우
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Rebuilds view references and sizes; setInitializeUI also draws a new voice gender and
        // fixed comment.
        super.onConfigurationChanged(newConfig);
        MPSLog.d(LOG, ">>> onConfigurationChanged()");

        // UI 재설정
        setInitializeUI();
    }

    /**
     * 현재 Display 정보를 기반으로 UI를 설정하는 함수
     */
    public void setInitializeUI() {
        // The height-to-width ratio is rounded, so 1080x1920 gives 1.78, rounds to 2 and yields a
        // radius of 1080/8*3 = 405, while 1200x1600 gives 1.33, rounds to 1 and yields 1200/4 =
        // 300.
        int currentWidth = getCurrentWindowWidth();
        int currentHeight = getCurrentWindowHeight();
        int windowRatio = Math.round((float) currentHeight / currentWidth);
        final int radius;

        if (windowRatio >= 2) {
            radius = (currentWidth / 8) * 3;
        } else {
            radius = (currentWidth / 4);
        }
        MPSLog.d("setInitializeUI() :: windowRatio:" + windowRatio +
                ", currentWidth : " + currentWidth + "px, currentHeight: "
                + currentHeight + "px");

        // 화면 윈도우 요소
        mBackgroundLayout = (LinearLayout) findViewById(R.id.linearLayout1);

        // 컨텐츠 컨테이너(심박 그래프 포함)
        mContentLayout = (LinearLayout) findViewById(R.id.linearLayoutContent);

        // 글로벌리스너로 UI 설정 고정
        mViewTreeObserver = mContentLayout.getViewTreeObserver();
        // Runs after each layout pass so the circle is fitted to the measured size instead of a
        // size read before layout.
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDonutProgressbar.setDrawAreaWidthHeight(mContentLayout.getWidth(), mContentLayout.getHeight());
                // Centres a square of side 2*radius: with a donut width of 1080 and radius 405,
                // left is 135 and right is 945.
                int left = (mDonutProgressbar.getWidth() - (radius * 2)) / 2;
                int top = (mDonutProgressbar.getHeight() / 2) - radius;
                int right = left + (radius * 2);
                int bottom = top + (radius * 2);
                MPSLog.d("setInitializeUI() :: left: " + left + "px, top: " + top + "px, right: " + right + "px, bottom: " + bottom);
                // The rectangle is passed in the order top, right, bottom, left, which is the
                // order setRectF takes here.
                mDonutProgressbar.setRectF(top, right, bottom, left);
                mDonutProgressbar.setMargin(0);
                mDonutProgressbar.invalidate();
            }
        });

        // 고정된 영역(설정/종료 버튼) 컨테이너
        mLinearLayout7 = (LinearLayout) findViewById(R.id.linearLayout7);
        mGoalHeartRateLayout = (LinearLayout) findViewById(R.id.layout_goal_heart_rate);
        mCommentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        mBtnExerciseSound = (LinearLayout) findViewById(R.id.ll_set_exercise_sound);
        mBtnExerciseSound.setOnClickListener(this);

        // 밴드가 등록되어 있지 않은 경우, 글로벌 버전인 경우
        if ("".equals(mBandUtils.getMemberBandAddress()) || CommonUtils.isGlobalVersion()) {
            // An empty stored band address or the global version hides the sound toggle.
            mBtnExerciseSound.setVisibility(View.GONE);
        }

        mButtonLayout = (LinearLayout) findViewById(R.id.layout_button);
        mButtonLayoutObserver = mButtonLayout.getViewTreeObserver();

        // Adds a 50 px top margin to the fixed button area only on screens with density at least
        // 4.0 and vertical dpi under 580.
        float density = getResources().getDisplayMetrics().density;
        float ydpi = getResources().getDisplayMetrics().ydpi;

        // 고밀도 화면 여백 조정
        if (density >= 4.0 && ydpi < 580f) {
            ((ConstraintLayout.LayoutParams) mLinearLayout7.getLayoutParams()).setMargins(0, 50, 0, 0);
        }

        // 네비게이션 영역 요소 설정
        btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(this);

        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(R.string.text_exercise_label_exercise);

        // 컨텐츠 요소 설정
        text_status = (TextView) findViewById(R.id.text_status);
        text_time = (TextView) findViewById(R.id.text_time);
        text_heart_rate = (TextView) findViewById(R.id.text_heart_rate);
        text_goal_heart_rate = (TextView) findViewById(R.id.text_goal_heart_rate);
        text_goal_heart_rate.setText(Integer.toString(mGoalHeartbeatValue));
        tv_comment = (TextView) findViewById(R.id.text_comment);
        tv_exercise_sound = (TextView) findViewById(R.id.tv_exercise_sound);

        // The label shows the action the toggle will take: with sound on ("Y") it shows the
        // alarm-off text.
        String textExerciseSound = "Y".equals(getSoundOnOff()) ? getString(R.string.text_exercise_alarm_off)
                : getString(R.string.text_exercise_alarm_on);

        tv_exercise_sound.setText(textExerciseSound);

        img_status = (ImageView) findViewById(R.id.img_status);
        // The status animation image is sized to a square of side radius.
        img_status.getLayoutParams().width = radius;
        img_status.getLayoutParams().height = radius;
        int soundBackgroundResId = "Y".equals(getSoundOnOff()) ? R.drawable.img_exercise_alarm_on
                : R.drawable.img_exercise_alarm_off;
        img_exercise_sound = (ImageView) findViewById(R.id.img_exercise_sound);
        img_exercise_sound.setImageResource(soundBackgroundResId);

        // The donut reference must be bound before drawDonut and before the global layout listener
        // runs.
        mDonutProgressbar = (DonutProgressbar) findViewById(R.id.donut);
        drawDonut();

        btn_exercise = (Button) findViewById(R.id.btn_exercise);
        btn_exercise.setOnClickListener(this);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);

        // The voice gender must be drawn before getFixedComment, which builds raw resource names
        // from it.
        if(mBandUtils.isBandConnection()) {
            audioVoiceGender = new Random().nextInt(2) == 0 ? "m" : "w";
            // One of three fixed comments is picked at random and shown in place of the goal heart
            // rate.
            mFixedComment = getFixedComment();
            tv_comment.setText(getString(mFixedComment.get("comment")));
            switchCommentLayout(View.VISIBLE);
        } else {
            // 밴드 연결되지 않았을 경우, 코멘트 뷰 Hide
            switchCommentLayout(View.GONE);
        }
    }

    /**
     * 운동중/일시정지(Running/Pause) 상태에 따라 UI 변경하는 함수
     *
     * @param status
     */
    public void changeViewRunningStatus(RunningStatus status) {
        // Running restores the normal look; pause switches to the rest colours and a blue exercise
        // button.
        if (status == RunningStatus.RUNNING) {
            changeView(R.color.bgNormalColor,
                    View.INVISIBLE,
                    "",
                    R.drawable.exercise_run,
                    R.drawable.btn_round_bg_gray,
                    R.string.text_exercise_button_pause,
                    R.color.normalCircleColor,
                    false, false);

        } else if (status == RunningStatus.PAUSE) {
            changeView(R.color.bgRestColor,
                    View.INVISIBLE,
                    "",
                    R.drawable.exercise_normal,
                    R.drawable.btn_round_bg_blue,
                    R.string.text_exercise_label_exercise,
                    R.color.restCircleColor,
                    false, false);
            // While paused the clock text is replaced by the pause label; loadingTimer returns the
            // same label on each tick.
            text_time.setText(R.string.text_exercise_label_pause);
        }
    }

    /**
     * 회차가 다 실행 되었을 시 팝업을 띄워주기 위한 함수
     */
    public void openAlertPopup() {
        /* 팝업창 열려있을 경우, Pause 상태 */
        if(mCurrRunningStatus == RunningStatus.PAUSE) {
            // Returning while paused keeps a second dialog from opening when queued timer updates
            // arrive after the first one.
            return;
        }

        // Each case except overtime sets PAUSE, so the timer stops counting until a dialog button
        // is chosen.
        switch (mCurrExerciseStage) {
            case EXERCISE_FIRST: /* 1회차 운동완료 alert*/

                mCurrRunningStatus = RunningStatus.PAUSE;

                // With a second stage, the message carries the rest time in whole minutes, for
                // example 300 s shows "5".
                if (mSecondGoalExecRuntime > 0) {
                    /* 1회차 완료 및 2회차 설정한 경우 */
                    String message = String.format(getResources().getString(R.string.text_exercise_notification_message_rest_start), Integer.toString(mExecRestRuntime / 60));
                    showDoubleButtonPopup(message, false, false, false,
                            getString(R.string.text_exercise_button_rest),
                            getString(R.string.text_exercise_button_continue));
                } else {
                    /* 1회차 완료 및 2회차 설정을 안한 경우 */
                    showDoubleButtonPopup(getString(R.string.text_exercise_message_done), false, false, false,
                            getString(R.string.text_exercise_button_continue),
                            getString(R.string.text_exercise_button_stop));
                }

                break;

            case EXERCISE_REST: /* 휴식중 - 단일버튼 */

                // The single-button rest dialog moves to the second stage when its button is
                // pressed.
                mCurrRunningStatus = RunningStatus.PAUSE;

                String message = String.format(getResources().getString(R.string.text_exercise_restart_comment), Integer.toString(mSecondGoalExecRuntime / 60));
                showSingleButtonPopup(message, ExerciseStage.EXERCISE_REST, ExerciseStage.EXERCISE_SECOND, mSecondGoalExecRuntime, true, getString(R.string.text_exercise_label_exercise));

                break;

            case EXERCISE_SECOND: /* 2회차 운동종료 alert*/
                // Ending the second stage uses the exit-and-complete mode, so the first listener
                // returns a result and finishes.
                mCurrRunningStatus = RunningStatus.PAUSE;

                message = getResources().getString(R.string.text_exercise_message_done);
                showDoubleButtonPopup(getString(R.string.text_exercise_message_done), true, true, false,
                        getString(R.string.text_exercise_button_continue),
                        getString(R.string.text_exercise_button_stop));

                break;

            // Overtime does not pause; the tick that opened this dialog also restarts the overtime
            // cycle, and the isShowing check keeps one dialog at a time.
            case EXERCISE_OVER_TIME: /* 운동 제한시간을 초과한 경우 알림 */
                /* 알림 창 하나만 뜨도록 */
                if(!mCustomPopup.isShowing()) {
                    // isChange is false, so the button only dismisses the dialog.
                    showSingleButtonPopup(getString(R.string.text_exercise_message_time_exceed), ExerciseStage.EXERCISE_OVER_TIME, ExerciseStage.EXERCISE_OVER_TIME,
                            EXEC_OVER_TIME,  false, getString(R.string.text_common_button_ok));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 단일 버튼을 가진 팝업
     * @param message
     * @param beforeStage
     * @param afterStage
     * @param mTime
     * @param isChange
     * @param button
     */
    public void showSingleButtonPopup(String message, final ExerciseStage beforeStage, final ExerciseStage afterStage,
                                      final long mTime, final boolean isChange, String button) {
        // Any open dialog is dismissed first so only one popup shows at a time.
        if (mCustomPopup != null) {
            mCustomPopup.dismiss();
        }
        openPopup("", message, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                // With isChange the button advances the stage and resumes running, then schedules
                // the new stage's alarm, which reads the just-updated stage and remaining time.
                if (isChange) {
                    changeDataExerciseStage(beforeStage, afterStage, mTime);
                    mCurrRunningStatus = RunningStatus.RUNNING;
                    setAlarm();
                }
            }
        });
        // The popup can't be cancelled, so the button is the only way out.
        mCustomPopup.mCancelable = false;
        mCustomPopup.setCancelable(false);
        mCustomPopup.show();
    }

    /**
     * 이중 버튼을 가진 팝업
     * @param message
     * @param isExit
     * @param isStageComplete
     * @param pauseFlag
     * @param okButton
     * @param cancelButton
     */
    public void showDoubleButtonPopup(String message, final boolean isExit, final boolean isStageComplete, final boolean pauseFlag,
                                      String okButton, String cancelButton) {
        // Pauses and resets the tick base at once, so time spent reading the dialog is not
        // counted.
        mCurrRunningStatus = RunningStatus.PAUSE;
        // UI 경고창 및 종료 전 팝업 알림
        initTimer();

        if (mCustomPopup != null) {
            mCustomPopup.dismiss();
        }
        // The dialog has three modes: pauseFlag (exit confirmation from back), isExit (finish,
        // with a result only when isStageComplete) and stage advance; the first listener handles
        // the first-button side of each.
        openPopup("", message, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mCustomPopup.dismiss();
                // Exit confirmation declined: the same stage resumes with a fresh tick base and
                // alarm, and the over-heart look returns if the last zone was LIMIT_ONE or
                // LIMIT_TWO.
                if (pauseFlag == true) {

                    changeViewExerciseStage(mCurrExerciseStage);
                    initTimer();
                    setAlarm();

                    mCurrRunningStatus = RunningStatus.RUNNING;

                    if (mHeartRateMonitoring != null && (mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_ONE
                            || mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_TWO)) {
                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_HEART_RATE);
                    }

                    commentVisibleExerciseStage();

                } else if (isExit) {

                    // Only a completed exit returns data; null heart-rate strings are sent as
                    // empty strings.
                    if (isStageComplete) {

                        mExecRuntime = Long.toString(mTotalExerciseTime/ 1000);
                        mExecEndTime = mHeartbeatDateFormat.format(new Date());

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("status", "finish"); // 종료됨
                        returnIntent.putExtra("heartbeatValue", mHeartbeatValue == null ? "" : mHeartbeatValue);
                        returnIntent.putExtra("heartbeatRecordTime", mHeartbeatRecordTime == null ? "" : mHeartbeatRecordTime);
                        returnIntent.putExtra("execStartTime", mExecStartTime);
                        returnIntent.putExtra("execEndTime", mExecEndTime);
                        returnIntent.putExtra("execRuntime", mExecRuntime);

                        setResult(RESULT_OK, returnIntent);
                    }

                    // Cleanup before finish: cancel the stage alarm, wake the timer thread and
                    // detach the band listener so no more readings arrive.
                    deleteAlarm();

                    mTimerThread.interrupt();
                    mBandUtils.stopMeasuringHeartRate();
                    mBandUtils.mBandHeartRateListener = null;
                    mBandHeartRateListener = null;

                    finish();
                } else {
                    // Stage advance after a stage ran out: a first stage with a second stage set
                    // jumps straight to the second stage, a first stage without one finishes with
                    // a result, rest goes to the second stage, and the second stage and overtime
                    // start a 300-second overtime cycle.
                    switch (mCurrExerciseStage) {
                        case EXERCISE_FIRST: /* 1회차 운동완료 alert 확인 클릭 */
                            if (mSecondGoalExecRuntime != 0) {
                                changeDataExerciseStage(ExerciseStage.EXERCISE_FIRST, ExerciseStage.EXERCISE_SECOND, mSecondGoalExecRuntime);
                            } else {
                                mExecRuntime = Long.toString(mTotalExerciseTime / 1000);
                                mExecEndTime = mHeartbeatDateFormat.format(new Date());

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("status", "finish"); // 종료됨
                                returnIntent.putExtra("heartbeatValue", mHeartbeatValue == null ? "" : mHeartbeatValue);
                                returnIntent.putExtra("heartbeatRecordTime", mHeartbeatRecordTime == null ? "" : mHeartbeatRecordTime);
                                returnIntent.putExtra("execStartTime", mExecStartTime);
                                returnIntent.putExtra("execEndTime", mExecEndTime);
                                returnIntent.putExtra("execRuntime", mExecRuntime);

                                setResult(RESULT_OK, returnIntent);

                                deleteAlarm();

                                mTimerThread.interrupt();
                                mBandUtils.stopMeasuringHeartRate();
                                mBandUtils.mBandHeartRateListener = null;
                                mBandHeartRateListener = null;

                                finish();
                            }
                            break;

                        case EXERCISE_REST: /* 휴식시 확인 클릭 */
                            changeDataExerciseStage(ExerciseStage.EXERCISE_REST, ExerciseStage.EXERCISE_SECOND, mSecondGoalExecRuntime);
                            break;

                        case EXERCISE_SECOND: /* 2회차 운동종료 alert 확인 클릭 */
                            changeDataExerciseStage(ExerciseStage.EXERCISE_SECOND, ExerciseStage.EXERCISE_OVER_TIME, EXEC_OVER_TIME);
                            break;

                        case EXERCISE_OVER_TIME:

                            changeDataExerciseStage(ExerciseStage.EXERCISE_OVER_TIME, ExerciseStage.EXERCISE_OVER_TIME, EXEC_OVER_TIME);
                            break;

                        default:
                            break;
                    }

                    // 알람 설정
                    setAlarm();
                    // Running is restored only after the new stage and alarm are in place.
                    mCurrRunningStatus = RunningStatus.RUNNING;
                }
            }
        }, new View.OnClickListener() {
            /* 팝업창 취소 버튼 이벤트 핸들러 */
            @Override
            public void onClick(View v) {
                // Second listener; with pauseFlag it leaves without setting a result.
                mCustomPopup.dismiss();

                if(pauseFlag == true) {
                    mTimerThread.interrupt();
                    deleteAlarm();
                    /* 밴드 이벤트 해제 */
                    mBandUtils.stopMeasuringHeartRate();
                    mBandUtils.mBandHeartRateListener = null;
                    mBandHeartRateListener = null;
                    finish();
                    return;
                }

                // Remaining time above zero means the dialog came from the finish button or back
                // key in mid-stage, so the same stage resumes.
                if (mCurrExecRemainTime > 0) {
                    initTimer();

                    mCurrRunningStatus = RunningStatus.RUNNING;
                    changeViewExerciseStage(mCurrExerciseStage);
                    setAlarm();

                    if (mHeartRateMonitoring != null && (mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_ONE
                            || mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_TWO)) {
                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_HEART_RATE);
                    }

                    commentVisibleExerciseStage();

                } else {
                    // A stage that ran out: a first stage with a second stage set goes to rest for
                    // mExecRestRuntime seconds, otherwise to overtime; rest goes to the second
                    // stage; the second stage and overtime run another overtime cycle.
                    switch (mCurrExerciseStage) {
                        case EXERCISE_FIRST: /* 1회차 운동완료 alert 취소 클릭*/
                            if (mSecondGoalExecRuntime > 0) {
                                changeDataExerciseStage(ExerciseStage.EXERCISE_FIRST, ExerciseStage.EXERCISE_REST, mExecRestRuntime);

                            } else {
                                changeDataExerciseStage(ExerciseStage.EXERCISE_FIRST, ExerciseStage.EXERCISE_OVER_TIME, EXEC_OVER_TIME);
                            }
                            break;

                        case EXERCISE_REST: /* 휴식시 취소 클릭 */
                            changeDataExerciseStage(ExerciseStage.EXERCISE_REST, ExerciseStage.EXERCISE_SECOND, mSecondGoalExecRuntime);
                            break;

                        case EXERCISE_SECOND: /* 2회차 운동종료 alert 취소 클릭 */
                            changeDataExerciseStage(ExerciseStage.EXERCISE_SECOND, ExerciseStage.EXERCISE_OVER_TIME, EXEC_OVER_TIME);
                            break;

                        case EXERCISE_OVER_TIME:
                            changeDataExerciseStage(ExerciseStage.EXERCISE_OVER_TIME, ExerciseStage.EXERCISE_OVER_TIME, EXEC_OVER_TIME);
                            break;

                        default:
                            break;
                    }
                    setAlarm();
                    // As in the first listener, running resumes after the alarm is scheduled.
                    mCurrRunningStatus = RunningStatus.RUNNING;
                }
            }

        }, cancelButton, okButton);
        mCustomPopup.mCancelable = false;
        mCustomPopup.setCancelable(false);
        mCustomPopup.show();
    }


    /**
     * 운동의 상태 변경에 필요한 데이터를 update 하는 함수
     * @param beforeStatus: 이전상태
     * @param currStatus: 현재상태
     * @param goalExecRuntime: 목표운동시간
     */
    public void changeDataExerciseStage(ExerciseStage beforeStatus, ExerciseStage currStatus, long goalExecRuntime) {
        // Progress restarts at zero for every stage change, including a repeated overtime cycle.
        mChange = 0;
        mDonutProgressbar.setProgress((float) mChange);

        // The redraw is posted because this method is also reached from dialog clicks and from
        // timer updates already running on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDonutProgressbar.invalidate();
            }
        });

        // Both remaining time and stage length become the goal in milliseconds, for example 300 s
        // gives 300000, so the donut restarts from an empty circle.
        mCurrExecRemainTime = mCurrExecStageTime = goalExecRuntime * 1000;
        MPSLog.d("mCurrExecRemainTime : " + mCurrExecRemainTime);

        // The previous stage is recorded only here.
        mBeforeExerciseStage = beforeStatus;
        mCurrExerciseStage = currStatus;

        // Resetting the tick base keeps the time before this call from being charged to the new
        // stage.
        initTimer();
        changeViewExerciseStage(currStatus);
    }

    /**
     * 변경된 운동데이터 를 바탕으로 UI 다시 그려줌
     *
     * @param status
     */
    public void changeViewExerciseStage(ExerciseStage status) {

        // Each stage maps to background, status text, animation, button and ring colour through
        // changeView.
        if (status == ExerciseStage.EXERCISE_FIRST) {

            changeView(R.color.bgNormalColor,
                    View.INVISIBLE,
                    "",
                    R.drawable.exercise_run,
                    R.drawable.btn_round_bg_gray,
                    R.string.text_exercise_button_pause,
                    R.color.normalCircleColor,
                    false, false);

        } else if (status == ExerciseStage.EXERCISE_REST) {

            // Rest shows the resting label and the rest-done button, which onClick uses to skip
            // the rest.
            changeView(R.color.bgRestColor,
                    View.VISIBLE,
                    getString(R.string.text_exercise_label_resting),
                    R.drawable.exercise_normal,
                    R.drawable.btn_round_bg_blue,
                    R.string.text_exercise_button_rest_done,
                    R.color.restCircleColor,
                    false, false);

        } else if (status == ExerciseStage.EXERCISE_SECOND) {

            // In the second stage the over-heart look is kept while the last zone is LIMIT_ONE or
            // LIMIT_TWO; both remaining branches apply the same normal look.
            if (mHeartRateMonitoring != null && (mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_ONE
                    || mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_TWO)) {

                changeView(R.color.bgOverHeartbeatColor,
                        View.INVISIBLE,
                        "",
                        R.drawable.exercise_fast,
                        R.drawable.btn_round_bg_gray,
                        R.string.text_exercise_button_pause,
                        R.color.overHeartbeatCircleColor,
                        false, true);

            } else if(mHeartRateMonitoring != null) {

                changeView(R.color.bgNormalColor,
                        View.INVISIBLE,
                        getString(R.string.text_exercise_label_resting),
                        R.drawable.exercise_run,
                        R.drawable.btn_round_bg_gray,
                        R.string.text_exercise_button_pause,
                        R.color.normalCircleColor,
                        false, false);

            } else if(mHeartRateMonitoring == null) {

                changeView(R.color.bgNormalColor,
                        View.INVISIBLE,
                        getString(R.string.text_exercise_label_resting),
                        R.drawable.exercise_run,
                        R.drawable.btn_round_bg_gray,
                        R.string.text_exercise_button_pause,
                        R.color.normalCircleColor,
                        false, false);
            }
        } else if (status == ExerciseStage.EXERCISE_OVER_TIME) {

            // Overtime blinks the clock but not the heart rate.
            changeView(R.color.bgOverTimeColor,
                    View.INVISIBLE,
                    "",
                    R.drawable.exercise_fast,
                    R.drawable.btn_round_bg_gray,
                    R.string.text_exercise_button_pause,
                    R.color.overTimeCircleColor,
                    true, false);

        } else if (status == ExerciseStage.EXERCISE_OVER_HEART_RATE) {

            // While running, overtime combined with a high heart rate blinks both texts; otherwise
            // only the heart rate blinks, and while paused the button offers to resume exercise.
            if (mCurrRunningStatus == RunningStatus.RUNNING) {
                if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {

                    changeView(R.color.bgOverHeartbeatColor,
                            View.INVISIBLE,
                            "",
                            R.drawable.exercise_fast,
                            R.drawable.btn_round_bg_gray,
                            R.string.text_exercise_button_pause,
                            R.color.overHeartbeatCircleColor,
                            true, true);

                } else {

                    changeView(R.color.bgOverHeartbeatColor,
                            View.INVISIBLE,
                            "",
                            R.drawable.exercise_fast,
                            R.drawable.btn_round_bg_gray,
                            R.string.text_exercise_button_pause,
                            R.color.overHeartbeatCircleColor,
                            false, true);
                }

            } else {

                changeView(R.color.bgOverHeartbeatColor,
                        View.INVISIBLE,
                        "",
                        R.drawable.exercise_fast,
                        R.drawable.btn_round_bg_blue,
                        R.string.text_exercise_label_exercise,
                        R.color.overHeartbeatCircleColor,
                        false, true);

            }
        }

        // The comment area is shown only in workout stages with a band; before monitoring starts
        // it is visible, afterwards only when both timeout flags agree.
        if ((status != ExerciseStage.EXERCISE_REST) && (status != ExerciseStage.EXERCISE_OVER_TIME) && mBandUtils.isBandConnection()) {
            if(mHeartRateMonitoring == null) {
                switchCommentLayout(View.VISIBLE);
            } else {
                // Both false means readings are flowing; both true means the two-minute no-reading
                // message is showing; one set alone hides comments after a 30-second gap.
                if(isTimeOut == isBandTimeOut) {
                    switchCommentLayout(View.VISIBLE);
                } else {
                    switchCommentLayout(View.GONE);
                }
            }
        } else {
            switchCommentLayout(View.GONE);
        }
    }

    /**
     * Logs the status before it changes.
     */
    private void setmCurrRunningStatus(RunningStatus runningStause) {
        MPSLog.d("runningStause: " + mCurrRunningStatus);

        // Pausing sets the status first so the timer stops counting before the alarm is cancelled.
        if (runningStause == RunningStatus.PAUSE) {

            mCurrRunningStatus = runningStause;
            deleteAlarm();
            changeViewRunningStatus(runningStause);

        } else {

            // Resuming sets the status last, after initTimer, so the first tick measures from now
            // and not from when the pause began.
            changeViewRunningStatus(runningStause);
            changeViewExerciseStage(mCurrExerciseStage);
            setAlarm();
            initTimer();

            mCurrRunningStatus = runningStause;
        }

    }

    /**
     * UI 그리는 함수
     * @param bgResId : 배경
     * @param stateResId : Viewstate
     * @param stateText : Text
     * @param animResId : Animation
     * @param drawResId : Draw
     * @param btnResId : 운동 버튼
     * @param colorResId : 운동버튼 색상
     * @param isTimeAlpha
     * @param isHeartRateAlpha
     */
    public void changeView(int bgResId, int stateResId, String stateText, int animResId, int drawResId,
                           int btnResId, int colorResId, boolean isTimeAlpha, boolean isHeartRateAlpha) {

        // Applies one complete look; the cast below requires animResId to be an animation-list
        // drawable.
        mBackgroundLayout.setBackgroundResource(bgResId);
        text_status.setVisibility(stateResId);
        text_status.setText(stateText);
        img_status.setBackgroundResource(animResId);

        //애니메이션 설정
        mExerciseAnim = (AnimationDrawable) img_status.getBackground();
        // The background is read back from the view so the animation started is the one just set.
        mExerciseAnim.start();

        //버튼 설정
        btn_exercise.setBackgroundResource(drawResId);
        btn_exercise.setText(btnResId);

        //동그라미 색상 설정
        mDonutProgressbar.setLineColor(colorResId);
        mDonutProgressbar.invalidate();

        // Each flag switches the blinking of its text on or off, so a look that doesn't blink also
        // clears blinking left from the previous one.
        if (isTimeAlpha) {
            startRepeatAnimation(text_time, 0, 1, 500, 0, 2, null);
        } else {
            stopRepeatAnimation(text_time);
        }

        if (isHeartRateAlpha) {
            startRepeatAnimation(text_heart_rate, 0, 1, 500, 0, 2, null);
        } else {
            stopRepeatAnimation(text_heart_rate);
        }
    }

    /**
     * 원의 Area Width, Height 에 따른 intervalProgress 계산
     */
    public float calcDrawIntervalProgress() {
        // Degrees of the ring filled: with a stage of 600000 ms and 150000 ms left, 360 * (1 -
        // 0.25) = 270; a negative remainder gives more than 360, and a zero-length stage makes the
        // float division yield NaN or infinity instead of throwing.
        return 360 * (1 - ((float) mCurrExecRemainTime / mCurrExecStageTime));
    }

    /**
     * 나의 기록 평가 요청
     */
    public String exerciseFreeEvaluate() {
        String comment = "";

        try {
            // The daily goal is turned into milliseconds to match mTotalExerciseTime.
            long dailyGoalTimeMillis = mDailyGoalExecRuntime * 1000;
            // Percent of the daily goal reached, truncated: a goal of 1800 s and 1260000 ms
            // exercised gives 70; a goal of 0 throws ArithmeticException, which is caught and
            // leaves the comment empty.
            int percent = (int) (mTotalExerciseTime * 100L / dailyGoalTimeMillis);

            // Bands: below 40, 40 to 59, 60 to 99, 100 to 120, 121 to 140, 141 to 150, and 151 or
            // more.
            if (percent < 40) {
                comment = getString(R.string.text_exercise_time_per40);

            } else if (percent >= 40 && percent < 60) {
                comment = getString(R.string.text_exercise_time_per60);

            } else if (percent >= 60 && percent < 100) {
                comment = getString(R.string.text_exercise_time_per100);

            } else if (percent >= 100 && percent < 121) {
                comment = getString(R.string.text_exercise_time_per121);

            } else if (percent >= 121 && percent < 141) {
                comment = getString(R.string.text_exercise_time_per141);

            } else if (percent >= 141 && percent < 151) {
                comment = getString(R.string.text_exercise_time_per151);

            } else {
                comment = getString(R.string.text_exercise_time_over);
            }

        } catch (Exception e) {
            MPSLog.e(LOG, e.toString());
        }

        return comment;
    }

    /**
     * 소리, 진동
     */
    public void pushAlarm() {
        MPSLog.d("device ringer mode: " + mAudioManager.getRingerMode());

        // Ringer mode 2 is normal (play the notification sound) and 1 is vibrate (vibrate 500 ms);
        // silent mode does nothing.
        if (mAudioManager.getRingerMode() == 2) {
            pushNotiAlarm();
        } else if (mAudioManager.getRingerMode() == 1) {
            Vibrator v = (android.os.Vibrator) getSystemService(this.VIBRATOR_SERVICE);
            v.vibrate(500);
        }
    }

    public void pushNotiAlarm() {

        // Uses the device's current default notification sound.
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);

        try {
            int actualTargetVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The player is built once; its prepared listener starts playback, so the synchronous
            // prepare() below leads straight to playing.
            if(this.mNotificationPlayer == null) {
                this.mNotificationPlayer = new MediaPlayer();
                this.mNotificationPlayer.setVolume(actualTargetVolume, actualTargetVolume);
                this.mNotificationPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MPSLog.d("Notification \uc7ac\uc0dd \uc900\ube44 \uc644\ub8cc");
                        mNotificationPlayer.start();
                    }
                });

                this.mNotificationPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MPSLog.d("Notification \uc7ac\uc0dd \uc644\ub8cc");
                    }
                });
            }
            // Stop and reset return the player to the idle state so a new data source can be set
            // even if the last sound is still playing.
            this.mNotificationPlayer.stop();
            this.mNotificationPlayer.reset();
            this.mNotificationPlayer.setDataSource(getApplicationContext(), defaultRingtoneUri);
            this.mNotificationPlayer.prepare();
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
    }

    /**
     * Timer Set
     *
     * @return - String Time HH:MM:SS
     */
    public String loadingTimer() {
        // While paused the clock shows the pause label instead of a time.
        if (mCurrRunningStatus == RunningStatus.PAUSE) {
            return (getString(R.string.text_exercise_label_pause));
        }
        int timer_sec = 0;
        int timer_min = 0;

        long time = 0;

        // Overtime counts up from total exercise time with floored seconds: 3725000 ms shows
        // 01:02:05.
        if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {
            time = mTotalExerciseTime;

            timer_sec = (int) Math.floor(time / 1000.0) % 60;
            timer_min = (int) Math.floor(time / 1000.0 / 60) % 60;

        } else {
            // Other stages count down the remaining time with seconds rounded up: 90500 ms gives a
            // ceiling of 91 s and shows 00:01:31.
            time = mCurrExecRemainTime;

            timer_sec = (int) Math.ceil(time / 1000.0) % 60;
            timer_min = (int) ((time + 1000) / 1000.0 / 60) % 60;
        }

        int timer_hour = (int) (time / 1000.0 / 60 / 60) % 24;

        return String.format("%02d:%02d:%02d", timer_hour, timer_min, timer_sec);
    }

    public void drawDonut() {
        // Redraws are skipped while paused, which freezes the ring.
        if (mCurrRunningStatus == RunningStatus.PAUSE) {
            return;
        }

        mDonutProgressbar.invalidate();
    }

    private void deleteAlarm() {
        // Stage-to-id mapping mirrors setAlarm, so this must run while mCurrExerciseStage still
        // names the stage whose alarm was scheduled, that is, before any stage change.
        switch (mCurrExerciseStage) {
            case EXERCISE_FIRST: /* 1회차 운동완료 alert*/
                if (mSecondGoalExecRuntime > 0) {
                    /* 1회차 완료 및 2회차 설정한 경우 */
                    exerciseAlarmStop(20001);
                } else {
                    /* 1회차 완료 및 2회차 설정을 안한 경우 */
                    exerciseAlarmStop(20004);
                }
                break;

            case EXERCISE_REST: /* 휴식중 - 단일버튼 */
                exerciseAlarmStop(20002);
                break;

            case EXERCISE_SECOND: /* 2회차 운동종료 alert*/
                exerciseAlarmStop(20004);
                break;

            case EXERCISE_OVER_TIME: /* 운동 제한시간을 초과한 경우 알림 */
                exerciseAlarmStop(20003);
                break;

            default:
                break;
        }
    }


    private void setAlarm() {
        // Maps the current stage to an alarm type: first stage with a second stage is 1, rest is
        // 2, overtime is 3, a lone first stage or the second stage is 4.
        switch (mCurrExerciseStage) {
            case EXERCISE_FIRST: /* 1회차 운동완료 alert*/
                if (mSecondGoalExecRuntime > 0) {
                    /* 1회차 완료 및 2회차 설정한 경우 */
                    exerciseAlarmStart(mCurrExecRemainTime, 1);
                } else {
                    /* 1회차 완료 및 2회차 설정을 안한 경우 */
                    exerciseAlarmStart(mCurrExecRemainTime, 4);
                }

                break;

            case EXERCISE_REST: /* 휴식중 - 단일버튼 */
                exerciseAlarmStart(mCurrExecRemainTime, 2);
                break;

            case EXERCISE_SECOND: /* 2회차 운동종료 alert*/
                exerciseAlarmStart(mCurrExecRemainTime, 4);
                break;

            case EXERCISE_OVER_TIME: /* 운동 제한시간을 초과한 경우 알림 */
                exerciseAlarmStart(mCurrExecRemainTime, 3);
                break;

            default:
                break;
        }
    }

    /**
     * 운동알림 설정
     * @param time
     * @param type
     */
    private void exerciseAlarmStart(long time, int type) {

        // Start and duration are kept in fields as well as used for the fire time.
        mExerNotiStartTime = System.currentTimeMillis();
        mExerDuration = time;
        // Fires 100 ms before the stage ends; with 300000 ms remaining the alarm is set 299.9 s
        // from now.
        long alarmStartTime = mExerNotiStartTime + mExerDuration - 100;

        String alarmName = "";
        int alarmId = 0;

        Calendar calAlarm = Calendar.getInstance();
        calAlarm.setTimeInMillis(alarmStartTime);
        HashMap<String, Object> extraData = new HashMap<String, Object>();

        // Ids 20001 to 20004 correspond to types 1 to 4 and must match deleteAlarm; an unknown
        // type leaves id 0 and an empty name.
        switch (type) {
            case 1: /* 1회차 완료 FIRST 에서 REST */
                alarmId = 20001;
                alarmName = "exercise";
                extraData.put("type", 1);
                extraData.put("time", mExecRestRuntime / 60);
                break;

            case 2: /* 휴식중 REST 에서 SECOND */
                alarmId = 20002;
                alarmName = "rest";
                extraData.put("type", 2);
                break;

            case 3: /* 제한시간 초과 resetTimer */
                alarmId = 20003;
                alarmName = "overtime";
                extraData.put("type", 3);
                break;

            case 4: /* 2회차 완료 CAL */
                alarmId = 20004;
                alarmName = "complete";
                extraData.put("type", 4);
                break;

            default:
                break;
        }

        // The alarm is stored with month, day, hour, minute, second and millisecond from the fire
        // time; the year is not passed.
        Alarm alarm = mAlarmStorage.saveAlarm(
                alarmName,
                alarmName, alarmId,
                calAlarm.get(Calendar.MONTH),
                calAlarm.get(Calendar.DAY_OF_MONTH),
                calAlarm.get(Calendar.HOUR_OF_DAY),
                calAlarm.get(Calendar.MINUTE),
                calAlarm.get(Calendar.SECOND),
                calAlarm.get(Calendar.MILLISECOND),
                extraData
        );
        // Cancelling first replaces any pending alarm for the same entry instead of stacking a
        // second one.
        mAlarmUtil.cancelAlarm(alarm);
        mAlarmUtil.scheduleAlarm(alarm);

        MPSLog.d("alarm name: " + alarmName);
        MPSLog.d("alarm set time: " + new Date(alarmStartTime));
    }

    /**
     * 알림 종료
     * @param id
     */
    private void exerciseAlarmStop(int id) {
        // Cancels by id alone, matching the ids chosen in exerciseAlarmStart.
        mAlarmUtil.cancelAlarm(id);
        MPSLog.d("exerNotiTimerStop type: " + id);
    }

    public void initTimer() {
        // Moves the tick base to now so the next timer tick only counts time from this point on.
        mCurrentTime = System.currentTimeMillis();
        mPassedTime = mCurrentTime;
        mDiffTime = 0;
    }

    public long calcDiffTime(String timeTO, String from) {
        // Returns the whole seconds between two yyyyMMddHHmmss strings, for example two times ten
        // seconds apart give 10.
        Date toDate = new Date();
        Date fromDate = new Date();

        try {
            toDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(timeTO);
            fromDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(from);

        } catch (Exception e) {
            MPSLog.e(e.toString());
        }

        // If either string fails to parse, that side keeps the Date created on entry, so a failed
        // parse of both gives about 0.
        long diffTime = toDate.getTime() - fromDate.getTime();

        // Division truncates toward zero on both signs, so -10500 ms gives -10.
        if (diffTime < 0) {
            return -(-diffTime / 1000);
        }
        return diffTime / 1000;
    }

    /**
     * 현재 휴식이거나 잠시중인 경우
     *
     * @return true 휴식, 일시잠시중
     */
    public boolean isRestOrPause() {
        // True while paused or resting; comment logic and the no-reading message use it to stay
        // hidden then.
        return mCurrRunningStatus == RunningStatus.PAUSE || mCurrExerciseStage == ExerciseStage.EXERCISE_REST;
    }

    /**
     * 운동중/휴식중/제한시간초과/심장범위초과 여부에 따라 viewstate 세팅
     */
    public void commentVisibleExerciseStage() {

        // Nothing to restore before the first band reading has started monitoring.
        if(mHeartRateMonitoring == null) {
            return;
        }

        // Rest leaves the comment area as changeViewExerciseStage already set it.
        if (mCurrExerciseStage == ExerciseStage.EXERCISE_REST) {
            return;

        } else if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {
            // In overtime only the two-minute no-reading message is shown, which needs both flags
            // set.
            if(isTimeOut && isBandTimeOut) {
                switchCommentLayout(View.VISIBLE);
            } else {
                switchCommentLayout(View.GONE);
            }

        } else {
            // Other stages reapply the look for the last heart-rate zone before deciding comment
            // visibility.
            mHeartRateMonitoring.heartRateView();
            if(isTimeOut == isBandTimeOut) {
                switchCommentLayout(View.VISIBLE);
            } else {
                switchCommentLayout(View.GONE);
            }
        }
    }

    /**
     * Comment, GoalHeartRate 둘중 하나의 뷰만 보여지게 하는 함수
     * */
    public void switchCommentLayout(final int viewStatus) {

        // Posted to the UI thread so the monitoring thread can call it; exactly one of the comment
        // and goal heart rate areas is visible afterwards.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewStatus == View.VISIBLE) {
                    mCommentLayout.setVisibility(View.VISIBLE);
                    mGoalHeartRateLayout.setVisibility(View.GONE);
                } else {
                    mCommentLayout.setVisibility(View.GONE);
                    mGoalHeartRateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 음성재생을 위한 메소드
     * 알림음 and 음성
     * @param idx
     * @param finalSection
     */
    public void playCommentMedia(int idx, final HeartRateCommentSection finalSection) {
        // Voice comments are skipped in the global version and when the sound preference is "N".
        if(CommonUtils.isGlobalVersion()) return;
        if("N".equals(getSoundOnOff())) return;

        int actualTargetVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // idx is a raw resource id; its file descriptor feeds the comment player directly.
        final AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(idx);
        final Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
        try {
            if(this.mNotificationPlayer == null) {
                this.mNotificationPlayer = new MediaPlayer();
                this.mNotificationPlayer.setVolume(actualTargetVolume, actualTargetVolume);
                this.mNotificationPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MPSLog.d("Notification \uc7ac\uc0dd \uc900\ube44 \uc644\ub8cc");
                        mNotificationPlayer.start();
                    }
                });

                this.mNotificationPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MPSLog.d("Notification \uc7ac\uc0dd \uc644\ub8cc");
                    }
                });
            }
            // The comment player comes from SoundManager; its prepared listener starts playback,
            // and its completion listener stops it and hands back audio focus.
            if (this.mCommentPlayer == null) {
                this.mCommentPlayer = SoundManager.getInstance().getMediaPlayerWithFocusing(getApplicationContext());
                this.mCommentPlayer.setVolume(actualTargetVolume, actualTargetVolume);
                this.mCommentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MPSLog.d("Comment \uc7ac\uc0dd \uc900\ube44 \uc644\ub8cc");
                        mCommentPlayer.start();
                    }
                });

                this.mCommentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MPSLog.d("Comment \uc7ac\uc0dd \uc131\uacf5");
                        mCommentPlayer.stop();
                        SoundManager.getInstance().setAudioFocusLoss(getApplicationContext());
                    }
                });
            }

            // For LIMIT_ONE and LIMIT_TWO the notification sound plays first, and the voice
            // comment is loaded only after that sound's duration has passed.
            if(finalSection == HeartRateCommentSection.LIMIT_ONE || finalSection == HeartRateCommentSection.LIMIT_TWO) {
                this.mNotificationPlayer.stop();
                this.mNotificationPlayer.reset();
                this.mNotificationPlayer.setDataSource(getApplicationContext(), defaultRingtoneUri);
                this.mNotificationPlayer.prepare();

                // A java.util.Timer task waits getDuration() milliseconds, measured after the
                // synchronous prepare, then loads the voice file on the timer's thread.
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            mCommentPlayer.stop();
                            mCommentPlayer.reset();
                            mCommentPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            SoundManager.getInstance().prepareMediaPlayer(getApplicationContext(), mCommentPlayer);
                        } catch (Exception e) {
                            MPSLog.e(e.toString());
                        }
                    }
                }, this.mNotificationPlayer.getDuration());

            } else {
                // Other zones load the voice file at once, stopping and resetting any comment
                // still playing.
                this.mCommentPlayer.stop();
                this.mCommentPlayer.reset();
                this.mCommentPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                SoundManager.getInstance().prepareMediaPlayer(getApplicationContext(), this.mCommentPlayer);
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
    }

    /**
     * 고정 코멘트를 가져오기 위한 메소드
     *
     * @return
     */
    public HashMap<String, Integer> getFixedComment() {
        ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();

        // Builds three candidates from text_exercise_fixed_comment_1 to 3 and raw files efs0001 to
        // efs0003 plus the gender suffix, for example efs0002w; getIdentifier returns 0 for a name
        // that does not exist.
        for (int i = 1; i < 4; i++) {
            String commentId = "text_exercise_fixed_comment_" + i;
            String fileId = "efs000" + i + audioVoiceGender;

            int viewResId = getResources().getIdentifier(commentId, "string", getPackageName());
            int rawResId = getResources().getIdentifier(fileId, "raw", getPackageName());

            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("comment", viewResId);
            map.put("fileName", rawResId);
            map.put("index", i);

            list.add(map);
        }
        Random rand = new Random();
        // Picks one of the three at random.
        int addIdx = rand.nextInt(3);

        return list.get(addIdx);
    }

    /**
     * ClickListener
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {

            // Cancels the current alarm first, since the dialog pauses the session; declining the
            // exit resumes and reschedules it.
            case R.id.btn_navigation_back:

                deleteAlarm();

                // Alert

                showDoubleButtonPopup(getString(R.string.text_exercise_message_exit), true, false, true,
                        getString(R.string.text_common_button_ok),
                        getString(R.string.text_common_button_cancel));

                break;

            case R.id.btn_exercise:

                // During rest the exercise button skips the rest: cancel the rest alarm while the
                // stage is still REST, move to the second stage, then schedule its alarm.
                if (mCurrExerciseStage == ExerciseStage.EXERCISE_REST) {

                    deleteAlarm();

                    changeDataExerciseStage(ExerciseStage.EXERCISE_REST, ExerciseStage.EXERCISE_SECOND, mSecondGoalExecRuntime);
                    setAlarm();

                } else if(mCurrRunningStatus == RunningStatus.RUNNING){
                    //한시 중지 및 음성 출력 중단
                    changeViewRunningStatus(RunningStatus.PAUSE);
                    // Pausing cancels the stage alarm and hides comments; the timer stops counting
                    // once the status is PAUSE.
                    deleteAlarm();
                    mCurrRunningStatus = RunningStatus.PAUSE;
                    switchCommentLayout(View.GONE);

                } else if(mCurrRunningStatus == RunningStatus.PAUSE) {
                    //일시 중지 후 운동 재개
                    changeViewRunningStatus(RunningStatus.RUNNING);
                    // Resuming restores the stage look and alarm and resets the tick base before
                    // setting RUNNING, so paused time is not counted.
                    changeViewExerciseStage(mCurrExerciseStage);
                    setAlarm();
                    initTimer();
                    mCurrRunningStatus = RunningStatus.RUNNING;

                    if (mHeartRateMonitoring != null && (mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_ONE
                            || mHeartRateMonitoring.commentSection == HeartRateCommentSection.LIMIT_TWO)) {
                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_HEART_RATE);
                    }

                    commentVisibleExerciseStage();

                }
                break;

            case R.id.btn_finish:

                // The evaluation dialog pauses the session; because time remains, the second
                // listener resumes the stage and the first returns a completed result.
                deleteAlarm();

                // 팝업창 노출
                showDoubleButtonPopup(exerciseFreeEvaluate(), true, true, false,
                        getString(R.string.text_exercise_button_continue),
                        getString(R.string.text_exercise_button_stop));

                break;

            // 사운드 설정 클릭 이벤트
            case R.id.ll_set_exercise_sound:

                String runtimeText = "";
                int resImgId = R.drawable.img_exercise_alarm_off;

                // Flips the stored preference and shows the opposite action; later calls of
                // playCommentMedia read the new value.
                if ("Y".equals(getSoundOnOff())) {
                    setSoundOnOff("N");
                    runtimeText = getString(R.string.text_exercise_alarm_on);
                    resImgId = R.drawable.img_exercise_alarm_off;
                } else {
                    setSoundOnOff("Y");
                    runtimeText = getString(R.string.text_exercise_alarm_off);
                    resImgId = R.drawable.img_exercise_alarm_on;
                }

                tv_exercise_sound.setText(runtimeText);
                img_exercise_sound.setImageResource(resImgId);

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves like the navigation back button: cancel the alarm and ask for exit confirmation.
        deleteAlarm();
        // UI 경고창 및 종료 전 팝업 알림
        showDoubleButtonPopup(getString(R.string.text_exercise_message_exit), true, false, true,
                getString(R.string.text_common_button_ok),
                getString(R.string.text_common_button_cancel));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the ring, stage look and running look and starts the timer only when the timer
        // runnable or thread does not exist yet.
        if (mTimerThread == null || mTimerRunnable == null) {
            initTimer();
            loadingTimer();

            final float uiDonutValue = calcDrawIntervalProgress();
            mDonutProgressbar.setProgress(uiDonutValue);

            // 운동시간외 설정
            changeViewExerciseStage(mCurrExerciseStage);
            // 운동중/일시정지 설정
            changeViewRunningStatus(mCurrRunningStatus);

            startSubThread();
        }

        // Paired with the unsubscribe in onPause.
        LocalEventBus.getInstance(getApplicationContext()).subscribe(CommonEvent.class, mExerciseFreeEventReceive);

        // Hardware volume keys adjust the music stream that the comment player uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Alert sound and vibration at the end of a stage are allowed again in the foreground.
        mIsActivityPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pushAlarm from firing when a stage runs out while the screen is hidden.
        mIsActivityPause = true;
        LocalEventBus.getInstance(getApplicationContext()).unsubscribe(mExerciseFreeEventReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing this flag ends both worker loops at their next check.
        mIsActivityExist = false;

        // Cancels the alarm for whatever stage is current.
        deleteAlarm();

        // 밴드 이벤트 해제
        mBandUtils.stopMeasuringHeartRate();
        mBandUtils.mBandHeartRateListener = null;
        mBandHeartRateListener = null;

        // The comment player is released only in this branch, because it is created only for voice
        // comments.
        if (mHeartRateMonitoring != null) {
            mHeartRateMonitoringThread.interrupt();

            if(mCommentPlayer != null) {
                mCommentPlayer.release();
                mCommentPlayer = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        MPSLog.d(LOG + " onNewIntent");
        // Delegates push logging and, for intents marked ispush, the medicine push alarm to the
        // base activity.
        showPushLogFromBackground(intent);

        // noti icon 클릭하면 처리되는 부분
        if(intent.hasExtra("ispush")){
            // The serialized extra is cast to a HashMap without checks.
            HashMap<String, Object> medicine_info_map = (HashMap<String, Object>) intent.getSerializableExtra("medicine_info_map");
            medicinePushAlarm(medicine_info_map);
        }
    }

    /**
     * onKeyDown Event Override
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here and change the music stream with the system volume UI.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            // Back opens the exit confirmation dialog and reports the key as not handled.
            case KeyEvent.KEYCODE_BACK:
                // 일시중지 팝업 띄워줌
                onBackPressed();
                return false;
        }
        return false;
    }

    public void startSubThread() {
        // Guards on both fields so repeated calls start no second thread; the thread is non-daemon
        // and stops only through mIsActivityExist.
        if (mTimerRunnable == null) {
            mTimerRunnable = new TimerRunnable();
            if (mTimerThread == null) {
                mTimerThread = new Thread(mTimerRunnable);
                mTimerThread.setDaemon(false);
                mTimerThread.start();
            }
        }
    }

    public void startHeartRateMonitoring() {
        // Same once-only guard as startSubThread, called on every band reading.
        if (mHeartRateMonitoring == null) {
            mHeartRateMonitoring = new HeartRateMonitoring();
            if (mHeartRateMonitoringThread == null) {
                mHeartRateMonitoringThread = new Thread(mHeartRateMonitoring);
                mHeartRateMonitoringThread.setDaemon(false);
                mHeartRateMonitoringThread.start();
            }
        }
    }

    /**
     * 이벤트 수신을 위한 receiver
     */
    public class ExerciseFreeEventReceive extends LocalReceiver {
        /**
         * Forwards each local event to the base activity's alarm popup.
         */
        @Override
        public void onEvent(final CommonEvent event) {
            MPSLog.d(LOG + " onEvent()");
            pushAlarmPopup(event);
        }

    };

    /**
     * 실시간 측정값을 실시간 및 글로벌 변수에 저장
     */
    public class TimerRunnable implements Runnable {

        /**
         * Timestamp and elapsed time of the current tick, reused on every loop pass.
         */
        long currentTime = 0;
        long diffTime = 0;

        @Override
        public void run() {
            // Runs until onDestroy clears mIsActivityExist; an interrupt only ends the current
            // sleep.
            while (mIsActivityExist) {

                // While paused no time is taken from any counter, and mPassedTime is not advanced;
                // initTimer on resume resets it.
                if (mCurrRunningStatus == RunningStatus.PAUSE) {
                    continue;
                }

                try {
                    currentTime = System.currentTimeMillis();
                    // Elapsed time since the previous tick, about 100 ms plus the time the loop
                    // body took.
                    diffTime = currentTime - mPassedTime;

                    mPassedTime = currentTime;

                    switch (mCurrExerciseStage) {
                        case EXERCISE_FIRST:
                            // The first stage has no break, so after its own checks it falls
                            // through and also counts into total and remaining time.
                            mFixedCommentExposureTime = (int) (mFixedCommentExposureTime - diffTime);
                            if(mBandUtils.isBandConnection()) {
                                // With a band but no reading at all after more than 120000 ms of
                                // exercise, the no-reading message is shown and both timeout flags
                                // are set.
                                if(mHeartbeatValue == null && !isRestOrPause() && mTotalExerciseTime > TWO_MINUTE_TIME_OUT * 1000) {
                                    // 운동 2분 경과 후에도 심박 데이터 수신이 없는 경우
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_comment.setText(getString(R.string.text_exercise_no_measure_comment));
                                            if(!isRestOrPause()) {
                                                switchCommentLayout(View.VISIBLE);
                                            }
                                        }
                                    });
                                    isTimeOut = true;
                                    isBandTimeOut = true;
                                }
                            }
                        // Workout, overtime and over-heart stages add to total exercise time and
                        // subtract from the remaining time.
                        case EXERCISE_SECOND:
                        case EXERCISE_OVER_TIME:
                        case EXERCISE_OVER_HEART_RATE:
                            //일시정지, 휴식 구별
                            mTotalExerciseTime += diffTime;
                            mCurrExecRemainTime -= diffTime;
                            break;

                        // Rest only counts down; it is left out of the total exercise time.
                        case EXERCISE_REST:
                            mCurrExecRemainTime -= diffTime;
                            break;

                        default:
                            break;
                    }

                    // Clock, ring and end-of-stage handling run on the UI thread and read the
                    // counters updated above.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Timer 재생
                            String currTime = loadingTimer();
                            text_time.setText(currTime);

                            // 각 회차별 Timer 비교 및 Donut 상태 업데이트
                            final float uiDonutValue = calcDrawIntervalProgress();
                            mDonutProgressbar.setProgress(uiDonutValue);

                            // A negative remainder ends the stage: sound or vibration in the
                            // foreground, then the dialog, then a full ring.
                            if (mCurrExecRemainTime < 0) {

                                if(!mIsActivityPause) {
                                    pushAlarm();
                                }

                                openAlertPopup();

                                MPSLog.d("mTotalExerciseTime: " + mTotalExerciseTime);
                                mDonutProgressbar.setProgress(360); //진행률 최대
                                // Overtime is not paused by its dialog, so the next 300-second
                                // cycle and its alarm start right away.
                                if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {
                                    changeDataExerciseStage(ExerciseStage.EXERCISE_OVER_TIME, ExerciseStage.EXERCISE_OVER_TIME, EXEC_OVER_TIME);
                                    setAlarm();
                                }
                            }

                            drawDonut();
                        }
                    });

                    // Refreshed on every tick so exit paths that skip finalising still hold a
                    // recent end time.
                    mExecEndTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                    // 100 ms between ticks; exceptions are printed and the loop goes on.
                    Thread.sleep(mThreadInterval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 1초마다 밴드에서 받는 심박수를 측정하여 심박수 구간을 판단하는 메소드
     */
    public class HeartRateMonitoring implements Runnable {
        /**
         * One second between passes of the monitoring loop.
         */
        private static final int INTERVAL = 1000;
        /**
         * Seconds between zone checks and comment changes.
         */
        private static final int MONITORING_INTERVAL = 10;

        private String currTime;
        HashMap<String, Integer> comment = new HashMap<String, Integer>();
        /**
         * Zone of the last checked reading; the activity reads it to decide whether the over-heart
         * look applies, and it starts as ENCOURAGE.
         */
        private HeartRateCommentSection commentSection = HeartRateCommentSection.ENCOURAGE;
        /**
         * Zone and comment index of the previous pick, used by selectComment to avoid repeating
         * the same comment.
         */
        private HeartRateCommentSection passedSection = HeartRateCommentSection.FIXED;

        /**
         * Start of the current ten-second window, in yyyyMMddHHmmss form.
         */
        private String baseRecordTime = "";
        /**
         * Time of the newest reading, or the current time after a timeout recovery.
         */
        private String lastRecordTime = "";
        /**
         * Index of the newest reading now and on the previous pass; a difference means a new
         * reading arrived.
         */
        private int lastIndex = -1;
        private int passedLastIndex = 0;
        private int lastHeartRate = 0;
        /**
         * Starts at -1 so no index matches before the first pick.
         */
        private int passedCommentIndex = -1;

        @Override
        public void run() {
            while(mIsActivityExist) {
                // Only the newest entry is examined; earlier readings in the list are not
                // revisited.
                lastIndex = mHeartRateModelList.size() - 1;

                if(lastIndex < 0) {
                    continue;
                }

                lastHeartRate = mHeartRateModelList.get(lastIndex).getHeartRate();
                lastRecordTime = mHeartRateModelList.get(lastIndex).getRecordTime();

                // The first reading seen opens the first ten-second window.
                if(baseRecordTime.equals("")) {
                    baseRecordTime = lastRecordTime;
                }

                currTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                // A reading after a timeout ends it; both branches reset the windows to now and
                // skip the rest of the pass without sleeping.
                if(isTimeOut && lastIndex != passedLastIndex) {

                    isTimeOut = false;

                    if(isBandTimeOut) {
                        MPSLog.d("Band Time Out Close");
                        boolean isShow = false;

                        // isTimeOut was just cleared, so the check below depends only on rest or
                        // pause; in overtime a LIMIT zone restores the over-heart look and sounds
                        // the notification.
                        if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {
                            if (isRestOrPause() || isTimeOut) {
                                switchCommentLayout(View.GONE);
                            } else {
                                if (commentSection == HeartRateCommentSection.LIMIT_ONE || commentSection == HeartRateCommentSection.LIMIT_TWO) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_HEART_RATE);
                                        }
                                    });

                                    pushNotiAlarm();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_TIME);
                                        }
                                    });
                                }
                                switchCommentLayout(View.GONE);
                            }
                        } else {
                            // Outside overtime a comment is chosen at once for the new reading.
                            isShow = changeComment();
                        }
                        // The windows restart from now so the next zone check and gap check count
                        // from the recovery.
                        baseRecordTime = lastRecordTime = currTime;
                        isBandTimeOut = false;
                        if(!isShow) {
                            continue;
                        }
                        baseRecordTime = lastRecordTime = currTime;
                    } else {
                        // After a plain 30-second timeout the windows restart from now and no
                        // comment is shown until the next ten-second check.
                        MPSLog.d("Time Out Close");
                        baseRecordTime = lastRecordTime = currTime;
                    }
                    continue;
                }

                // 10초 체크
                if(calcDiffTime(currTime, baseRecordTime) >= MONITORING_INTERVAL) {
                    MPSLog.d("10\ucd08");
                    commentSection = getHeartRateSection(lastHeartRate);

                    // In overtime comments stay hidden; a LIMIT zone switches to the over-heart
                    // look and sounds the notification, otherwise the overtime look is restored.
                    if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {
                        if (isRestOrPause() || isTimeOut) {
                            switchCommentLayout(View.GONE);
                        } else {
                            if (commentSection == HeartRateCommentSection.LIMIT_ONE || commentSection == HeartRateCommentSection.LIMIT_TWO) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_HEART_RATE);
                                    }
                                });
                                pushNotiAlarm();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_TIME);
                                    }
                                });
                            }
                            switchCommentLayout(View.GONE);
                        }
                    } else {
                        // If no comment was shown, the pass restarts at once; changeComment has
                        // already slept a second in its skip cases.
                        boolean flag = changeComment();
                        baseRecordTime = currTime;
                        if (!flag) {
                            continue;
                        }
                    }
                    baseRecordTime = currTime;
                }

                // Seconds since the newest reading: 30 to 119 starts a timeout once, 120 or more
                // shows the no-reading message once a timeout is set.
                long diffTime = calcDiffTime(currTime, lastRecordTime);
                if(diffTime >= TIME_OUT && diffTime < TWO_MINUTE_TIME_OUT) {
                    // In overtime the flag is set inside the posted runnable, after the look is
                    // restored and comments hidden; other stages use heartRateTimeOut.
                    if(!isTimeOut) {
                        MPSLog.d("30\ucd08 \ucd08\uacfc");
                        if (mCurrExerciseStage == ExerciseStage.EXERCISE_OVER_TIME) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isRestOrPause()) {
                                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_TIME);
                                    }
                                    switchCommentLayout(View.GONE);
                                    isTimeOut = true;
                                }
                            });
                        } else {
                            heartRateTimeOut();
                        }
                    }

                } else if (diffTime >= TWO_MINUTE_TIME_OUT){
                    MPSLog.d("2\ubd84 \ucd08\uacfc");
                    // The two-minute message requires the 30-second timeout to be set first, and
                    // sets isBandTimeOut so the flags agree and the message stays visible.
                    if(isTimeOut) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_comment.setText(getString(R.string.text_exercise_no_measure_comment));
                                if (isRestOrPause()) {
                                    switchCommentLayout(View.GONE);
                                } else {
                                    switchCommentLayout(View.VISIBLE);
                                }
                                isBandTimeOut = true;
                            }
                        });
                    }

                    // Adds one more second of sleep on top of the normal pass interval while the
                    // gap lasts.
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (Exception e) {
                        MPSLog.e(e.toString());
                    }
                }

                MPSLog.d("baseRecordTime: " + baseRecordTime + ", lastRecordTime: " + lastRecordTime + ", currTime: " + currTime);
                // Remembered so the next pass can tell whether a new reading arrived.
                passedLastIndex = lastIndex;

                try {
                    Thread.sleep(INTERVAL);
                } catch (Exception e) {
                    MPSLog.e(e.toString());
                }
            }
        }

        /*
         * 코멘트 변경
         * */
        public boolean changeComment() {
            //휴식시간, 고정 코멘트 시간, 심박수 신호 없을 때 break
            if(isRestOrPause() || mFixedCommentExposureTime > 0 || isTimeOut || calcDiffTime(baseRecordTime, lastRecordTime) > 0) {
                // Skips while resting or paused, while the fixed comment's 30 s remain, during a
                // timeout, or when the window base is later than the newest reading; it sleeps a
                // second and returns false, and if the sleep is interrupted the method goes on to
                // pick a comment.
                try {
                    Thread.sleep(INTERVAL);
                    return false;
                } catch (Exception e) {
                    MPSLog.e(e.toString());
                }
            }

            // The zone is stored before selectComment, which compares it with the previous pick.
            commentSection = getHeartRateSection(lastHeartRate);
            // FIXED means a heart rate of 0 or less, for which no comment is shown.
            if (commentSection == HeartRateCommentSection.FIXED) {
                return false;
            }
            comment = getHeartRateComment(commentSection);

            // Text, blink, warning sound, voice and look are all applied on the UI thread; the
            // method returns true without waiting for them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_comment.setText(getString(comment.get("comment")));

                    AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
                    mAlphaAnimation.setDuration(500);
                    mAlphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                    mAlphaAnimation.setRepeatCount(1);
                    tv_comment.startAnimation(mAlphaAnimation);

                    switchCommentLayout(View.VISIBLE);
                    playHeartRateWarningMedia(commentSection);
                    playCommentMedia(comment.get("fileName"), commentSection);
                    heartRateView();
                }
            });
            // True tells the loop a comment was chosen, so it resets the window and continues to
            // the gap check.
            return true;
        }

        /**
         * 코멘트 뷰 변경
         */
        public void heartRateView() {
            // LIMIT zones switch to the over-heart look; other zones restore the pause look or the
            // current stage look.
            if(commentSection == HeartRateCommentSection.LIMIT_ONE || commentSection == HeartRateCommentSection.LIMIT_TWO) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeViewExerciseStage(ExerciseStage.EXERCISE_OVER_HEART_RATE);
                    }
                });
            } else {
                if(mCurrRunningStatus == RunningStatus.PAUSE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeViewRunningStatus(RunningStatus.PAUSE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeViewExerciseStage(mCurrExerciseStage);
                        }
                    });
                }

                // Cancels the stored heart-rate blink when it exists.
                if(mHeartRateAlphaAnimation != null) {
                    mHeartRateAlphaAnimation.cancel();
                }
            }
        }

        /**
         * 30초 지났을 경우
         */
        public void heartRateTimeOut() {
            // Visibility is read on this thread; when comments are showing, the running look
            // returns and comments are hidden on the UI thread.
            if(mCommentLayout.getVisibility() == View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeViewRunningStatus(RunningStatus.RUNNING);
                        switchCommentLayout(View.GONE);
                    }
                });
            }
            // Set directly here, so the next pass sees the timeout without waiting for the UI
            // thread.
            isTimeOut = true;
        }

        /**
         * 심박수별 코멘트 가져오기
         *
         * @param section
         * @return
         */
        public HashMap<String, Integer> getHeartRateComment(HeartRateCommentSection section) {
            // Five candidates per zone: the string prefix plus 1 to 5, and the raw prefix plus the
            // index and gender suffix, for example LIMIT_ONE, 3 and "m" give efs3003m.
            ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
            String commentId = "";
            String fileId = "";

            // FIXED leaves both prefixes empty; changeComment returns before calling this for
            // FIXED.
            switch (section) {
                case ENCOURAGE:
                    commentId = "text_exercise_encourage_comment_";
                    fileId = "efs100";
                    break;
                case GOAL:
                    commentId = "text_exercise_goal_comment_";
                    fileId = "efs200";
                    break;
                case LIMIT_ONE:
                    commentId = "text_exercise_limit_one_comment_";
                    fileId = "efs300";
                    break;
                case LIMIT_TWO:
                    commentId = "text_exercise_limit_two_comment_";
                    fileId = "efs400";
                    break;
            }

            // Indexes 1 to 5 match the resource names; getIdentifier returns 0 for a missing name.
            for (int i = 1; i < 6; i++) {
                int viewResId = getResources().getIdentifier(commentId + i, "string", getPackageName());
                int rawResId = getResources().getIdentifier(fileId + i + audioVoiceGender, "raw", getPackageName());

                HashMap<String, Integer> map = new HashMap<String, Integer>();
                map.put("comment", viewResId);
                map.put("fileName", rawResId);
                map.put("index", i);

                list.add(map);
            }

            return selectComment(list);
        }

        /**
         *
         * 코멘트 선정
         *
         * (선정기준) 중복방지
         * - 첫 시작 시 랜덤
         * - 이전 리스트와 동일할 경우, 다음 인덱스 없을 경우 0
         * - 바뀐 경우 어떤 코멘트던 OK
         */
        public HashMap<String, Integer> selectComment(ArrayList<HashMap<String, Integer>> list) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            int size = list.size();

            Random rand = new Random();
            // Random pick; if it repeats the last comment of the same zone it moves to the next
            // index, wrapping, so with size 5 and a repeat of 4 it becomes 0.
            int idx = rand.nextInt(size);
            // A repeat is checked only within the same zone; a zone change allows any comment.
            if(passedSection == commentSection && passedCommentIndex == idx) {
                idx = ++idx < size ? idx : 0;
            }
            passedSection = commentSection;
            passedCommentIndex = idx;

            map = list.get(idx);
            return map;
        }

        /**
         * 심박수값을 매개변수로 받아 심박수구간별 구분(ENCOURAGE, GOAL, LIMIT_ONE, LIMIT_TWO)
         *
         * @param heartRate
         * @return
         */
        public HeartRateCommentSection getHeartRateSection(int heartRate) {
            // Bands around the goal: with a goal of 120, 1 to 107 is ENCOURAGE, 108 to 132 is
            // GOAL, 133 to 144 is LIMIT_ONE, 145 or more is LIMIT_TWO, and 0 or less is FIXED.
            if (heartRate > 0 && heartRate < (mGoalHeartbeatValue - (mGoalHeartbeatValue * 0.1))) { /* 북돋음 구간*/
                return HeartRateCommentSection.ENCOURAGE;

            } else if (heartRate >= (mGoalHeartbeatValue - (mGoalHeartbeatValue * 0.1)) && heartRate <= (mGoalHeartbeatValue + (mGoalHeartbeatValue * 0.1))) { /* 목표 구간 */
                return HeartRateCommentSection.GOAL;

            } else if (heartRate > (mGoalHeartbeatValue + (mGoalHeartbeatValue * 0.1)) && heartRate <= (mGoalHeartbeatValue + (mGoalHeartbeatValue * 0.2))) { /* 운동제한 10~20% */
                return HeartRateCommentSection.LIMIT_ONE;

            } else if (heartRate > (mGoalHeartbeatValue + (mGoalHeartbeatValue * 0.2))) { /* 운동제한 20%이상 */
                return HeartRateCommentSection.LIMIT_TWO;
            }
            return HeartRateCommentSection.FIXED;
        }

        /**
         * 운동제한 심박 수신시 알림음
         *
         * @param section
         */
        public void playHeartRateWarningMedia(HeartRateCommentSection section) {
            // The alarm sound plays only for LIMIT zones, and this method does not check the sound
            // preference that playCommentMedia checks.
            if (section == HeartRateCommentSection.LIMIT_ONE || section == HeartRateCommentSection.LIMIT_TWO) {
                CommonUtils.soundMediaPlay(getApplicationContext(), R.raw.sound_alarm, 1);
            }
        }

    }
}
