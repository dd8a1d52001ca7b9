package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Robolectric's remote device, connected while a stand-in device holds a link with the app. */
@Implements(BluetoothDevice.class)
public class StandInBluetoothDevice extends ShadowBluetoothDevice {

    /**
     * The address is looked up among the linked devices.
     */
    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected boolean isConnected() {
        // Connected only while a device with this address has answered its connection; an opened
        // but unanswered GATT does not count.
        return StandInDevice.isConnected(device.getAddress());
    }
}
