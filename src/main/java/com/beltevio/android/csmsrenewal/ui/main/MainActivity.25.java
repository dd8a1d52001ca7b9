package com.beltevio.android.csmsrenewal.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.datas.MedicineAlarm;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.receiver.GpsOnOffReceiver;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.enums.ANSCategoryCode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    private ProgressBar bandDataSyncProgress;

    /**
     * 운동데이터 Sync를 위한 진행정보 표시 레이아웃
     */
    private LinearLayout syncGroup;

    /**
     * DoFit 밴드동기화 요청 여부
     */
    private boolean requestBandSync;

    /**
     * 밴드 동기화 요청 타이머 30초로 세팅
     */
    private Timer exerciseDataSyncTimeout;

    PermissionListener bluetoothPermissionListener;

    AdvancedWebView mWebView;

    private String preDeviceStatusJsonString;

    private boolean isYakookRegistered;

    private AlarmStorage mAlarmStorage;

    private AlarmUtil mAlarmUtil;

    private Handler permissionCheckHandler;

    PermissionListener allPermissionListener;

    private GpsOnOffReceiver mGpsOnOffReceiver;
    private BroadcastReceiver mInternetConnectionBoradcastReceiver;

    boolean isRequestBandSync;

    /**
     * 밴드 데이터 동기화 콜 스태터스
     */
    boolean mBandSyncStatus;

    private long exerNotiStartTime;
    private long exerDuration;

    /**
     * Pushes the band/device status to the web page as code C132, but never while the page URL
     * contains "/html/main.html".
     */
    private void callJavascriptC132(final String type, final String code, final String resultCode, final String resultMsg, final boolean conditionBooleanToggle) {
        runOnUiThread(() -> {
            try {
                if (!mWebView.getUrl().contains("/html/main.html")) {
                    JSONObject deviceStatusJson = getDeviceStatusJson();
                    // Sends only when the status JSON text differs from the last one sent
                    // (case-insensitive compare), or when the caller forces it. This keeps
                    // repeated identical status events from reaching the page.
                    if (!deviceStatusJson.toString().equalsIgnoreCase(preDeviceStatusJsonString) || conditionBooleanToggle) {
                        callJavascript(InterfaceJsonVO.Builder()
                                .setType(type)
                                .setCode(code)
                                .setParams(deviceStatusJson)
                                .setReturn(resultCode)
                                .setDesc(resultMsg)
                                .build()
                        );
                        // The cache is updated only after a send. A skipped or failed send
                        // therefore leaves the previous value to compare against.
                        preDeviceStatusJsonString = deviceStatusJson.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Callers pass forced=true to send the status even if it has not changed since the last send.
     */
    final void callJavascriptC132(boolean forced) {
        callJavascriptC132("S", "C132", "false", "블루투스 연결 확인 밴드", forced);
    }

    private void callJavascriptC131(boolean connect) {
        try {
            JSONObject params = new JSONObject();
            String macAddress = mBandUtils.getMemberBandAddress();
            params.put("connection", connect ? "Y" : "N");
            // A null band address is sent as an empty string, so the page always receives the
            // macAddress key.
            params.put("macAddress", macAddress != null ? macAddress : "");
            callJavascript(InterfaceJsonVO.Builder()
                    .setType("S")
                    .setCode("C131")
                    .setParams(params)
                    .setReturn(false)
                    .setDesc("밴드 연결 상태")
                    .build()
            );
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    private void callJavascriptC161(boolean connect, String address, String method) {
        try {
            JSONObject params = new JSONObject();
            params.put("connection", connect ? "Y" : "N");
            params.put("macAddress", address != null ? address : "");
            callJavascript(InterfaceJsonVO.Builder()
                    .setType("S")
                    .setCode("C161")
                    .setParams(params)
                    .setReturn(false)
                    .setDesc(method)
                    .build()
            );
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    private void callJavascriptC163(boolean sync, long timestamp, String lastSyncTime, int syncCount, boolean needSync, String resultMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put("sync", sync ? "Y" : "N");
            params.put("timestamp", timestamp);
            params.put("lastSyncTime", lastSyncTime);
            params.put("syncCount", syncCount);
            params.put("needSync", needSync ? "Y" : "N");
            callJavascript(InterfaceJsonVO.Builder()
                    .setType("S")
                    .setCode("C163")
                    .setParams(params)
                    .setReturn(false)
                    .setDesc(resultMsg)
                    .build()
                    .toString()
            );
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    /**
     * Returns true only when a full data sync was actually started and its 30-second timeout
     * armed. Every other path returns false.
     */
    final boolean requestBandSync(boolean forced) {
        int interval = getSyncInterval();
        final boolean syncRequired = getSyncRequired(interval);

        String memberBandPK = mBandUtils.getMemberBandPk();
        MPSLog.d("### BAND_SYNC", "requestBandSync() :: " +
                "interval: " + interval +
                ", syncRequired: " + syncRequired +
                ", force: " + forced +
                ", memberBandPK: " + memberBandPK +
                ", mBandSyncStatus: " + mBandSyncStatus +
                ", mBandUtils.isBandConnection(): " + mBandUtils.isBandConnection() +
                ", isRequestBandSync: " + isRequestBandSync);
        MPSLog.i("### DOFIT (A)", String.format("%s 🔁 requestDataSync >>> memberBandPK %s interval %d force %b syncRequired %b isRequestBandSync %b :: %s", callerMethodName(), memberBandPK, interval, forced, syncRequired, isRequestBandSync, "BAND_SYNC 밴드 동기화 요청 시도"));

        // With no registered band (empty PK), nothing is attempted and the pending flag is left as
        // it was.
        if ("".equals(memberBandPK)) {
            return false;
        } else if (!mBandUtils.isBandConnection()) {
            // If the band is disconnected, a reconnect is started and the request is marked
            // pending through isRequestBandSync, so another call can retry it later.
            mBandUtils.reconnect();
            isRequestBandSync = true;
            return false;
        } else if (mWebView.getVisibility() != View.VISIBLE) {
            // Syncing is also deferred while the web view is hidden. The progress views swap with
            // the web view, so this marks the request pending instead of starting it.
            isRequestBandSync = true;
            return false;
        } else isRequestBandSync = false;

        // Java precedence groups this as (!syncRequired && !forced) || mBandSyncStatus. A sync
        // already in progress blocks even a forced request.
        if (!syncRequired && !forced || mBandSyncStatus) {
            changeMessageView(mWebView);
            MPSLog.i("### DOFIT (A)", String.format("%s 🔁 requestDataSync >>> memberBandPK %s interval %d force %b syncRequired %b isRequestBandSync %b :: %s", callerMethodName(), memberBandPK, interval, forced, syncRequired, isRequestBandSync, "BAND_SYNC 필요없음"));
            return false;
        }

        // The "Sync" alert reaches the band only for the qa_tester account, because forced is
        // false here.
        alertBandNotification("Sync", false);

        // Set before startAllDataSync so that interruptBandSync and failedBandSync see the request
        // as active.
        requestBandSync = true;
        runOnUiThread(() -> setProgress(bandDataSyncProgress, 0, false));
        changeMessageView(syncGroup);
        MPSLog.d("### BAND_SYNC", "requestBandSync() :: startAllDataSync()");
        mBandUtils.getManger().startAllDataSync();

        MPSLog.i("### DOFIT (A)", String.format("%s 🔁 requestDataSync >>> memberBandPK %s interval %d force %b syncRequired %b isRequestBandSync %b :: %s", callerMethodName(), memberBandPK, interval, forced, syncRequired, isRequestBandSync, "BAND_SYNC 동기화 시작"));

        // The timeout runs on a Timer thread after 30 000 ms and calls failedBandSync. It must be
        // cancelled through cancelSyncTimeoutTimer once the sync ends; otherwise it later cancels
        // the sync and restores the web view.
        exerciseDataSyncTimeout = new Timer();
        exerciseDataSyncTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                MPSLog.d("### DOFIT (A)", "exerciseDataSyncTimeout fired");
                failedBandSync();
            }
        }, 30 * 1000);
        MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  exerciseDataSyncTimeout activated");

        startBluetoothDataSyncAnimation();
        return true;
    }

    final void alertBandNotification(String meesage, boolean forced) {
        String userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        // Band alerts go out for the "qa_tester" member id, or whenever forced is true. The
        // comparison ignores case.
        if (userId.equalsIgnoreCase("qa_tester") || forced) {
            MPSLog.d("### DOFIT (A)", callerMethodName() + ":: - 밴드알림 요청 " + meesage);
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.SMS, meesage);
        }
    }

    final void interruptBandSync() {
        MPSLog.d("### DOFIT (A)", "interruptBandSync" +
                " requestBandSync:" + requestBandSync +
                " mBandSyncStatus:" + mBandSyncStatus);

        // Acts only when a sync was both requested here and reported as running. In all other
        // states, an interrupt does nothing.
        if (!requestBandSync || !mBandSyncStatus)
            return;

        MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  interruptBandSync");
        // The timer is cancelled first so the timeout cannot run failedBandSync a second time
        // after this call.
        cancelSyncTimeoutTimer();
        failedBandSync();
    }

    private void setSyncProgressMessage(String message) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC " + message);
    }

    private void showSyncProgressToast(String message) {
        customToastShow(this, message);
    }

    /**
     * Shared failure path for both the timeout and interruptBandSync. It clears the request flag,
     * cancels the device sync and restores the web view.
     */
    private void failedBandSync() {
        try {
            MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " : 30초 요청 타임아웃");
            requestBandSync = false;
            mBandUtils.getManger().cancelDataSync();
            stopBluetoothDataSyncAnimation();
            changeMessageView(mWebView);
            // The interrupted message is logged only when a band address is stored.
            if(!"".equalsIgnoreCase(mBandUtils.getMemberBandAddress())) {
                runOnUiThread(() -> setSyncProgressMessage(getString(R.string.text_sync_common_data_interrupted) + " " + getString(R.string.text_sync_common_data_interrupted_band)));
            }
        } catch (Exception e) {
            MPSLog.e("exerciseDataSyncTimeout.schedule " + e.getMessage());
        }
    }

    private void cancelSyncTimeoutTimer() {
        try {
            if (exerciseDataSyncTimeout != null) {
                exerciseDataSyncTimeout.cancel();
                exerciseDataSyncTimeout = null;
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  exerciseDataSyncTimeout canceled");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * asc=false schedules the exercise alarm (id 20001, type 1); asc=true schedules the rest alarm
     * (id 20002, type 2).
     */
    private void exerNotiTimerStart(long duration, boolean asc) {
        String method = "C093 exerNotiTimerStart";
        MPSLog.d(method + " duration:" + duration + " Current DateTime:" + Calendar.getInstance().getTime().toString());
        exerNotiStartTime = System.currentTimeMillis();
        exerDuration = duration;

        // The alarm fires 10 s after the period ends. For example, a duration of 600 000 ms
        // started at time T fires at T + 610 000 ms.
        long alarmTime = exerNotiStartTime + exerDuration + 10000L;
        Calendar mcalendar = Calendar.getInstance();
        mcalendar.setTimeInMillis(alarmTime);

        MPSLog.d("exerNotiTimerStart alarmTime:" + mcalendar.getTime().toString());
        String title = "exercise";
        String message = "exercise";
        int type = 1;
        int id = 20001;
        if (!asc) {
            title = "exercise";
            message = "exercise";
            type = 1;
            id = 20001;
        } else {
            title = "rest";
            message = "rest";
            type = 2;
            id = 20002;
        }
        // Calendar.MONTH is zero-based, so January is stored as 0.
        Alarm alarm = mAlarmStorage.saveAlarm(title, message, id, mcalendar.get(Calendar.MONTH), mcalendar.get(Calendar.DATE),
                mcalendar.get(Calendar.HOUR_OF_DAY), mcalendar.get(Calendar.MINUTE), type);

        MPSLog.d("exerNotiTimerStart:" + alarm.toString());
        // Any alarm with the same id is cancelled before scheduling, so restarting never leaves
        // two alarms for one period.
        mAlarmUtil.cancelAlarm(alarm);
        mAlarmUtil.scheduleAlarm(alarm, mcalendar);
    }

    private void exerNotiTimerResume(boolean asc) {
        // Resume uses the remaining exerDuration left by exerNotiTimerPause, counted from now. It
        // does not reset exerNotiStartTime.
        long alarmTime = System.currentTimeMillis() + exerDuration + 10000L;
        Calendar mcalendar = Calendar.getInstance();
        mcalendar.setTimeInMillis(alarmTime);

        String title = "exercise";
        String message = "exercise";
        int type = 1;
        int id = 20001;
        if (!asc) {
            title = "exercise";
            message = "exercise";
            type = 1;
            id = 20001;
        } else {
            title = "rest";
            message = "rest";
            type = 2;
            id = 20002;
        }
        Alarm alarm = mAlarmStorage.saveAlarm(title, message, id, mcalendar.get(Calendar.MONTH), mcalendar.get(Calendar.DATE),
                mcalendar.get(Calendar.HOUR_OF_DAY), mcalendar.get(Calendar.MINUTE), type);

        MPSLog.d("exerNotiTimerResume:" + alarm.toString());
        mAlarmUtil.cancelAlarm(alarm);
        mAlarmUtil.scheduleAlarm(alarm, mcalendar);
    }

    private void exerNotiTimerPause(boolean asc) {
        String method = "C093 exerNotiTimerPause";
        MPSLog.d(method);

        // The pause and stop ids must match the ids used by start and resume: 20001 for exercise,
        // 20002 for rest.
        int id = !asc ? 20001 : 20002;

        //alarm취소
        mAlarmUtil.cancelAlarm(id);
        // Alarm 20003 is cancelled only for the exercise timer.
        if (!asc)
            mAlarmUtil.cancelAlarm(20003);

        // 남은 시간을 경과 시간만큼 줄임
        long currentTime = System.currentTimeMillis();
        // This shrinks the remaining time by the time that has elapsed. For example, 600 000 ms
        // remaining, paused 200 000 ms after start, leaves 400 000 ms. Moving the start to now
        // keeps a second pause from subtracting the same time twice.
        long passedTime = currentTime - exerNotiStartTime;
        exerDuration -= passedTime;
        exerNotiStartTime = currentTime;
        MPSLog.d("C093 currentTime:" + currentTime);
        MPSLog.d("C093 exerNotiStartTime:" + exerNotiStartTime);
        MPSLog.d("C093 passedTime:" + passedTime);
        MPSLog.d("C093 남아있는 시간:" + exerDuration);
    }

    private void exerNotiTimerStop(boolean asc) {
        String method = "C093 exerNotiTimerStop";
        MPSLog.d(method);
        int id = !asc ? 20001 : 20002;

        mAlarmUtil.cancelAlarm(id);
        if (!asc)
            mAlarmUtil.cancelAlarm(20003);
    }

    private void saveMedicineAlarm(String result, boolean isSaveChecker) {
        MPSLog.d("MainAct - saveMedicineAlarm() => result: " + result + ", isSaveChecker: " + isSaveChecker);
        try {
            // Existing local alarms are deleted before parsing. If parsing later fails, only the
            // entries already processed are rescheduled.
            commonUtils.deleteLocalAlarm(this);
            JSONObject reJObj = new JSONObject(result);

            JSONArray jArray = reJObj.getJSONObject("body").getJSONArray("list");
            // The id is not reset per schedule entry. Each alarm's id is the running total of
            // items so far: entries with 2 and then 3 items get ids 2 and 5. An entry with no
            // items reuses the previous id.
            int id = 0;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject cJobj = jArray.getJSONObject(i);
                JSONArray pInfoJsonArr = cJobj.getJSONArray("listMedicineSchedule");

                String timeStr = cJobj.getString("medicineScheduleTime");
                // The time is read as "HHmm" from the first four characters, so "0830" gives 8:30.
                // A shorter string throws, and the remaining entries are skipped.
                String medicineScheduleTimeHour = timeStr.substring(0, 2);
                String medicineScheduleTimeMin = timeStr.substring(2, 4);

                // getNextAlarmTime picks the date, so the month and day stored below come from
                // that result, not from today.
                Calendar alarmTime = mAlarmUtil.getNextAlarmTime(Integer.parseInt(medicineScheduleTimeHour), Integer.parseInt(medicineScheduleTimeMin));

                ArrayList<String> mJsonList = new ArrayList<>();
                for (int j = 0; j < pInfoJsonArr.length(); j++) {
                    JSONObject cJobj2 = pInfoJsonArr.getJSONObject(j);


                    String sortNum = cJobj2.getString("sortNum");

                    String mItemPk = cJobj2.getString("medicineItemPk");

                    String mScheduleDowPk = cJobj2.getString("medicineScheduleDowPk");
                    String mScheduleTimePk = cJobj2.getString("medicineScheduleTimePk");
                    String medicineScheduleDowStr = cJobj2.getString("medicineScheduleDowStr");
                    String medicineTypeCode = cJobj2.getString("medicineTypeCode");

                    String medicineName = cJobj2.getString("medicineName");
                    String medicineColorCode = cJobj2.getString("medicineColorCode");
                    // alarmCreateDate records today's date as yyyyMMdd, the day the alarm was
                    // saved.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    String alarmCreateDate = df.format(new Date());

                    String jsonStr = new MedicineAlarm(sortNum, mItemPk, mScheduleDowPk, mScheduleTimePk, medicineScheduleDowStr, medicineTypeCode, medicineName, medicineColorCode, timeStr, alarmCreateDate).toJson();
                    mJsonList.add(jsonStr);
                    id++;
                }

                Alarm alarm = new Alarm(mShared.getPreferences("SPC_MEMBER_ID"), id, alarmTime.get(Calendar.MONTH), alarmTime.get(Calendar.DATE), alarmTime.get(Calendar.HOUR_OF_DAY), alarmTime.get(Calendar.MINUTE), 0, "N", mJsonList);
                mAlarmStorage.saveAlarm(alarm);

                // The alarm is cancelled before it is rescheduled, so saving the same id again
                // replaces the previous alarm.
                mAlarmUtil.cancelAlarm(alarm);
                mAlarmUtil.scheduleAlarm(alarm);
            }

        } catch (Exception e) {
            MPSLog.e(e);
        }

        // Runs even when parsing failed, because the catch above does not return.
        validateAlarm();
    }

    /**
     * Compares server and local alarm sets only after registration. The stored
     * SPC_CHECKER_NEED_SYNC flag of "Y" forces true either way.
     */
    private boolean yakookNeedSync(ArrayList<Alarm> serverAlarms, ArrayList<Alarm> localAlarms) {
        MPSLog.d("MainAct - yakookNeedSync()");
        boolean needSync = false;

        MPSLog.d("MainAct - yakookNeedSync() => isYakookRegistered: " + isYakookRegistered + ", serverAlarms size: " + serverAlarms.size() + ", localAlarms size: " + localAlarms.size());
        if (isYakookRegistered) {
            ArrayList<String> serverScheduleDowPk = CommonUtils.getScheduleDowPkFromAlarm(serverAlarms);
            ArrayList<String> localSchedulDowPk = CommonUtils.getScheduleDowPkFromAlarm(localAlarms);

            // Any difference in alarm count or schedule-day key count means a sync is needed. The
            // loop then also catches a server key that is missing locally.
            needSync = serverAlarms.size() != localAlarms.size() || serverScheduleDowPk.size() != localSchedulDowPk.size();

            for (String s : serverScheduleDowPk) {
                MPSLog.d("MainAct - yakookNeedSync() => serverScheduleDowPk: " + s);
                if (!localSchedulDowPk.contains(s)) {
                    MPSLog.d("MainAct - yakookNeedSync() => 약꾹 동기화 필요");
                    needSync = true;
                    break;
                }
            }
        }

        // The preference defaults to "N" when absent.
        return "Y".equals(mShared.getPreferences("SPC_CHECKER_NEED_SYNC", "N")) || needSync;
    }
    
    /**
     * When a new bitmap is produced, the input bitmap is recycled, so callers must use only the
     * returned one. An angle of 0, a null input or an OutOfMemoryError returns the input
     * unchanged.
     */
    public Bitmap rotate(Bitmap bitmap, int angle) {
        if (angle != 0 && bitmap != null) {
            Matrix mat = new Matrix();
            mat.setRotate((float) angle, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);

            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError e) {
            }

            return bitmap;
        } else {
            return bitmap;
        }
    }

    private void checkBluetoothPermission() {
        TedPermission.with(this.getApplicationContext())
                .setPermissionListener(this.bluetoothPermissionListener)
                .setPermissions("android.permission.ACCESS_COARSE_LOCATION")
                .setPermissions("android.permission.ACCESS_FINE_LOCATION")
                .check();
    }

    private void checkInternetConnection() {
        // Registers at most once. uncheckInternetConnection clears the field so registration can
        // happen again.
        if (mInternetConnectionBoradcastReceiver == null) {
            mInternetConnectionBoradcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only logs the connected state. It assumes the broadcast carries the network
                    // info extra.
                    NetworkInfo info = (NetworkInfo) intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                    boolean isStateConnected = info.getState() == NetworkInfo.State.CONNECTED ? true : false;

                    if (isStateConnected) {
                        MPSLog.d("Internet Connected");
                    } else {
                        MPSLog.d("Internet Disconnect");
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mInternetConnectionBoradcastReceiver, filter);
        }
    }

    private void uncheckInternetConnection() {
        if (mInternetConnectionBoradcastReceiver != null) {
            unregisterReceiver(mInternetConnectionBoradcastReceiver);
            mInternetConnectionBoradcastReceiver = null;
        }
    }

    private void registerGpsReceiver() {
        // Registers at most once and records the GPS state at registration time, so the receiver
        // can detect a change from it.
        if (mGpsOnOffReceiver == null) {
            boolean preState = CommonUtils.isGpsEnable(getApplicationContext());
            mGpsOnOffReceiver = new GpsOnOffReceiver(preState);

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.location.PROVIDERS_CHANGED");
            registerReceiver(mGpsOnOffReceiver, filter);
        }
    }

    /**
     * 동기화 주기를 계산한다
     */
    private int getSyncInterval() {
        // Returns the minutes since the last band sync, which is used to decide whether a sync is
        // due.
        int minutes;
        LocalDateTime lastSyncTime;

        try {
            String s = mBandUtils.getMemberBandLastSync();

            if (s.isEmpty()) {
                // A band that has never synced counts as 61 minutes since its last sync.
                minutes = 61;
            } else {
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "   getSyncInterval s  " + s);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // The stored time must be yyyyMMddHHmmss, for example "20240101093000". Any parse
                // or read failure falls to 600 minutes.
                Date lastSyncDate = format.parse(s);
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "   getSyncInterval lastSyncDate  " + lastSyncDate.toString());
                lastSyncTime = new LocalDateTime(lastSyncDate);
                minutes = Minutes.minutesBetween(lastSyncTime, new LocalDateTime()).getMinutes();
            }
        } catch (Exception e) {
            minutes = 600;
        }

        return minutes;
    }


    private void checkAppPermission(PermissionType type) {
        CommonUtils.externalLog("### DOFIT (A)", "PERMISSION", "=== checkAppPermission Start :" + type);
        try {

            // A new Handler is created on every call. The permission request runs on the main
            // looper after a 1-second delay.
            permissionCheckHandler = new Handler(getMainLooper());
            permissionCheckHandler.postDelayed(() -> {
                new PermissionLookup(getApplicationContext());
                String[] permissions = PermissionLookup.getAppPermission(type);
                TedPermission.with(getApplicationContext())
                        .setPermissionListener(this.allPermissionListener)
                        .setDeniedMessage(R.string.text_permission_denied)
                        .setPermissions(permissions)
                        .check();

            }, 1000);

        } catch (Exception e) {
            MPSLog.e("checkAppPermission error");
            e.printStackTrace();
        }
    }
}
