/*
 * Provides one app-wide instance that wraps the CheckerManager, drives Bluetooth LE scanning,
 * connection and device commands, and passes scan and data events on to listeners supplied at
 * init. Most commands first call setCheckerManager, so the manager is fetched again on demand even
 * after finish has cleared it. init hands the manager CheckerScanCallbacks and
 * CheckerDataCallbacks objects, while the caller's own listeners are stored separately and reached
 * only through the on... relay methods. Those relay methods do nothing once removeCallback or
 * finish has nulled the listeners. The permanent-disconnect flag is set true by finish and
 * disconnect and false by init and connect.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beltevio.android.csmsrenewal.callbacks.CheckerDataCallbacks;
import com.beltevio.android.csmsrenewal.callbacks.CheckerScanCallbacks;
import com.beltevio.yakkook.sdk.CheckerDataCallback;
import com.beltevio.yakkook.sdk.CheckerManager;
import com.beltevio.yakkook.sdk.CheckerScanCallback;
import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;

import java.util.ArrayList;
import java.util.List;

public class CheckerUtils {
    private static final String TAG = "### APP - CheckerUtils";
    /**
     * Created lazily by shared() and never reset within this class, so every caller works on the
     * same manager reference, listeners and flags.
     */
    private static CheckerUtils _shared;

    /**
     * Assigned by init but not read anywhere else in this class.
     */
    private Context mContext = null;
    private CheckerManager mCheckerManager = null;
    /**
     * Caller-supplied listeners that the relay methods forward to; they are distinct from the
     * callback objects below that are handed to the manager.
     */
    private CheckerScanCallback mCheckerScanListener = null;
    private CheckerDataCallback mCheckerDataListener = null;

    /**
     * Created once in init when either is missing and then reused by later init calls;
     * removeCallback and finish clear them so the next init builds new ones.
     */
    private CheckerDataCallbacks mCheckerDataCallback = null;
    private CheckerScanCallbacks mCheckerScanCallback = null;

    /**
     * Updated only by connect, before its validity checks run, so it can hold a value such as
     * "undefine" that never reached the manager; otherwise it is used only in logs and
     * getMacAddress.
     */
    private String macAddress = "";    // 커넥션을 하려는 디바이스의 맥주소
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isVerification = false;
    /**
     * True after finish or disconnect and false after init or connect, so it tells whether the
     * last action was an intentional disconnect.
     */
    private boolean isDisconnectPermanently = false;

    /**
     * @brief CheckerUtils 객체를 반환한다.
     */
    public static CheckerUtils shared() {
        // The class lock makes two first-time callers share one instance; the return sits outside
        // the block and reads the field once it is set.
        synchronized (CheckerUtils.class) {
            if (_shared == null) {
                _shared = new CheckerUtils();
            }
        }
        return _shared;
    }

    public boolean isDisconnectPermanently() {
        MPSLog.d(TAG, "isDisconnectPermanently() :: isDisconnectPermanently: " + isDisconnectPermanently);
        return isDisconnectPermanently;
    }

    public void setIsDisconnectPermanently(boolean isDisconnectPermanently) {
        MPSLog.d(TAG, "setIsDisconnectPermanently() :: isDisconnectPermanently: " + isDisconnectPermanently);
        this.isDisconnectPermanently = isDisconnectPermanently;
    }

    // ========================================
    // 상태 관련 메서드
    // ========================================
    public boolean init(Context context, CheckerScanCallback checkerScanCallback, CheckerDataCallback checkerDataCallback, int autoConnectRepeatCount) {
        MPSLog.d(TAG, "init()");
        mContext = context;

        setCheckerManager();
        com.beltevio.yakkook.sdk.utils.MPSLog.showLog(true);

        setIsDisconnectPermanently(false);

        mCheckerScanListener = checkerScanCallback;
        mCheckerDataListener = checkerDataCallback;
        // If only one of the two is null, both are rebuilt with the new context; if both exist
        // they are kept, even when a different context is passed.
        if (mCheckerScanCallback == null || mCheckerDataCallback == null) {
            mCheckerScanCallback = new CheckerScanCallbacks(context);
            mCheckerDataCallback = new CheckerDataCallbacks(context);
        }

        // The result is whatever the manager's init reports; the caller's listeners are not passed
        // in here and are used only by the relay methods.
        return mCheckerManager.init(context, mCheckerScanCallback, mCheckerDataCallback, autoConnectRepeatCount);
    }

    public void removeCallback(Context context) {
        mCheckerScanListener = null;
        mCheckerDataListener = null;

        mCheckerScanCallback = null;
        mCheckerDataCallback = null;
        setCheckerManager();
        // Reinitialises the manager with no callbacks and a repeat count of 0, detaching it from
        // this class's callback objects.
        mCheckerManager.init(context, null, null, 0);
    }

    public void finish() {
        MPSLog.d(TAG, "finish()");

        setIsDisconnectPermanently(true);

        // The null check comes first because isConnected() would otherwise create a manager just
        // to tear it down; finish and clearing the saved address happen only while connected.
        if (mCheckerManager != null && isConnected()) {
            MPSLog.d(TAG, "finish() :: mChecker is not null");
            mCheckerManager.finish();
            mCheckerManager.saveAddress("");
        }

        // Dropping the reference means the next command fetches the manager again through
        // setCheckerManager.
        mCheckerManager = null;
        mCheckerScanCallback = null;
        mCheckerDataCallback = null;
        mCheckerDataListener = null;
        mCheckerScanListener = null;
    }

    /**
     * Unlike the other queries, this does not create the manager, so it returns false when none is
     * held.
     */
    public boolean isScanning() {
        boolean result = false;
        MPSLog.d(TAG, "isScanning()");
        if (mCheckerManager != null)
            result = mCheckerManager.isScan();

        return result;
    }

    /**
     * 검색 시작해주세요.
     */
    public void scanStart(int autoConnectRepeatCount) {
        MPSLog.d(TAG, "1 : scan start");
        MPSLog.d(TAG, "=> isScanning: " + isScanning() + " isConnected: " + isConnected() + ", autoConnectRepeat: " + autoConnectRepeatCount);
        setCheckerManager();
        mCheckerManager.startScan(autoConnectRepeatCount);
    }

    public void scanStart(int autoConnectRepeatCount, String macAddress) {
        MPSLog.d(TAG, "scanStart() :: autoConnectRepeat: " + autoConnectRepeatCount + ", macAddress: " + macAddress);
        setCheckerManager();
        // The address is saved before the scan starts so the scan can use it, for example when
        // auto-connecting.
        mCheckerManager.saveAddress(macAddress);
        scanStart(autoConnectRepeatCount);
    }

    /**
     * 검색 중지해주세요.
     */
    public void stopScan() {
        MPSLog.d(TAG, "1 : scan stop");
        MPSLog.d(TAG, "=> isScanning: " + isScanning() + ", isConnected: " + isConnected());
        setCheckerManager();
        mCheckerManager.stopScan();
    }

    public boolean isConnected() {
        setCheckerManager();
        boolean isConnected = mCheckerManager.isConnected();
        MPSLog.d(TAG, "isConnected: " + isConnected + ", macAddress: " + macAddress);
        return isConnected;
    }

    public void connect(String macAddress) {
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, "1 : try to connect " + macAddress);
        setCheckerManager();

        setIsDisconnectPermanently(false);

        this.macAddress = macAddress;
        // The connection runs 500 ms later on the main thread, so callers must not expect
        // isConnected() to be true when this method returns.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The lambda uses the parameter, not the field, and re-checks the manager because
            // finish may null it within the delay; "undefine", "" and null are skipped without any
            // callback.
            if (mCheckerManager != null && !("undefine".equals(macAddress)) && !("".equals(macAddress)) && macAddress != null) {
                mCheckerManager.connect(macAddress);
                // The address is saved only after a connect attempt has been issued, so rejected
                // addresses never overwrite the stored one.
                mCheckerManager.saveAddress(macAddress);
            }
        }, 500);
    }

    public boolean connectVerification() {
        setCheckerManager();
        boolean result = mCheckerManager.connectionVerification();
        MPSLog.d(TAG, "connectionVerification() => yakookConnectionVerification: " + result);
        return result;
    }

    public boolean readDeviceInformation() {
        MPSLog.d(TAG, "readDeviceInformation() => macAddress: " + macAddress);
        setCheckerManager();
        return mCheckerManager.readDeviceInformation();
    }

    public boolean findDevice() {
        MPSLog.d(TAG, "findDevice() => macAddress: " + macAddress);
        setCheckerManager();
        return mCheckerManager.findDevice();
    }

    public boolean readBatteryLevel() {
        MPSLog.d(TAG, "readBatterLevel() => macAddress: " + macAddress);
        setCheckerManager();
        return mCheckerManager.readBatteryLevel();
    }

    public boolean registerUser(int serviceCode, String userCode) {
        MPSLog.d(TAG, "registerUser() => macAddress: " + macAddress + ", serviceCode: " + serviceCode + ", userId: " + userCode);
        setCheckerManager();
        return mCheckerManager.registerUser(serviceCode, userCode);
    }

    public boolean registerSchedule(ScheduleWriteInformation schedule) {
        MPSLog.d(TAG, "registerSchedule() => macAddres: " + macAddress);
        setCheckerManager();
        // The schedule must be non-null because its fields are read for logging before it is
        // passed to the manager.
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule totalCount: " + schedule.totalCount);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule scheduleMonth: " + schedule.scheduleMonth);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule scheduleDate: " + schedule.scheduleDate);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule scheduleHour: " + schedule.scheduleHour);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule scheduleMinute: " + schedule.scheduleMinute);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule scheduleDay: " + schedule.scheduleDay);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule scheduleId: " + schedule.scheduleId);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("schedule sequenceNumber: " + schedule.sequenceNumber);
        com.beltevio.yakkook.sdk.utils.MPSLog.d("==========================================================");
        return mCheckerManager.registerSchedule(schedule);
    }

    public boolean startHistorySync() {
        MPSLog.d(TAG, "startHistorySync() => macAddress: " + macAddress);
        setCheckerManager();
        return mCheckerManager.startSync();
    }

    public boolean completeHistorySync() {
        MPSLog.d(TAG, "completeHistorySync() => macAddress: " + macAddress);
        setCheckerManager();
        return mCheckerManager.completeSync();
    }

    public boolean deleteSchedule() {
        MPSLog.d(TAG, "deleteSchedule() => macAddress: " + macAddress);
        setCheckerManager();
        return mCheckerManager.deleteSchedule();
    }

    public void disconnect() {
        // Calling isConnected() in this log also fetches the manager if none is held.
        MPSLog.d(TAG, "disconnect() => macAddress: " + macAddress + ", isConnected(): " + isConnected());
        setCheckerManager();
        // Scanning is stopped and the saved address cleared in every case, even when nothing is
        // connected.
        mCheckerManager.stopScan();

        setIsDisconnectPermanently(true);
        mCheckerManager.saveAddress("");
        // reset and cancelConnect are called only while a connection exists.
        if (isConnected()) {
            mCheckerManager.reset();
            mCheckerManager.cancelConnect();
        }
    }

    public void reset() {
        MPSLog.d(TAG, "reset() => macAddress: " + macAddress);
        setCheckerManager();
        mCheckerManager.reset();
    }

    public void startLocalAlarmScheduleSync(ArrayList<ScheduleWriteInformation> schedules) {
        MPSLog.d(TAG, "startLocalAlarmScheduleSync() => macAddress: " + macAddress);
        setCheckerManager();
        // Schedules are sent one after another in list order through registerSchedule; each
        // boolean result is discarded, and an empty list sends nothing.
        for (ScheduleWriteInformation scheduleWrite : schedules) {
            registerSchedule(scheduleWrite);
        }
    }

    // ========================================
    // 싱글톤 패턴 객체 관련 메서드
    // ========================================
    private void setCheckerManager() {
        if (mCheckerManager == null)
            mCheckerManager = CheckerManager.getInstance();
    }

    // ========================================
    // CheckerScanCallback for Control Checker
    // ========================================
    public void onScanResult(int callbackType, ScanResult result) {
        // The result and its device must be non-null because they are read for logging before the
        // listener null check.
        MPSLog.d(TAG, "onScanResult() => deviceName: " + result.getDevice().getName() + ", deviceAddress: " + result.getDevice().getAddress());
        if (mCheckerScanListener != null)
            mCheckerScanListener.onScanResult(callbackType, result);
    }

    public void onBatchScanResults(List<ScanResult> results) {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onBatchScanResults(results);
    }

    public void onScanFailed(int errorCode) {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onScanFailed(errorCode);
    }

    public void onFinish() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onFinish();
    }

    public void onConnected() {
        MPSLog.d(TAG, "onConnected() => macAddress: " + macAddress);
        if (mCheckerScanListener != null)
            mCheckerScanListener.onConnected();
    }

    public void onDisconnected() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onDisconnected();
    }

    public void onDiscoveredService() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onDiscoveredService();
    }

    public void onScanning() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onScanning();
    }

    public void onConnectFail() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onConnectFail();
    }

    public void onBluetoothTurnOn() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onBluetoothTurnOn();
    }

    public void onBluetoothTurnOff() {
        if (mCheckerScanListener != null)
            mCheckerScanListener.onBluetoothTurnOff();
    }

    public void onConnectFailWithPopup() {
        MPSLog.d("CheckerUtils - onConnectFailWithPopup()");
        if (mCheckerScanListener != null)
            mCheckerScanListener.onConnectFailWithPopup();
    }

    // ========================================
    // CheckerDataCallback for Control Checker
    // ========================================
    public void onReceivedBatteryLevel(int batteryLevel) {
        // Like every relay method here, this is a no-op while the data listener is null, for
        // example before init or after removeCallback or finish.
        if (mCheckerDataListener != null)
            mCheckerDataListener.onReceivedBatteryLevel(batteryLevel);
    }

    public void onReceivedControl(DCSResult dcsResult) {
        if (mCheckerDataListener != null)
            mCheckerDataListener.onReceivedControl(dcsResult);
    }

    public void onReceivedDeviceInformation(DeviceInformation deviceInformation) {
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, "=============================================");
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, String.format("firmware revision---: %s", deviceInformation.getFirmwareRevision()));
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, String.format("hardware revision---: %s", deviceInformation.getHardwareRevision()));
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, String.format("software revision---: %s", deviceInformation.getSoftwareRevision()));
        // getModelNumber() and getManufacturerName() are dereferenced for logging, so both must be
        // non-null or this throws before the listener is reached.
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, String.format("device model number-: %s", deviceInformation.getModelNumber().appCode()));
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, String.format("serial number-------: %s", deviceInformation.getSerialNumber()));
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, String.format("manufacturer name---: %s", deviceInformation.getManufacturerName().deviceName()));
        com.beltevio.yakkook.sdk.utils.MPSLog.d(TAG, "=============================================");

        if (mCheckerDataListener != null)
            mCheckerDataListener.onReceivedDeviceInformation(deviceInformation);
    }

    public void onResponseRegisterSchedule(ScheduleWriteInformation schedule) {
        if (mCheckerDataListener != null)
            mCheckerDataListener.onResponseRegisterSchedule(schedule);
    }

    public void onReceivedHistory(ScheduleReadInformation readSchedule) {
        if (mCheckerDataListener != null)
            mCheckerDataListener.onReceivedHistory(readSchedule);
    }

    public void onReceivedAddress(String address) {
        if (mCheckerDataListener != null)
            mCheckerDataListener.onReceivedAddress(address);
    }

    /**
     * Returns whatever setVerification last stored; it starts false.
     */
    public boolean isVerification() {
        return isVerification;
    }

    public void setVerification(boolean verification) {
        isVerification = verification;
    }

    /**
     * Returns the address last passed to connect, or "" if connect has never been called, whether
     * or not the delayed connect actually ran.
     */
    public String getMacAddress() {
        return macAddress;
    }
}
