/*
 * Mutable holder pairing an Android BluetoothDevice with its device type, address and connection
 * flag, all public fields that callers read and set directly.
 */
package com.beltevio.android.csmsrenewal.bluetooth.core;

import android.bluetooth.BluetoothDevice;

import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;

public class MPSBluetoothDevice {
    public BluetoothDevice bluetoothDevice;
    public BluetoothDeviceTypes bluetoothDeviceTypes;
    public String deviceAddress;
    public boolean isConnected;

    /**
     * initData resets every field to null or false, so this object starts empty.
     */
    public MPSBluetoothDevice() {
        initData();
    }

    /**
     * Leaves bluetoothDevice null and isConnected false, their Java defaults.
     */
    public MPSBluetoothDevice(BluetoothDeviceTypes types, String address) {
        this.bluetoothDeviceTypes = types;
        this.deviceAddress = address;
    }

    public void initData() {
        this.bluetoothDevice = null;
        this.bluetoothDeviceTypes = null;
        this.deviceAddress = null;
        this.isConnected = false;
    }
}
