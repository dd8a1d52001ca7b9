/*
 * Runs BLE scans through the platform BluetoothLeScanner and ends each one with a Handler timeout
 * of scanPeriod milliseconds. startScan picks one of two platform callbacks. The first is a plain
 * scan that forwards devices whose name contains YAKOOK. The second is an auto-connect scan that
 * also routes the saved device address to the FakeScanCallback and rescans for a limited number of
 * periods. mScanCallback marks an active scan: stopScan does nothing while it is null and clears
 * it when done, so onFinish fires once per scan.
 */
package com.beltevio.yakkook.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

import com.beltevio.yakkook.sdk.utils.MPSLog;
import com.beltevio.yakkook.sdk.utils.MPSPreference;

import java.util.List;

/**
 * CheckerBleScannerLollipopImpl For Android 5.0 or above
 */
public class CheckerBleScannerLollipopImpl extends CheckerBleScanner {

    private static final String TAG = "### CHECKER - CheckerBleScannerLollipopImpl";

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Set by startScan and cleared by stopScan; both platform callbacks drop every event while it
     * is null.
     */
    private CheckerScanCallback mScanCallback;

    /**
     * The handler and runnable hold the pending timeout so that stopScan can cancel it; both are
     * replaced on every startScan, including each rescan.
     */
    private Handler handler;
    private Runnable runnable;

    private int rescanInterval=1000;

    protected CheckerBleScannerLollipopImpl(CheckerBleScanner.Builder builder) {
        super(builder);
        initBluetoothLeScanner();
    }

    /**
     * Initialize BluetoothLeScanner
     */
    private void initBluetoothLeScanner() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void setFakeScanCallback(FakeScanCallback callback){
        mFakeScanCallback = callback;
    }

    @Override
    public void startScan(final CheckerScanCallback callback, final int autoConnectRepeat) {
        MPSLog.d(TAG, "3 : scan start");

        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        mScanCallback = callback;

        // Fetched again on each start because the adapter returns no scanner while Bluetooth is
        // off; that case throws below before mScanning is set.
        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

        if(mBluetoothLeScanner == null){
            throw new IllegalArgumentException("Bluetooth LE not available");
        }

        mScanning = true;

        handler = new Handler();

        // A repeat count of zero gives a single plain scan that simply stops after scanPeriod.
        if(autoConnectRepeat == 0) {
            // Start scan with the configured filters
            mBluetoothLeScanner.startScan(scanFilters, scanSettings, this.bleScanCallback);

            runnable = new Runnable() {
                @Override
                public void run() {
                    MPSLog.d(TAG, "scan stop handler Start!!!");
                    stopScan();
                }
            };
        }else{
            // Start scan with the configured filters
            mBluetoothLeScanner.startScan(scanFilters, scanSettings, this.autoConnectBleScanCallback);
            runnable = new Runnable() {
                @Override
                public void run() {
                    if(mScanCallback != null) {
                        // Rescan until the repeat count runs out or no device address is saved
                        if("".equals(MPSPreference.getInstance().getDeviceAddress())
                                || autoConnectRepeat == 1) {
                            mScanCallback.onConnectFailWithPopup();
                            stopScan();
                        }
                        else {
                            int remaining = autoConnectRepeat;
                            if(remaining > 1)
                                remaining -= 1;
                            // The auto-connect scan is stopped before restarting because startScan
                            // registers the same callback again; mScanCallback stays set so the
                            // next round reuses it.
                            mBluetoothLeScanner.stopScan(autoConnectBleScanCallback);
                            startScan(mScanCallback, remaining);
                        }
                    }
                }
            };
        }

        handler.postDelayed(runnable, this.scanPeriod);

    }

    @Override
    public void stopScan() {
        MPSLog.d(TAG, "3 : scan stop");

        if(mBluetoothAdapter == null){
            MPSLog.d(TAG, "mBluetoothAdapter is null");
            return;
        }

        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

        // Checked before the handler is touched, so a stopScan before any startScan, or a second
        // stopScan, returns here without calling onFinish.
        if(mScanCallback == null){
            MPSLog.d(TAG, "mScnCallback is null");
            return;
        }

        if(mBluetoothLeScanner != null) {
            // Both callbacks are stopped because either one may be registered, depending on the
            // repeat count.
            mBluetoothLeScanner.stopScan(bleScanCallback);
            mBluetoothLeScanner.stopScan(autoConnectBleScanCallback);
        }
        // Cancels the pending timeout so that a manual stop is not followed by another stop or a
        // rescan.
        handler.removeCallbacks(runnable);

        // Notify that the scan has finished.
        mScanCallback.onFinish();

        mScanCallback = null;
        mBluetoothLeScanner = null;
        mScanning = false;

        MPSLog.d(TAG, "=> isScanning: " + mScanning);
        MPSLog.d(TAG, "-------- stopScan() End ---------");
    }

    /**
     * Callback when scan device
     */
    final ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // Results without a device name, or whose name lacks YAKOOK, are dropped; batch
            // results below are forwarded without this name check.
            if (mScanCallback != null && result != null && result.getDevice().getName() != null) {
                if(result != null && result.getDevice().getName() != null && result.getDevice().getName().contains("YAKOOK")) {
                    MPSLog.d(TAG, "onScanResult => device name: " + result.getDevice().getName() + ", device address: " + result.getDevice().getAddress());
                    mScanCallback.onScanResult(callbackType, result);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if (mScanCallback != null && results != null) {
                mScanCallback.onBatchScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            MPSLog.d(TAG, "onScanFailed() => errorCode: " + errorCode);

            if(mScanCallback == null)
                return;

            if (mScanCallback != null) {
                mScanCallback.onScanFailed(errorCode);
            }
        }
    };

    /**
     * Callback when scan device during auto connect
     */
    final ScanCallback autoConnectBleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            try {
                if (mScanCallback == null || result == null || result.getDevice() == null)
                    return;

                if (result != null && result.getDevice().getName() != null && result.getDevice().getName().contains("YAKOOK")) {
                    // A result from the saved device address goes only to the FakeScanCallback and
                    // is not reported to mScanCallback; other YAKOOK devices are reported
                    // normally.
                    if (MPSPreference.getInstance().getDeviceAddress() != null && MPSPreference.getInstance().getDeviceAddress().equals(result.getDevice().getAddress())) {
                        if(mFakeScanCallback != null){
                            mFakeScanCallback.onScanResult(result);
                        }
                    } else if (mScanCallback != null)
                        mScanCallback.onScanResult(callbackType, result);
                }
            }catch(Exception e){
                // Any exception while reading the result or the preferences is logged here and not
                // rethrown.
                MPSLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if (mScanCallback != null && results != null) {
                mScanCallback.onBatchScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);

            if (mScanCallback == null)
                return;

            if (mScanCallback != null) {
                mScanCallback.onScanFailed(errorCode);
            }
        }
    };


}
