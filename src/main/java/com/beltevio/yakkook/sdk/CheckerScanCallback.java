package com.beltevio.yakkook.sdk;

import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * Listener for scan, connection and Bluetooth state events. The error codes 1 to 6 equal Android's
 * ScanCallback.SCAN_FAILED values, so the code passed to onScanFailed can be compared with them
 * directly. In auto-connect mode the saved device is not reported through onScanResult.
 * onConnectFailWithPopup is followed by onFinish when auto-connect gives up.
 */
public interface CheckerScanCallback {

    /**
     * The operation was successfully scan, and the value includes status information
     */
    int NO_ERROR = 0;

    /**
     * Fails to start scan for if the app is already scanning
     */
    int SCAN_FAILED_ALREADY_STARTED  = 1;

    /**
     * Fails to start scanning because app cannot be registered
     */
    int SCAN_FAILED_APPLICATION_REGISTRATION_FAILED  = 2;

    /**
     * Fail to start scan for internal error
     */
    int SCAN_FAILED_INTERNAL_ERROR = 3;

    /**
     * Fail to start scan as BluetoothLE is not supported on this device
     */
    int SCAN_FAILED_FEATURE_UNSUPPORTED = 4;

    /**
     * Start scan on device failed for OUT_OF_MEMORY
     */
    int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;

    /**
     * Start scan on device failed for SCANNING_TOO_FREQUENTLY
     */
    int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    /**
     * Callback when a BLE advertising by device is found
     *
     * @param callbackType the callback type for the result
     * @param result       the scan result
     */
    void onScanResult(int callbackType, ScanResult result);

    /**
     * Callback when invoked when scan is started
     */
    void onScanning();

    /**
     * Callback sending notification when scan completed
     */
    void onFinish();

    /**
     * Callback when batches of advertising({@link ScanResult}) are found.
     *
     * @param results list of scan results that are previously scanned.
     */
    void onBatchScanResults(List<ScanResult> results);

    /**
     * Callback when scan fails.
     *
     * @param errorCode error code for scan failure
     */
    void onScanFailed(int errorCode);

    /**
     * Callback when device is connected.
     */
    void onConnected();

    /**
     * Callback when device is disconnected.
     */
    void onDisconnected();

    /**
     * Callback when device is found service.
     */
    void onDiscoveredService();

    /**
     * Callback when device connect failed.
     */
    void onConnectFail();

    /**
     * Callback when device connect failed with popup.
     */
    void onConnectFailWithPopup();

    /**
     * Callback when Bluetooth Adapter is ON.
     */
    void onBluetoothTurnOn();

    /**
     * Callback when Bluetooth Adapter is OFF
     */
    void onBluetoothTurnOff();

}
