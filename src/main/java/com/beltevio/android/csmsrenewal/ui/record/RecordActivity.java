/*
 * Records a voice message of up to three minutes, lets the user play it back, and on save hands
 * the file path and length in seconds to other code through static fields on DataShareUtils.
 * Button taps and the permission result are all routed into changeView, which moves the screen
 * between record-start, record-stop, play-start and play-stop states. Each start state launches a
 * Recorder thread that counts wall-clock time, pushes the countdown and donut progress to the UI
 * through runOnUiThread, and calls the matching stop state when time runs out; each stop state
 * interrupts that thread. The thread and the UI thread share timer, record_time and isRecorderRun,
 * so their values depend on which side wrote last. onPause ends any active session and releases
 * the wake lock, and onDestroy stops the thread, cleans up the recorder and unsubscribes from the
 * local event bus.
 */
package com.beltevio.android.csmsrenewal.ui.record;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.TedPermissionBase;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SoundRecorder;
import com.beltevio.android.csmsrenewal.utils.SoundRecorderMP4;
import com.beltevio.android.csmsrenewal.views.DonutProgressbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordActivity extends BaseActivity implements SoundRecorder.OnVoicePlaybackStateChangedListener {

	private final String LOG = getClass().getSimpleName();

	private LinearLayout layout_record_guide, layout_recording;
	private RelativeLayout relative_record;
	private DonutProgressbar mDonutProgressbar;
	private ViewTreeObserver mRelativeRecordObserver;
	private ImageButton btn_navigation_back, btn_record;
	private Button btn_replay,  btn_save;
	private TextView tv_inquiry, tv_comment, tv_state, tv_time, tv_guide;
	private Recorder mRecorder;
	/**
	 * Text of the last time shown, in "mm:ss" form; the Recorder thread writes the remaining time
	 * here and the stop states write the elapsed time, and the save handler parses it back.
	 */
	private String timer = "";
	private String inquiryCateCode = "";

	/**
	 * True while the last started session was a recording and false after playback started;
	 * onPause uses it to pick RECORD_STOP or PLAY_STOP.
	 */
	private boolean isRecord = false;
	/**
	 * Loop condition of the Recorder thread; set true by the start states before the thread starts
	 * and false by the stop states.
	 */
	private boolean isRecorderRun = false;
	private boolean mProtectBlink = false;

	private SoundRecorderMP4 mSoundRecorderMP4;
	private RecordActivityReceiver mRecordActivityReceiver;
	private AnimationDrawable mAnimationDrawable; //음성녹음 Animation drawable
	private ImageView recordBackground;

	/**
	 * Elapsed recording length in milliseconds, updated by the Recorder thread only during
	 * recording; it also sets the playback countdown length.
	 */
	private long record_time = 0;
	PowerManager.WakeLock wakeLock = null;

	private static final int RECORD_START = 1;
	private static final int RECORD_STOP = 2;
	private static final int PLAY_START = 3;
	private static final int PLAY_STOP = 4;

	/**
	 * 3 × 60 × 1000 = 180000 ms, the recording limit and the Recorder countdown length for
	 * recording.
	 */
	private static final long RECORD_MAX_TIME = 3 * 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MPSLog.d(getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_record);

		inquiryCateCode = getIntent().getStringExtra("inquiryCateCode");

		mSoundRecorderMP4 = new SoundRecorderMP4(this);
		initView();

		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		btn_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recorder's current state selects the action: idle starts the permission
				// check, playing stops playback, recording stops recording.
				if(mSoundRecorderMP4 != null) {
					if(mSoundRecorderMP4.mState == SoundRecorderMP4.State.IDLE) {
						MPSLog.d("Record: start Record");
						mProtectBlink = true;

						// Only a freshly created activity asks for the permission; on a restored
						// activity an idle tap sets mProtectBlink and does nothing more.
						if(savedInstanceState == null) {
							TedPermission.with(getApplicationContext())
									.setPermissionListener(permissionListener)
									.setPermissions(Manifest.permission.RECORD_AUDIO)
									.check();
						}
					}
					else if(mSoundRecorderMP4.mState == SoundRecorderMP4.State.PLAYING) {
						MPSLog.d("Record: stop Play");
						changeView(PLAY_STOP);
					}
					else if(mSoundRecorderMP4.mState == SoundRecorderMP4.State.RECORDING) {
						MPSLog.d("Record: stop Record");
						changeView(RECORD_STOP);
					}
				}
			}
		});


		btn_replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mSoundRecorderMP4 != null) {
					// The button label doubles as state: while it contains the play text a tap
					// starts playback, otherwise it stops it; changeView and onPlaybackStopped
					// keep the label in step.
					if(btn_replay.getText().toString().contains(getString(R.string.text_healthclinic_record_play))) {
						MPSLog.d("Play: start Play");
						changeView(PLAY_START);
					}
					else {
						MPSLog.d("Play: stop Play");
						changeView(PLAY_STOP);
					}
				}
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stops the countdown thread before reading the file so it no longer writes timer
				// or record_time.
				if(mRecorder != null) {
					mRecorder.interrupt();
					mRecorder = null;
				}

				if(mSoundRecorderMP4 != null) {
					File file = mSoundRecorderMP4.getRecordFile();

					if(file != null) {
						MPSLog.d("-----> " + file.getAbsolutePath());
						// Example: timer "02:00" gives minute 2 and second 0, so 120 remaining
						// seconds and 180 − 120 = 60, which is only logged.
						String[] time = timer.replace("-", "").split(":");
						int minute = Integer.parseInt(time[0]);
						int second = Integer.parseInt(time[1]);
						int mRemainSeconds = (int)(minute * 60) + second;
						int mMaxAvailableSeconds = (int)(3 * 60);
						int mRealRecordSeconds = mMaxAvailableSeconds - mRemainSeconds;

						// Saved length is whole seconds, e.g. a record_time of 65400 ms is stored
						// as "65".
						DataShareUtils.RECORD_FILE_TIME = String.valueOf(record_time / 1000);
						DataShareUtils.RECORD_FILE_PATH = file.getAbsolutePath();

						MPSLog.d("녹음시간 ----->" + String.valueOf(mRealRecordSeconds));

						onBackPressed();
					}
				}
			}
		});

		mRecordActivityReceiver = new RecordActivityReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MPSLog.d(LOG + " onNewIntent");

		// The push message map is read only when the "ispush" extra exists; it is cast unchecked
		// to a HashMap before being handed to medicinePushAlarm.
		showPushLogFromBackground(intent);
		if (intent.hasExtra("ispush")) {
			HashMap<String, Object> messageMap = (HashMap<String, Object>) intent.getSerializableExtra("medicine_info_map");
			medicinePushAlarm(messageMap);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribes on each resume; the matching unsubscribe happens in onDestroy, not onPause.
		LocalEventBus.getInstance(getApplicationContext()).subscribe(CommonEvent.class, mRecordActivityReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(mRecorder != null) {
			mRecorder.interrupt();
			mRecorder = null;
		}

		if(mSoundRecorderMP4 != null) {
			mSoundRecorderMP4.cleanup();
			mSoundRecorderMP4 = null;
		}

		LocalEventBus.getInstance(getApplicationContext()).unsubscribe(mRecordActivityReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MPSLog.d("RecordActivity onPause mProtectBlink:" + mProtectBlink);
		MPSLog.d("mProtectBlink: " + mProtectBlink + ", isRecord: " + isRecord);
		// Ends a running recording or playback when the screen leaves the foreground, choosing the
		// stop state by isRecord.
		if(isRecorderRun) {
			if(isRecord) {
				changeView(RECORD_STOP);
			} else {
				changeView(PLAY_STOP);
			}
		}

		if(wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPlaybackStopped() {
		// Playback ended on its own, so the replay label goes back to the play text that the
		// replay click handler checks for.
		btn_replay.setText(getString(R.string.text_healthclinic_record_play));
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_navigation_title);
		tv_title.setText(getString(R.string.text_healthclinic_voice_consultation_title));

		layout_record_guide = (LinearLayout) findViewById(R.id.layout_record_guide);
		layout_recording = (LinearLayout) findViewById(R.id.layout_recording);
		relative_record = (RelativeLayout) findViewById(R.id.relative_record);
		mRelativeRecordObserver = relative_record.getViewTreeObserver();
		// The donut is configured in a layout callback because its height is only known after
		// layout; the listener stays registered, so this setup repeats on each layout pass.
		mRelativeRecordObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mDonutProgressbar = (DonutProgressbar) findViewById(R.id.donutProgressbar);
				mDonutProgressbar.setBaseLineColor(R.color.voiceConsultationDefaultCircleColor);
				mDonutProgressbar.setLineColor(R.color.baseNormal);

				float progressPadding = mDonutProgressbar.getHeight() - mDonutProgressbar.dpToPx(mDonutProgressbar.pxToDp(20));
				mDonutProgressbar.setRectF(0.0F, progressPadding, progressPadding, 0.0F);
				mDonutProgressbar.setMargin(10);
				mDonutProgressbar.setStrokeWidth(14);
				mDonutProgressbar.invalidate();
			}
		});

		btn_navigation_back = findViewById(R.id.btn_navigation_back);
		btn_record = findViewById(R.id.btn_record);
		btn_replay = findViewById(R.id.btn_replay);
		btn_save = findViewById(R.id.btn_save);

		tv_inquiry = findViewById(R.id.tv_inquiry);
		// Inquiry category codes "1601" and "1602" pick the heading text; any other code, or none,
		// leaves the layout's default.
		if("1601".equals(inquiryCateCode)) {
			tv_inquiry.setText(R.string.text_healthclinic_nutrition_consultation);
		}
		else if("1602".equals(inquiryCateCode)) {
			tv_inquiry.setText(R.string.text_healthclinic_exercise_consultation);
		}

		tv_comment = findViewById(R.id.tv_comment);
		tv_state = findViewById(R.id.tv_state);
		tv_time = findViewById(R.id.tv_time);

		tv_guide = findViewById(R.id.tv_guide);

		long mMaxAvailableTime = RECORD_MAX_TIME;

		// 분 단위
		mMaxAvailableTime /= 60 * 1000;

		String record_guide = String.format(getString(R.string.text_healthclinic_record_7), String.valueOf(mMaxAvailableTime));
		tv_guide.setText(record_guide);

	}

	private void changeView(int state) {
		// While no recording time has accumulated the guide panel is swapped for the recording
		// panel; after a recording this check no longer changes anything.
		if(record_time == 0) {
			layout_record_guide.setVisibility(View.GONE);
			layout_recording.setVisibility(View.VISIBLE);
		}

		switch(state) {
			case RECORD_START: // 음성 녹음 시작
				MPSLog.d("녹음 중");
				isRecorderRun = true;
				setWakeLock(true);
				setAnimationPlay(true);
				tv_state.setText(R.string.text_healthclinic_recording);
				tv_comment.setText("");
				// Start value of the countdown, matching RECORD_MAX_TIME; the Recorder thread
				// overwrites it with the live remaining time.
				tv_time.setText("03:00"); // 녹음 최대 잔여 시간
				btn_record.setBackgroundResource(R.drawable.btn_record_stop);
				btn_replay.setBackgroundResource(R.drawable.btn_round_border_cacaca);
				btn_replay.setTextColor(getResources().getColor(R.color.voiceConsultationDisable));
				// Replay and save stay disabled while recording, so playback or saving cannot
				// start on an unfinished file.
				btn_replay.setEnabled(false);
				btn_replay.setText(R.string.text_healthclinic_record_play);
				btn_save.setBackgroundResource(R.drawable.btn_round_bg_3);
				btn_save.setEnabled(false);

				if(mSoundRecorderMP4 != null) {
					isRecord = true;
					mSoundRecorderMP4.startRecording();
					if(mRecorder != null) {
						mRecorder.interrupt();
						mRecorder = null;
					}
					// Any earlier countdown thread is interrupted first so only one thread updates
					// the UI; the new one counts down from RECORD_MAX_TIME.
					mRecorder = new Recorder(RECORD_START, RECORD_MAX_TIME);
					mRecorder.start();
				}
				else {
					MPSLog.d("startRecord() mSoundRecorder == null");
				}
				break;

			case RECORD_STOP: // 음성 녹음 종료
				isRecorderRun = false;
				setWakeLock(false);
				setAnimationPlay(false);
				tv_state.setText(getString(R.string.text_healthclinic_record_complete));
				tv_comment.setText(getString(R.string.text_healthclinic_record_reset));
				btn_record.setBackgroundResource(R.drawable.btn_record_start);
				btn_replay.setText(getString(R.string.text_healthclinic_record_play));
				btn_replay.setBackgroundResource(R.drawable.btn_round_border_5e65e6);
				btn_replay.setTextColor(getResources().getColor(R.color.baseNormal));
				btn_replay.setEnabled(true);
				btn_save.setBackgroundResource(R.drawable.btn_round_bg_5e65e6);
				btn_save.setEnabled(true);
				// After recording, the label shows the elapsed length rather than the remaining
				// time, e.g. 65400 ms shows as minute 1, second 5.
				timer = getTime(record_time);
				tv_time.setText(timer);

				if(mSoundRecorderMP4 != null) {
					mSoundRecorderMP4.stopRecording();
					if(mRecorder != null) {
						mRecorder.interrupt();
						mRecorder = null;
					}
				}
				break;

			case PLAY_START: // 녹음 파일 재생
				isRecorderRun = true;
				setWakeLock(true);
				setAnimationPlay(true);
				tv_state.setText(getString(R.string.text_healthclinic_record_playing));
				tv_comment.setText("");
				btn_replay.setText(getString(R.string.text_healthclinic_record_paly_stop));
				btn_record.setBackgroundResource(R.drawable.btn_record_stop);
				btn_replay.setEnabled(true);
				btn_save.setEnabled(true);

				if(mSoundRecorderMP4 != null) {
					isRecord = false;
					mSoundRecorderMP4.startPlaying();
					if(mRecorder != null) {
						mRecorder.interrupt();
						mRecorder = null;
					}
					// Playback counts down over the recorded length, so the donut fills when
					// playback should reach its end.
					mRecorder = new Recorder(PLAY_START, record_time);
					mRecorder.start();
				}
				else {
					MPSLog.d("startRecord() mSoundRecorder == null");
				}
				break;

			case PLAY_STOP: // 녹음 파일 재생 종료
				isRecorderRun = false;
				setWakeLock(false);
				setAnimationPlay(false);
				tv_state.setText(getString(R.string.text_healthclinic_record_play_completed));
				tv_comment.setText("");
				btn_replay.setText(getString(R.string.text_healthclinic_record_play));
				btn_record.setBackgroundResource(R.drawable.btn_record_start);
				btn_replay.setEnabled(true);
				btn_save.setEnabled(true);
				// After playback the label goes back to the recorded length, not to the playback
				// position.
				timer = getTime(record_time);
				tv_time.setText(timer);

				mSoundRecorderMP4.stopPlaying();
				if(mRecorder != null) {
					mRecorder.interrupt();
					mRecorder = null;
				}
				break;
			default:
				break;
		}
	}

	public void setWakeLock(boolean swtich) {
		if(swtich) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The lock has no timeout and is held until setWakeLock(false) or onPause releases it;
			// each true call assigns a newly created lock to the field.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SeondWind:Recording");
			wakeLock.acquire();
		}
		else {
			if(wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}

	public void setAnimationPlay(boolean swtich) {
		if(swtich) {
			// The animation list is set as the view background and then read back as an
			// AnimationDrawable to start it; stopping puts back the static background image.
			recordBackground = (ImageView)findViewById(R.id.recordBackground);
			recordBackground.setBackgroundResource(R.drawable.anim_recording);
			mAnimationDrawable = (AnimationDrawable) recordBackground.getBackground();
			mAnimationDrawable.start();
		}
		else {
			if(mAnimationDrawable != null) {
				mAnimationDrawable.stop();
			}
			recordBackground = (ImageView) findViewById(R.id.recordBackground);
			recordBackground.setBackgroundResource(R.drawable.img_record_background_20);
		}
	}

	public String getTime(long time) {
		String formatTime;

		// Works in whole seconds, removes full days and hours, and keeps minutes and seconds; e.g.
		// 185000 ms gives 185 s, minute 3, second 5, each passed to
		// CommonUtils.getTwoDecimalFormat and joined with a colon.
		int time0 = (int)(time / 1000);
		time0 -= (int)(time0 / 60 / 60 / 24) * 24 * 60 * 60;   // 일수 제거
		time0 -= (int)((time0 / 60 / 60)) * 60 * 60;        // 시간 제거
		int minute = (int)((time0 / 60));        // 분
		int second = (int)(time0 % 60);        // 초
		formatTime = CommonUtils.getTwoDecimalFormat(minute) + ":" + CommonUtils.getTwoDecimalFormat(second);

		return formatTime;
	}

	PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			// Recording starts only from this callback, after the microphone permission is
			// granted.
			changeView(RECORD_START);
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			boolean canRequest = TedPermissionBase.canRequestPermission(RecordActivity.this, Manifest.permission.RECORD_AUDIO);

			// If the system can still ask, the preference flag is cleared and the plain
			// explanation popup is shown.
			if(canRequest) {
				mShared.savePreferences("PERMISSION_RECORD_AUDIO", false);
				permissionOpenPopup(getString(R.string.text_healthclinic_no_service_recoed_message));
			} else {
				// When the system can no longer ask, the first such denial sets the flag and shows
				// the plain popup; later ones show the message about the microphone permission
				// while it is still not granted.
				if(!mShared.getPreferences("PERMISSION_RECORD_AUDIO", false)) {
					//    아예 체크 한번도안함
					mShared.savePreferences("PERMISSION_RECORD_AUDIO", true);
					permissionOpenPopup(getString(R.string.text_healthclinic_no_service_recoed_message));
				} else {
					//    설정한번켜서 동의가 안되면 설정으로 가게
					if(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						permissionOpenPopup(getString(R.string.text_permission_record_microphone));
					}
				}
			}

		}
	};

	/**
	 * Countdown thread for one recording or playback session; mType picks whether record_time is
	 * updated and which stop state runs when time is up.
	 */
	private class Recorder extends Thread {
		private static final int SLEEP_TIME = 100;

		private int mType = 1;
		private long mMaxAvailableTime = 0;
		private long mCurrentTime = 0;
		private long mPassedTime = 0;
		private long mDiffTime = 0;
		private long mTotalTime = 0;
		private long mRemainTime = 0;

		public Recorder(int type, long maxTime) {
			this.mType = type;
			this.mMaxAvailableTime = maxTime;
		}

		@Override
		public void run() {
			//while 문을 쓸경우 Thread 내의 Thread.sleep으로 time 체크[ TimerTask 의 run() 안에는 Thread.sleep() 이 없다 ]
			while(!Thread.currentThread().isInterrupted() && isRecorderRun) {
				mCurrentTime = System.currentTimeMillis();
				// The first pass adds 0; later passes add the wall-clock gap since the last pass,
				// so the total follows real time even if sleeps run long.
				mDiffTime = mPassedTime == 0 ? 0 : mCurrentTime - mPassedTime;
				mPassedTime = mCurrentTime;
				mTotalTime += mDiffTime;
				mRemainTime = mMaxAvailableTime - mTotalTime;

				timer = getTime(mRemainTime);

				if(mType == RECORD_START) {
					// Only a recording updates the stored length; playback leaves record_time as
					// it is.
					record_time = mTotalTime;
				}

				MPSLog.d("timer: " + timer + "record_time: " + record_time);

				/**
				 * 아래는 녹음시간 후, 타이머가 종료되면 적용을 하는 코드
				 */
				if(mTotalTime >= mMaxAvailableTime) {

					runOnUiThread(() -> {
						mDonutProgressbar.setProgress(360.0F);
						mDonutProgressbar.invalidate();

						if(mType == RECORD_START) {
							changeView(RECORD_STOP);
						}
						else if(mType == PLAY_START) {
							changeView(PLAY_STOP);
						}
					});

					break;
				}

				// The timer value read in this lambda is whatever the field holds when the UI
				// thread runs it, not a copy taken here.
				runOnUiThread(() -> {
					tv_time.setText(timer);
					mDonutProgressbar.setProgress(calcDrawIntervalProgress());
					mDonutProgressbar.invalidate();
				});

				try {
					// Polls every 100 ms; an interrupt from a stop state or the save button
					// usually lands here and ends the loop.
					Thread.sleep(SLEEP_TIME);

				} catch(InterruptedException e) {
					MPSLog.e(e.toString());

					runOnUiThread(() -> {
						tv_time.setText(timer);
						mDonutProgressbar.setProgress(360.0F);
						mDonutProgressbar.invalidate();
					});
					break;

				} catch(Exception e) {
					MPSLog.e(e.toString());
					break;
				}
			}

			// Runs whenever the loop ends, whether by interrupt, time out or isRecorderRun turning
			// false, leaving the donut full and the last timer text shown.
			runOnUiThread(() -> {
				tv_time.setText(timer);
				mDonutProgressbar.setProgress(360.0F);
				mDonutProgressbar.invalidate();
			});


		}

		public float calcDrawIntervalProgress() {
			// Fraction of time used, scaled to degrees; e.g. 120000 ms left of 180000 gives 360 ×
			// (1 − 0.667) ≈ 120.
			float result = 360.0F * (1.0F - mRemainTime / (float) mMaxAvailableTime);
			return result;
		}
	}

	public class RecordActivityReceiver extends LocalReceiver {
		@Override
		public void onEvent(CommonEvent event) {

			// Logs the event class and data, then passes the event to pushAlarmPopup to show it
			// over this screen.
			String classType = event.getClassType().toString();

			MPSLog.d("==================================================");
			MPSLog.d(classType + ": " + event.getData());
			MPSLog.d("==================================================");

			pushAlarmPopup(event);

		}
	}
}
