package com.beltevio.android.csmsrenewal.callbacks;

import android.bluetooth.BluetoothDevice;

/**
 * Only onFoundDevice, onChangedBluetoothState and onBluetoothError must be implemented; the other
 * callbacks default to no-ops.
 */
public abstract class MPSDeviceScannerCallbacks {
    //# Scanning 검색 결과 callbacks
    public abstract void onFoundDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);

    //# Progressbar 처리 callbacks
    public void onScanning(boolean isScanning) {}
    //# Scan stop callbacks
    public void onScanStop() {}
    //# Bluetooth 상태 변경 callbacks
    public abstract void onChangedBluetoothState(boolean isEnabled);
    //# Error callbacks
    public abstract void onBluetoothError(int errorType);

    public void onBluetoothOff(){}
    public void onScanFailed(){}

    /**
     * By default the error code is dropped and the no-argument onScanFailed() is called. Override
     * this one to see the code.
     */
    public void onScanFailed(int errorCode){
        onScanFailed();
    }
}
