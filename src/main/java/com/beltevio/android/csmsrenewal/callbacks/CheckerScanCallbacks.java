/*
 * Receives scan, connection and Bluetooth on/off events from the SDK's checker scan callback
 * interface, logs each one, and passes it on with the same arguments to the shared CheckerUtils
 * instance. Every handler follows the same steps: log, make sure the CheckerUtils reference is
 * set, then call the method of the same name there. A CheckerManager instance and the context are
 * fetched and kept at construction, but no handler here reads them.
 */
package com.beltevio.android.csmsrenewal.callbacks;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.yakkook.sdk.CheckerManager;
import com.beltevio.yakkook.sdk.CheckerScanCallback;

import java.util.List;

public class CheckerScanCallbacks implements CheckerScanCallback {
    private final static String TAG = "### APP - CheckerScanCallbacks";

    private Context mContext = null;

    private CheckerManager mCheckerManager = null;

    private CheckerUtils mCheckerUtils = null;

    public CheckerScanCallbacks(Context context) {
        mContext = context;

        mCheckerManager = CheckerManager.getInstance();

        mCheckerUtils = CheckerUtils.shared();
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {

        // The device is read from the result to build the log line, so the result must be non-null
        // before it is passed on.
        MPSLog.d(TAG, "onScanResult() => deviceName: " + result.getDevice().getName() + ", deviceAddress: " + result.getDevice().getAddress());

        checkerUtilsIsNull();

        mCheckerUtils.onScanResult(callbackType, result);

    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // These log calls pass no TAG and use the single-argument form of MPSLog.d. Each list
        // entry is logged on its own, then the whole list is passed on once.
        MPSLog.d("onBatchScanResults() => list<ScanResult> size: " + results.size());

        for (ScanResult result : results) {
            MPSLog.d("CheckerScanCallback - onBatchScanResults() => deviceName: " + result.getDevice().getName() + ", deviceAddress: " + result.getDevice().getAddress());
        }

        checkerUtilsIsNull();

        mCheckerUtils.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int i) {
        // The failure code is only logged here, and CheckerUtils decides how to handle it.
        MPSLog.d(TAG, "onScanFailed() => i: " + i);

        checkerUtilsIsNull();

        mCheckerUtils.onScanFailed(i);
    }

    @Override
    public void onFinish() {
        MPSLog.d(TAG, "onFinish()");

        checkerUtilsIsNull();

        mCheckerUtils.onFinish();
    }

    @Override
    public void onDiscoveredService() {
        MPSLog.d(TAG, "onDiscoveredService()");

        checkerUtilsIsNull();

        mCheckerUtils.onDiscoveredService();
    }

    @Override
    public void onConnected() {
        MPSLog.d(TAG, "onConnected()");

        checkerUtilsIsNull();

        mCheckerUtils.onConnected();
    }

    @Override
    public void onDisconnected() {
        MPSLog.d(TAG, "onDisconnected()");

        checkerUtilsIsNull();

        mCheckerUtils.onDisconnected();
    }

    @Override
    public void onScanning() {
        MPSLog.d(TAG, "onScanning()");

        checkerUtilsIsNull();

        mCheckerUtils.onScanning();
    }

    @Override
    public void onConnectFail() {
        MPSLog.d(TAG, "onConnectFail()");

        checkerUtilsIsNull();

        mCheckerUtils.onConnectFail();
    }

    @Override
    public void onConnectFailWithPopup() {
        MPSLog.d(TAG, "onConnectFailWithPopup");

        checkerUtilsIsNull();

        mCheckerUtils.onConnectFailWithPopup();
    }

    @Override
    public void onBluetoothTurnOn() {
        MPSLog.d(TAG, "onBluetoothTurnOn()");

        checkerUtilsIsNull();

        mCheckerUtils.onBluetoothTurnOn();
    }

    @Override
    public void onBluetoothTurnOff() {
        MPSLog.d(TAG, "onBluetoothTurnOff()");

        checkerUtilsIsNull();

        mCheckerUtils.onBluetoothTurnOff();
    }

    /**
     * Works like the check in the data callbacks: it restores the shared CheckerUtils when the
     * field is null, so the call that follows has a target.
     */
    private void checkerUtilsIsNull() {
        if (mCheckerUtils == null) {
            mCheckerUtils = CheckerUtils.shared();
        }
    }
}
