/*
 * Receives the DoFit band SDK's connection, device-information, live-measurement and history
 * callbacks, and passes most of them on to the shared BandUtils. It also saves history records to
 * Realm. Most callbacks return early when the application context is null, when the argument is
 * null, or while DataShareUtils.FIRMWARE_UPDATE_WINDOW is set, so nothing reaches BandUtils during
 * a firmware update. History records arrive one per callback, each with a sequence number and a
 * total count. Each type is gathered in its own list from sequence 1 until the sequence equals the
 * total; the list is then turned into Realm models and written in one transaction on a new
 * background thread. onConnected and onDisconnected keep mIsConnected current, and the queued save
 * thread reads it to decide when to stop.
 */
package com.beltevio.android.csmsrenewal.bluetooth;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Pair;

import com.beltevio.android.csmsrenewal.datas.model.DailyCaloriesHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.DailyStepsHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateForSleepHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.StressHistoryModel;
import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import com.beltevio.android.csmsrenewal.enums.DoFitBandDataSyncType;
import com.beltevio.android.csmsrenewal.receiver.FirmwareUpdateReceiver;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.bravefen.device.dofit.callback.ConnectionCallback;
import com.bravefen.device.dofit.core.DFClient;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.data.ANSResult;
import com.bravefen.device.dofit.data.ActivityInformation;
import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DailyCaloriesHistory;
import com.bravefen.device.dofit.data.DailyStepsHistory;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.HeartRateHistory;
import com.bravefen.device.dofit.data.IntensityHistory;
import com.bravefen.device.dofit.data.SixAxisData;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.UserData;
import com.bravefen.device.dofit.enums.DeviceManufacturerCode;
import com.bravefen.device.dofit.enums.DeviceModelNumber;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The history buffers are filled across many callbacks, so one instance must stay registered with
 * the SDK for the whole of a sync. A new instance starts with no buffers and no partial sync.
 */
public class DoFItBandClient implements DFClient {
    private final String TAG = DoFItBandClient.class.getSimpleName();
    private final String BAND_CONNECT_TAG = ">> BAND - CONNECT " + TAG;
    /**
     * BAND_SYNC_TAG is the prefix on the history-sync log lines, so one sync can be followed
     * through the log.
     */
    private final String BAND_SYNC_TAG = "### BAND_SYNC " + TAG;

    /**
     * BandUtils singleton taken in the constructor. It receives the forwarded callbacks and
     * answers the connection check in onNoServiceFound.
     */
    private BandUtils mBandUtils;
    /**
     * SDK manager singleton, used to stop scanning once connected and to reboot the Bluetooth
     * adapter when a permanent disconnect fails.
     */
    private DFManager mBandManager;
    /**
     * Used for the application-context guard in each callback and to build the firmware-update
     * broadcast in onNoServiceFound.
     */
    private Context mContext;
    /**
     * Atomic because the connection callbacks write it and the Realm save thread from
     * createRealmSaveThread reads it on another thread. It starts false.
     */
    private AtomicBoolean mIsConnected;

    // History data storage
    private ArrayList<DailyStepsHistory> dailyStepsHistories;
    /**
     * Per-type buffers for the sync in progress. Each stays null until its first record arrives,
     * is cleared when a sequence-1 record starts a new sync, and is cleared again after its
     * contents are handed to Realm.
     */
    private ArrayList<DailyCaloriesHistory> dailyCaloriesHistories;
    private ArrayList<StressHistory> stressHistories;
    private ArrayList<HeartRateHistory> heartRateHistories;
    /**
     * Filled from two streams: heart-rate history records, and stress history records converted to
     * HeartRateHistory. A sequence-1 record from either stream clears whatever the other stream
     * has gathered so far.
     */
    private ArrayList<HeartRateHistory> heartRateForSleepHistories;
    private ArrayList<IntensityHistory> intensityHistories;

    /**
     * Queue of single Realm objects for the polling save thread. It is created without a capacity
     * limit, so offer does not reject objects for lack of room.
     */
    private LinkedBlockingQueue<RealmObject> realmSaveBuffer;
    /**
     * Consumer of realmSaveBuffer. saveReceiveData starts it when it is new and replaces it with a
     * fresh thread once it has finished.
     */
    private Thread realmSaveThread;

    /**
     * Takes the BandUtils and DFManager singletons and starts out disconnected. The history
     * buffers are not created here; the add methods create them on first use.
     */
    public DoFItBandClient(Context context) {
        realmSaveBuffer = new LinkedBlockingQueue<>();
        mBandUtils = BandUtils.shared();
        mBandManager = DFManager.getInstance();
        mContext = context;
        mIsConnected = new AtomicBoolean(false);
    }

    /**
     * Scan results are ignored. Nothing is forwarded or stored.
     */
    @Override
    public void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    /**
     * After the band's services are discovered, BandUtils is told first and then asked to start
     * notifications, in that order.
     */
    @Override
    public void onDiscoveredService() {
        // This guard and the firmware-window guard below return before any forwarding. The same
        // pair guards most callbacks in this class.
        if (mContext.getApplicationContext() == null)
            return;
        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        MPSLog.d("-----> onDiscoveredService");
        mBandUtils.onDiscoveredService();
        mBandUtils.startNotifying();
    }

    /**
     * Stops an ongoing scan once a band connects, then tells BandUtils and marks the client
     * connected. While connected, the save thread keeps waiting even when its queue is empty.
     */
    @Override
    public void onConnected() {
        if (mContext.getApplicationContext() == null)
            return;
        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        MPSLog.d("- onConnected -");

        // 플러그인 검색 중단
        if (mBandManager.isScanning())
            mBandManager.stopScan();

        // BandUtils is told before the flag is set, so the flag only turns true after BandUtils
        // has handled the connection.
        mBandUtils.onConnected();
        mIsConnected.set(true);
    }

    /**
     * Clearing mIsConnected lets the queued save thread exit after its next empty 100 ms poll.
     * While the firmware-update window is set, the guard returns first and the flag keeps its old
     * value.
     */
    @Override
    public void onDisconnected() {
        if (mContext.getApplicationContext() == null)
            return;
        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        MPSLog.d("- onDisconnected -");

        mBandUtils.onDisconnected();
        mIsConnected.set(false);
    }

    /**
     * Scan state is passed through as received, once the two guards pass.
     */
    @Override
    public void onScanning(boolean isScanning) {
        if (mContext.getApplicationContext() == null)
            return;
        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onScanning(isScanning);
    }

    /**
     * The battery level is forwarded as given. No range check is made here.
     */
    @Override
    public void onReceivedBatteryLevel(int level) {
        if (mContext.getApplicationContext() == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedBatteryLevel(level);
    }

    /**
     * The manufacturer, model, serial and revision callbacks below share one pattern: drop a null
     * value, drop everything during the firmware-update window, and otherwise pass the value
     * unchanged to BandUtils.
     */
    @Override
    public void onReceivedDeviceManufacturerName(DeviceManufacturerCode mmp) {
        if (mContext.getApplicationContext() == null)
            return;

        if (mmp == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceManufacturerName(mmp);
    }

    @Override
    public void onReceivedDeviceModelNumber(DeviceModelNumber modelNumber) {
        if (mContext.getApplicationContext() == null)
            return;

        if (modelNumber == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceModelNumber(modelNumber);
    }

    /**
     * Only null strings are dropped. An empty serial number is still forwarded.
     */
    @Override
    public void onReceivedDeviceSerialNumber(String serialNumber) {
        if (mContext.getApplicationContext() == null)
            return;

        if (serialNumber == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceSerialNumber(serialNumber);
    }

    @Override
    public void onReceivedDeviceHardwareRevision(String hardwareRevision) {
        if (mContext.getApplicationContext() == null)
            return;

        if (hardwareRevision == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceHardwareRevision(hardwareRevision);
    }

    @Override
    public void onReceivedDeviceFirmwareRevision(String firmwareRevision) {
        if (mContext.getApplicationContext() == null)
            return;

        if (firmwareRevision == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceFirmwareRevision(firmwareRevision);
    }

    @Override
    public void onReceivedDeviceSoftwareRevision(String softwareRevision) {
        if (mContext.getApplicationContext() == null)
            return;

        if (softwareRevision == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceSoftwareRevision(softwareRevision);
    }

    /**
     * BandUtils receives the whole object before the log lines below read its manufacturer, model,
     * serial and revision fields.
     */
    @Override
    public void onReceivedDeviceInformation(DeviceInformation deviceInformation) {
        if (mContext.getApplicationContext() == null)
            return;

        if (deviceInformation == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceInformation(deviceInformation);

        // For the manufacturer and model, logs both the device name and the app code that each
        // enum value carries.
        MPSLog.d("=== 제조사: " + deviceInformation.getManufacturerName().deviceName() + " 3MP Code: " + deviceInformation.getManufacturerName().appCode());
        MPSLog.d("=== 모델명: " + deviceInformation.getModelNumber().deviceName() + " 3MP Code:" + deviceInformation.getModelNumber().appCode());
        MPSLog.d("=== 시리얼 넘버: " + deviceInformation.getSerialNumber());
        MPSLog.d("=== 소프트웨어 버전: " + deviceInformation.getSoftwareRevision());
        MPSLog.d("=== 펌웨어 버전: " + deviceInformation.getFirmwareRevision());
        MPSLog.d("=== 하드웨어 버전: " + deviceInformation.getHardwareRevision());
    }

    /**
     * The device status object is forwarded whole. This class reads none of its fields.
     */
    @Override
    public void onReceivedDeviceStatus(DeviceStatus deviceStatus) {
        if (mContext.getApplicationContext() == null)
            return;

        if (deviceStatus == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedDeviceStatus(deviceStatus);
    }

    /**
     * Six-axis gyro samples are ignored. Nothing is forwarded or stored.
     */
    @Override
    public void onReceivedGyroSensorData(SixAxisData sixAxisData) {

    }

    /**
     * Forwards the device-control result first, then logs its op code, numeric return code and
     * message.
     */
    @Override
    public void onResponseDeviceControl(DCSResult dcsResult) {
        if (mContext.getApplicationContext() == null)
            return;

        if (dcsResult == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onResponseDeviceControl(dcsResult);

        // Locale.KOREAN fixes how %d is formatted. The %s values are printed with their toString.
        MPSLog.d(String.format(Locale.KOREAN, "==== 명령 코드 %s, 명령 전송 결과코드 %d, 결과 메시지 %s",
                dcsResult.getDcsOPCode(), dcsResult.getDCSReturnCode().code(), dcsResult.getReturnMessage()));
    }

    /**
     * Alert-notification results are forwarded unchanged once the argument is non-null and no
     * firmware update is running.
     */
    @Override
    public void onResponseAlertNotification(ANSResult ansResult) {
        if (mContext.getApplicationContext() == null)
            return;

        if (ansResult == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onResponseAlertNotification(ansResult);
    }

    /**
     * The time-zone value is a primitive, so there is no null check; it is forwarded as given.
     */
    @Override
    public void onReceivedLocalTimeZone(int i) {
        if (mContext.getApplicationContext() == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedLocalTimeZone(i);
    }

    /**
     * The first-name, last-name and user-id callbacks drop null strings but forward empty ones.
     */
    @Override
    public void onReceivedUserFirstName(String s) {
        if (mContext.getApplicationContext() == null)
            return;

        if (s == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedUserFirstName(s);
    }

    @Override
    public void onReceivedUserLastName(String s) {
        if (mContext.getApplicationContext() == null)
            return;

        if (s == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedUserLastName(s);
    }

    @Override
    public void onReceivedUserId(String s) {
        if (mContext.getApplicationContext() == null)
            return;

        if (s == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedUserId(s);
    }

    /**
     * Body information arrives as UserData and goes to BandUtils without being read here.
     */
    @Override
    public void onReceivedUserBodyInformation(UserData userData) {
        if (mContext.getApplicationContext() == null)
            return;

        if (userData == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedUserBodyInformation(userData);
    }

    /**
     * Unlike the other callbacks, this one logs the maximum, resting and fat-burn heart rates
     * before the firmware-window check. These lines therefore appear even during an update; only
     * the forward to BandUtils is skipped then.
     */
    @Override
    public void onReceivedUserHeartRateInformation(UserData userData) {

        if (mContext.getApplicationContext() == null)
            return;

        if (userData == null)
            return;

        // These log lines read userData after the null check above.
        MPSLog.d(String.format(Locale.KOREAN, "==== 최대 심박수 %d bpm, 안정시 심박수 %d bpm", userData.getHeartRateMax(), userData.getHeartRateRest()));
        MPSLog.d(String.format(Locale.KOREAN, "==== 지방연소 역치 최소 %d bpm, 지방연소 역치 최대 %d bpm", userData.getHeartRateFatBurnMin(), userData.getHeartRateFatBurnMax()));

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedUserHeartRateInformation(userData);
    }

    /**
     * Setting information arrives in the same UserData type as body and heart-rate information,
     * but goes to a separate BandUtils handler.
     */
    @Override
    public void onReceivedUserSettingInformation(UserData userData) {
        if (mContext.getApplicationContext() == null)
            return;

        if (userData == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedUserSettingInformation(userData);
    }

    /**
     * A live heart-rate value is forwarded as an int with no range check.
     */
    @Override
    public void onReceivedHeartRate(int i) {
        if (mContext.getApplicationContext() == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedHeartRate(i);
    }

    /**
     * There is no null check on the argument, so whatever the SDK passes, null included, reaches
     * BandUtils.
     */
    @Override
    public void onReceivedActivityInformation(ActivityInformation activityInformation) {
        if (mContext.getApplicationContext() == null)
            return;

        // 펌웨어 업데이트 사용중...
        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        mBandUtils.onReceivedActivityInformation(activityInformation);
    }

    /**
     * 동기화 종류별 진행상태 콜백 시작
     * @param type
     */
    private void callbackBandSyncProgressStart(DoFitBandDataSyncType type) {
        // Reads the listener field on every call, so a listener set or cleared during a sync takes
        // effect from the next start. With no listener, the sync still runs without progress
        // events.
        if (BandUtils.shared().doFitBandSyncProgressCallbacks != null)
            BandUtils.shared().doFitBandSyncProgressCallbacks.onProgressStart(type);
    }

    /**
     * 동기화 종류별 진행상태 콜백 종료
     * @param type
     */
    private void callbackBandSyncProgressEnd(DoFitBandDataSyncType type) {
        // Callers invoke this right after the save thread for the type has been started. The end
        // event therefore means the write has begun, not that it has committed.
        if (BandUtils.shared().doFitBandSyncProgressCallbacks != null)
            BandUtils.shared().doFitBandSyncProgressCallbacks.onProgressEnd(type);
    }

    /**
     * 플러그인의 생성된 일일 걸음수 히스토리 데이터 수신 핸들러 메소드
     * @param dailyStepsHistory > 일일 걸음수 히스토리 데이터
     */
    @Override
    public void onReceivedDailyStepHistory(DailyStepsHistory dailyStepsHistory) {
        // Logs before the guards, so a record is logged even when it is then dropped.
        MPSLog.d(BAND_SYNC_TAG, "onReceivedDailyStepHistory() :: 일일 걸음수 데이터 수신");

        if (mContext.getApplicationContext() == null)
            return;

        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        // BandUtils gets the record and then the progress (total count and sequence) before the
        // record is buffered. There is no null check, so a null record would throw at
        // getTotalRecordCount.
        mBandUtils.onReceivedDailyStepHistory(dailyStepsHistory);
        mBandUtils.onReceivedBandSyncHistoryData(BandDataSyncType.Steps, dailyStepsHistory.getTotalRecordCount(), dailyStepsHistory.getSequenceNumber());

        // May end the steps sync: when this record's sequence equals its total, the buffer is
        // saved and the end event fires inside this call.
        addDailyStepsHistories(dailyStepsHistory);
    }

    /**
     * 플러그인의 생성된 일일 소모 칼로리 히스토리 데이터 수신 핸들러 메소드
     *
     * @param dailyCaloriesHistory > 일일 소모 칼로리 히스토리 데이터
     */
    @Override
    public void onReceivedDailyCaloriesHistory(DailyCaloriesHistory dailyCaloriesHistory) {
        MPSLog.d(BAND_SYNC_TAG, "onReceivedDailyCaloriesHistory() :: 일일 칼로리 데이터 수신");

        if (mContext.getApplicationContext() == null)
            return;

        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        // Same order as for steps: record, then progress, then buffering. A null record throws
        // here too.
        mBandUtils.onReceivedDailyCaloriesHistory(dailyCaloriesHistory);
        mBandUtils.onReceivedBandSyncHistoryData(BandDataSyncType.Calories, dailyCaloriesHistory.getTotalRecordCount(), dailyCaloriesHistory.getSequenceNumber());
        addDailyCaloriesHistories(dailyCaloriesHistory);
    }

    /**
     * 플러그인의 생성된 스트레스 히스토리 데이터 수신 핸들러 메소드
     * @param stressHistory > 스트레스 히스토리 데이터
     */
    @Override
    public void onReceivedStressHistory(StressHistory stressHistory) {
        // Unlike the other history callbacks, this one writes no log line on arrival.
        if (mContext.getApplicationContext() == null)
            return;

        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        // Stress records feed two buffers: the stress list and, after conversion, the sleep
        // heart-rate list. Both use the stress stream's sequence numbers.
        mBandUtils.onReceivedStressHistory(stressHistory);
        mBandUtils.onReceivedBandSyncHistoryData(BandDataSyncType.Stresses, stressHistory.getTotalRecordCount(), stressHistory.getSequenceNumber());
        addStressHistories(stressHistory);
        addHeartRateForSleepHistory(stressHistory);
    }

    /**
     * 플러그인의 생성된 심박 히스토리 데이터 수신 핸들러 메소드
     * @param heartRateHistory > 심박 히스토리 데이터
     */
    @Override
    public void onReceivedHeartRateHistory(HeartRateHistory heartRateHistory) {
        MPSLog.d(BAND_SYNC_TAG, "onReceivedHeartRateHistory() :: 일일 심박 히스토리 데이터 수신");

        if (mContext.getApplicationContext() == null)
            return;

        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        // Each heart-rate record is buffered twice, once in heartRateHistories and once in the
        // sleep buffer. The last record of a sync can therefore start two Realm writes.
        mBandUtils.onReceivedHeartRateHistory(heartRateHistory);
        mBandUtils.onReceivedBandSyncHistoryData(BandDataSyncType.HeartRates, heartRateHistory.getTotalRecordCount(), heartRateHistory.getSequenceNumber());

        addHeartRateHistory(heartRateHistory);
        addHeartRateForSleepHistory(heartRateHistory);
    }

    /**
     * 플러그인의 생성된 활동량 히스토리 데이터 수신 핸들러 메소드
     * @param intensityHistory > 활동량 히스토리 데이터
     */
    @Override
    public void onReceivedIntensityHistory(IntensityHistory intensityHistory) {
        MPSLog.d(BAND_SYNC_TAG, "onReceivedIntensityHistory() Start");
        if (mContext.getApplicationContext() == null)
            return;

        if (DataShareUtils.FIRMWARE_UPDATE_WINDOW)
            return;

        // Only the progress is reported to BandUtils here. Unlike the other history types, the
        // record itself is not forwarded.
        mBandUtils.onReceivedBandSyncHistoryData(BandDataSyncType.Intensities, intensityHistory.getTotalRecordCount(), intensityHistory.getSequenceNumber());

        addIntensityHistory(intensityHistory);
    }

    /**
     * Collects one steps sync. With a total of 3: sequence 1 clears the list and fires the start
     * event, 2 is appended, and 3 (equal to the total) is appended, all three are saved and the
     * end event fires. A total of 1 starts and ends within one call. If the last record never
     * arrives, nothing is saved until a later sync ends.
     */
    private void addDailyStepsHistories(DailyStepsHistory history) {
        MPSLog.d(BAND_SYNC_TAG, "addDailyStepsHistories() :: sequenceNumber(): " + history.getSequenceNumber() +
                ", totalRecordCount: " + history.getTotalRecordCount());
        if (dailyStepsHistories == null) {
            dailyStepsHistories = new ArrayList<>();
        }

        // Sequence 1 starts a new sync and discards any partial list left by one that did not
        // finish.
        if (history.getSequenceNumber() == 1) {
            dailyStepsHistories.clear();
            callbackBandSyncProgressStart(DoFitBandDataSyncType.Steps);
        }

        dailyStepsHistories.add(history);

        // Only exact equality with the total ends the sync. Records after the total keep
        // collecting until the next sequence 1 clears them.
        if (history.getSequenceNumber() == history.getTotalRecordCount()) {
            saveDailyStepsHistories();
            callbackBandSyncProgressEnd(DoFitBandDataSyncType.Steps);
        }
    }

    /**
     * Follows the same sequence rules as the steps buffer, with Calories as the progress type.
     */
    private void addDailyCaloriesHistories(DailyCaloriesHistory history) {
        MPSLog.d(BAND_SYNC_TAG, "addDailyCaloriesHistories() :: sequenceNumber(): " + history.getSequenceNumber() +
                "tTotalRecordCount(): " + history.getTotalRecordCount());
        if (dailyCaloriesHistories == null) {
            dailyCaloriesHistories = new ArrayList<>();
        }

        if (history.getSequenceNumber() == 1) {
            dailyCaloriesHistories.clear();
            callbackBandSyncProgressStart(DoFitBandDataSyncType.Calories);
        }

        dailyCaloriesHistories.add(history);

        if (history.getSequenceNumber() == history.getTotalRecordCount()) {
            saveDailyCaloriesHistories();
            callbackBandSyncProgressEnd(DoFitBandDataSyncType.Calories);
        }
    }

    /**
     * Same sequence rules as the steps buffer, but with no logging of the incoming sequence.
     */
    private void addStressHistories(StressHistory history) {
        if (stressHistories == null) {
            stressHistories = new ArrayList<>();
        }
        if (history.getSequenceNumber() == 1) {
            stressHistories.clear();
            callbackBandSyncProgressStart(DoFitBandDataSyncType.Stresses);
        }
        stressHistories.add(history);

        if (history.getSequenceNumber() == history.getTotalRecordCount()) {
            saveStressHistories();
            callbackBandSyncProgressEnd(DoFitBandDataSyncType.Stresses);
        }
    }

    /**
     * Ends the heart-rate sync with the same sequence rules. The sleep buffer fed by the same
     * record is handled separately by addHeartRateForSleepHistory.
     */
    private void addHeartRateHistory(HeartRateHistory history) {
        MPSLog.d(BAND_SYNC_TAG, "addHeartRateHistory() :: sequenceNumber(): " + history.getSequenceNumber() +
                ", totalRecordCount: " + history.getTotalRecordCount());

        if (heartRateHistories == null) {
            heartRateHistories = new ArrayList<>();
        }

        if (history.getSequenceNumber() == 1) {
            heartRateHistories.clear();
            callbackBandSyncProgressStart(DoFitBandDataSyncType.HeartRates);
        }

        heartRateHistories.add(history);

        if (history.getSequenceNumber() == history.getTotalRecordCount()) {
            saveHeartRateHistories();
            callbackBandSyncProgressEnd(DoFitBandDataSyncType.HeartRates);
        }
    }

    /**
     * Fires no progress events. The sleep buffer is saved without notice alongside the heart-rate
     * or stress sync that feeds it.
     */
    private void addHeartRateForSleepHistory(HeartRateHistory history) {
        MPSLog.d(BAND_SYNC_TAG, "addHeartRateForSleepHistory() :: sequenceNumber(): " + history.getSequenceNumber() +
                ", totalRecordCount: " + history.getTotalRecordCount());

        if (heartRateForSleepHistories == null) {
            heartRateForSleepHistories = new ArrayList<>();
        }

        if (history.getSequenceNumber() == 1) {
            heartRateForSleepHistories.clear();
        }

        heartRateForSleepHistories.add(history);

        if (history.getSequenceNumber() == history.getTotalRecordCount()) {
            saveHeartRateForSleepHistories();
        }
    }

    /**
     * Copies a stress record's sequence, total, timestamp and heart rate into a new
     * HeartRateHistory, so stress syncs also feed the sleep buffer. The copy keeps the stress
     * numbering, and that numbering decides when the sleep buffer is cleared and saved.
     */
    private void addHeartRateForSleepHistory(StressHistory history) {
        HeartRateHistory tempHistory = new HeartRateHistory();
        tempHistory.setSequenceNumber(history.getSequenceNumber());
        tempHistory.setTotalRecordCount(history.getTotalRecordCount());
        tempHistory.setTimestamp(history.getTimestamp());
        tempHistory.setHeartRate(history.getHeartRate());

        addHeartRateForSleepHistory(tempHistory);
    }

    /**
     * Collects intensity records with the same sequence rules. Each record may carry many (time,
     * value) pairs, which are only flattened at save time.
     */
    private void addIntensityHistory(IntensityHistory history) {
        MPSLog.d(BAND_SYNC_TAG,"addDailyStepsHistories() :: sequenceNumber(): " + history.getSequenceNumber() +
                ", totalRecordCount: " + history.getTotalRecordCount());
        if (intensityHistories == null) {
            intensityHistories = new ArrayList<>();
        }

        MPSLog.d(BAND_SYNC_TAG, "=========>>> 활동량 sequence: " + history.getSequenceNumber());

        if (history.getSequenceNumber() == 1) {
            intensityHistories.clear();
            callbackBandSyncProgressStart(DoFitBandDataSyncType.Intensities);
        }
        intensityHistories.add(history);

        if (history.getSequenceNumber() == history.getTotalRecordCount()) {
            saveIntensityHistories();
            callbackBandSyncProgressEnd(DoFitBandDataSyncType.Intensities);
        }
    }

    /**
     * Turns each buffered record into a DailyStepsHistoryModel and logs its split of steps and
     * calories by walking, brisk and running. It then hands the new list to a Realm thread and
     * clears the buffer. A null or empty buffer writes nothing.
     */
    private void saveDailyStepsHistories() {

        MPSLog.d(BAND_SYNC_TAG,  " --------->>>>  saveDailyStepsHistories " + ((dailyStepsHistories != null) ? dailyStepsHistories.size() : 0));
        if (dailyStepsHistories != null && dailyStepsHistories.size() > 0) {
            ArrayList<DailyStepsHistoryModel> data = new ArrayList<>();
            for (int i = 0; i < dailyStepsHistories.size(); i++) {
                DailyStepsHistoryModel database = new DailyStepsHistoryModel(dailyStepsHistories.get(i));
                data.add(database);

                MPSLog.d(BAND_SYNC_TAG, "index: " + i + ", totalSteps: " + database.getTotalSteps() + ", totalCalories: " + database.getTotalCalories() +
                        ", normalSteps: " + database.getNormalSteps() + ", normalCalories: " + database.getNormalCalories() +
                        ", briskSteps: " + database.getBriskSteps() + ", briskCalories: " + database.getBriskCalories() +
                        ", runSteps: " + database.getRunSteps() + ", runCalories: " + database.getRunCalories());
            }

            saveReceiveStepsToRealm(data);
            dailyStepsHistories.clear();
        }
    }

    /**
     * One model per record, each logged through its toString, then the list is handed to its own
     * Realm thread.
     */
    private void saveDailyCaloriesHistories() {
        if (dailyCaloriesHistories != null && dailyCaloriesHistories.size() > 0) {
            ArrayList<DailyCaloriesHistoryModel> data = new ArrayList<>();
            for (int i = 0; i < dailyCaloriesHistories.size(); i++) {
                DailyCaloriesHistoryModel database = new DailyCaloriesHistoryModel(dailyCaloriesHistories.get(i));
                data.add(database);

                MPSLog.d(BAND_SYNC_TAG, "index: " + i + ", toString: " + database.toString());
            }

            saveReceiveCaloriesToRealm(data);
            dailyCaloriesHistories.clear();
        }
    }

    /**
     * Converts without per-record logging. The buffer is cleared as soon as the thread has the new
     * list.
     */
    private void saveStressHistories() {
        if (stressHistories != null && stressHistories.size() > 0) {
            ArrayList<StressHistoryModel> data = new ArrayList<>();
            for (int i = 0; i < stressHistories.size(); i++) {
                data.add(new StressHistoryModel(stressHistories.get(i)));
            }

            saveStressToRealm(data);
            stressHistories.clear();
        }
    }

    /**
     * Logs only the index of each record, not its values.
     */
    private void saveHeartRateHistories() {

        MPSLog.d(BAND_SYNC_TAG,  " --------->>>>  saveHeartRateHistories " + ((heartRateHistories != null) ? heartRateHistories.size() : 0));

        if (heartRateHistories != null && heartRateHistories.size() > 0) {
            ArrayList<HeartRateHistoryModel> data = new ArrayList<>();
            for (int i = 0; i < heartRateHistories.size(); i++) {
                data.add(new HeartRateHistoryModel(heartRateHistories.get(i)));
                MPSLog.d(BAND_SYNC_TAG, "index: " + i);
            }

            saveHeartRateToRealm(data);
            heartRateHistories.clear();
        }
    }

    /**
     * Every entry here is a HeartRateHistory, whether it came from a heart-rate record or a
     * converted stress record. All of them become HeartRateForSleepHistoryModel rows.
     */
    private void saveHeartRateForSleepHistories() {
        MPSLog.d(BAND_SYNC_TAG,  " --------->>>>  saveHeartRateForSleepHistories " + ((heartRateForSleepHistories != null) ? heartRateForSleepHistories.size() : 0));

        if (heartRateForSleepHistories != null && heartRateForSleepHistories.size() > 0) {
            ArrayList<HeartRateForSleepHistoryModel> data = new ArrayList<>();
            for (int i = 0; i < heartRateForSleepHistories.size(); i++) {
                data.add(new HeartRateForSleepHistoryModel(heartRateForSleepHistories.get(i)));
                MPSLog.d(BAND_SYNC_TAG, "index: " + i);
            }

            saveHeartRateForSleepToRealm(data);
            heartRateForSleepHistories.clear();
        }
    }

    /**
     * Unlike the other saves, this one flattens. Each IntensityHistory holds a list of (Date,
     * Integer) pairs, and each kept pair becomes its own IntensityHistoryModel. For example, pairs
     * (t1, 10), (t2, 255), (t3, 0) give two models, for t1 and t3.
     */
    private void saveIntensityHistories() {
        MPSLog.d(BAND_SYNC_TAG,  " --------->>>>  saveIntensityHistories " + ((intensityHistories != null) ? intensityHistories.size() : 0));

        if (intensityHistories != null && intensityHistories.size() > 0) {
            ArrayList<IntensityHistoryModel> data = new ArrayList<>();

            for (int i = 0; i < intensityHistories.size(); i++) {
                IntensityHistory history = intensityHistories.get(i);
                for (Pair pair : history.getIntensities()) {
                    // The Pair is raw, so first and second are cast to Date and Integer. Any other
                    // type throws ClassCastException, which nothing here catches, so the intensity
                    // save fails partway and the end event for the sync never fires.
                    IntensityHistoryModel intensityHistoryModel = new IntensityHistoryModel((Date) pair.first, (Integer) pair.second);
                    MPSLog.d(BAND_SYNC_TAG, "index: " + i + "first: " + pair.first + ", second: " + pair.second);
                    // 값이 255인 데이터는 realm에 저장하지 않음
                    if ((Integer) pair.second == 255) continue;
                    else data.add(intensityHistoryModel);
                }

            }

            // Called even if every pair was filtered out. In that case an empty list is handed to
            // the writer.
            saveIntensityToRealm(data);
            intensityHistories.clear();
        }
    }

    /**
     * Returns, without starting, a consumer that polls realmSaveBuffer. Each object is written
     * with copyToRealm in its own transaction, with a Realm opened and closed per object. The loop
     * runs while objects arrive or the client is connected, and stops after an empty poll once
     * mIsConnected is false. Any exception ends the loop and is only logged, leaving later objects
     * queued for the next thread saveReceiveData creates.
     */
    private Thread createRealmSaveThread() {
        return new Thread(() -> {
            RealmObject nextData;
            try {
                while (true) {
                    // A timed poll, rather than take, lets the thread wake every 100 ms to check
                    // the connection flag instead of blocking forever on an empty queue.
                    nextData = realmSaveBuffer.poll(100, TimeUnit.MILLISECONDS);
                    if (nextData != null) {
                        MPSLog.d(nextData.toString());
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.beginTransaction();
                            // For a class with a primary key, copyToRealm fails when a row with
                            // that key already exists, unlike insertOrUpdate in the bulk writers.
                            // Such a failure ends this thread's loop.
                            realm.copyToRealm(nextData);
                            realm.commitTransaction();
                        }
                    } else {
                        if (!mIsConnected.get()) break;
                    }
                }
            } catch (Exception e) {
                MPSLog.e(e.getMessage());
            }
        });
    }

    /**
     * Writes a whole list in one transaction on a new thread, so one failing object rolls back the
     * full list. The Realm instance is closed when the write ends.
     */
    private Thread createRealmBulkInsertThread(List<RealmObject> data) {
        // The thread is only built and returned. The caller must start it.
        return new Thread(() -> {
            try {
                MPSLog.d("--------->>>> createRealmBulkInsertThread Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> createRealmBulkInsertThread End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> createRealmBulkInsertThread Error!!!");
                e.printStackTrace();
            }
        });
    }

    /**
     * Queues the object, then makes sure a consumer exists: a never-started thread is started, and
     * a finished one (ended by a disconnect or an error) is replaced and started. A thread still
     * running picks the object up on its next poll.
     */
    private void saveReceiveData(RealmObject object) {
        realmSaveBuffer.offer(object);
        if (realmSaveThread.getState() == Thread.State.NEW) {
            realmSaveThread.start();
        } else if (realmSaveThread.getState() == Thread.State.TERMINATED) {
            realmSaveThread = createRealmSaveThread();
            realmSaveThread.start();
        }
    }

    /**
     * Each save starts its own thread, so saves of different data types can run at the same time,
     * each in its own transaction. The list passed in is a new list built by the caller, so
     * clearing the history buffer afterwards does not affect it. insertOrUpdate replaces existing
     * rows with the same primary key, so records received again overwrite older ones instead of
     * duplicating them. The Realm instance opened here is closed when the write ends. If the
     * transaction fails, the error is only logged and the records are not retried.
     */
    private void saveReceiveStepsToRealm(ArrayList<DailyStepsHistoryModel> data) {
        MPSLog.d("--------->>>> saveReceiveAllData DailyStepsHistoryModel");

        // The lambda captures data, the separate list built by saveDailyStepsHistories, so later
        // changes to the history buffer do not reach this write.
        Thread thread = new Thread(() -> {
            try {
                MPSLog.d(BAND_SYNC_TAG, "save DailyStepsHistoryModel Start!!! :: size: " + data.size());
                MPSLog.d("--------->>>> save DailyStepsHistoryModel Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> save DailyStepsHistoryModel End!!!");
                MPSLog.d(BAND_SYNC_TAG, "save DailyStepsHistoryModel End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> save DailyStepsHistoryModel Error!!!");
                MPSLog.e(BAND_SYNC_TAG, "save DailyStepsHistoryModel Error!!! e : " + e.toString());
                e.printStackTrace();
            }
        });
        // Returns as soon as the thread starts. The caller, and the end event it fires next, do
        // not wait for the commit.
        thread.start();
    }

    /**
     * Same pattern as the steps writer, in its own thread and transaction, so a failure here does
     * not undo a steps write and the reverse.
     */
    private void saveReceiveCaloriesToRealm(ArrayList<DailyCaloriesHistoryModel> data) {
        MPSLog.d("--------->>>> saveReceiveAllData DailyCaloriesHistoryModel");

        Thread thread = new Thread(() -> {
            try {
                MPSLog.d("--------->>>> save DailyCaloriesHistoryModel Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> save DailyCaloriesHistoryModel End!!!");
                MPSLog.d(BAND_SYNC_TAG, "save DailyCaloriesHistoryModel End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> save DailyCaloriesHistoryModel Error!!!");
                MPSLog.e(BAND_SYNC_TAG, "save DailyCaloriesHistoryModel Error!!! e : " + e.toString());
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Stress models are written in their own transaction, separately from the sleep heart-rate
     * models built from the same stress records.
     */
    private void saveStressToRealm(ArrayList<StressHistoryModel> data) {
        MPSLog.d("--------->>>> saveReceiveAllData StressHistoryModel");
        Thread thread = new Thread(() -> {
            try {
                MPSLog.d(BAND_SYNC_TAG, "save StressHistoryModel Start!!! :: size: " + data.size());
                MPSLog.d("--------->>>> save StressHistoryModel Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> save StressHistoryModel End!!!");
                MPSLog.d(BAND_SYNC_TAG, "save StressHistoryModel End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> save StressHistoryModel Error!!!");
                MPSLog.e(BAND_SYNC_TAG, "save StressHistoryModel Error!!! e : " + e.toString());
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Unlike the other writers, logs the failure under the default tag only and leaves out the
     * exception text.
     */
    private void saveHeartRateToRealm(ArrayList<HeartRateHistoryModel> data) {
        MPSLog.d("--------->>>> saveReceiveAllData HeartRateHistoryModel");
        Thread thread = new Thread(() -> {
            try {
                MPSLog.d("--------->>>> save HeartRateHistoryModel Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> save HeartRateHistoryModel End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> save HeartRateHistoryModel Error!!!");
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Runs on its own, even when the heart-rate writer was started by the same final record, so
     * the two writes may commit in either order.
     */
    private void saveHeartRateForSleepToRealm(ArrayList<HeartRateForSleepHistoryModel> data) {
        MPSLog.d("--------->>>> saveReceiveAllData HeartRateForSleepHistoryModel");
        Thread thread = new Thread(() -> {
            try {
                MPSLog.d(BAND_SYNC_TAG, "save HeartRateForSleepHistoryModel Start!!! :: size: " + data.size());
                MPSLog.d("--------->>>> save HeartRateForSleepHistoryModel Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> save HeartRateForSleepHistoryModel End!!!");
                MPSLog.d(BAND_SYNC_TAG, "save HeartRateForSleepHistoryModel End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> save HeartRateForSleepHistoryModel Error!!!");
                MPSLog.e(BAND_SYNC_TAG, "save HeartRateForSleepHistoryModel Error!!! e : " + e.toString());
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * An empty list from saveIntensityHistories still opens and commits a transaction that writes
     * nothing.
     */
    private void saveIntensityToRealm(ArrayList<IntensityHistoryModel> data) {
        MPSLog.d("--------->>>> saveReceiveAllData IntensityHistoryModel");
        Thread thread = new Thread(() -> {
            try {
                MPSLog.d(BAND_SYNC_TAG, "save IntensityHistoryModel Start!!! :: size: " + data.size());
                MPSLog.d("--------->>>> save IntensityHistoryModel Start!!!" + data.size());
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.insertOrUpdate(data);
                    realm.commitTransaction();
                }
                MPSLog.d("--------->>>> save IntensityHistoryModel End!!!");
                MPSLog.d(BAND_SYNC_TAG, "save IntensityHistoryModel End!!!");
            } catch (Exception e) {
                MPSLog.e("--------->>>> save IntensityHistoryModel Error!!!");
                MPSLog.e(BAND_SYNC_TAG, "save IntensityHistoryModel Error!!! e : " + e.toString());
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * 연결이 되었지만 서비스를 찾지 못했을 경우 연결 해제(실패 시 블루투스 Reboot) 후 펌웨어 업데이트 브로드캐스트 전송
     */
    @Override
    public void onNoServiceFound() {

        // Called when a band connects but its services are not found. The broadcast below is
        // scheduled whether or not a disconnect is attempted.
        MPSLog.d("- onNoServiceFound -");
        // A disconnect is only attempted when BandUtils reports a connection.
        if (mBandUtils.isBandConnection()) {
            // A state change only goes to the base callback. A failed disconnect reboots the
            // Bluetooth adapter through the SDK manager.
            mBandUtils.getManger().disconnectPermanently(new ConnectionCallback() {
                @Override
                public void onChangedConnectionState(int i) {
                    super.onChangedConnectionState(i);
                }

                @Override
                public void onDisconnectFailure() {
                    MPSLog.d("Disconnect Failed");
                    mBandManager.rebootBluetoothAdapter();
                }
            });
        }

        // The no-argument Handler binds to the calling thread's Looper, so this callback must run
        // on a thread that has one. The broadcast fires 3000 ms later, however the disconnect
        // turns out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext.getApplicationContext(), FirmwareUpdateReceiver.class);
                intent.setAction("BELTEVIO_RECEIVER_FIRMWARE_UPDATE");
                // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with the same request code
                // and matching intent, replacing its extras. send then delivers the broadcast with
                // this action to FirmwareUpdateReceiver.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 768,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // A canceled PendingIntent makes send throw. The error is only printed and the
                    // broadcast is not retried.
                    pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }
}
