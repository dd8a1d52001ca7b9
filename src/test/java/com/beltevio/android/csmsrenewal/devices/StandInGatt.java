package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Robolectric's GATT client, answering the app's reads and writes from the stand-in device it is connected to. */
@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {

    @RealObject
    private BluetoothGatt gatt;

    @Implementation
    @Override
    protected void disconnect() {
        StandInDevice device = StandInDevice.of(gatt);
        if (device == null || !device.connected) {
            super.disconnect();
            return;
        }
        // Cleared now rather than in the queued callback, so anything that runs in between already
        // sees the device as disconnected.
        device.connected = false;
        device.later(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                android.bluetooth.BluetoothProfile.STATE_DISCONNECTED));
    }

    /** The device's services come over the air, a moment after the app asks, like its other answers. */
    @Implementation
    @Override
    protected boolean discoverServices() {
        StandInDevice device = StandInDevice.of(gatt);
        if (device == null) return super.discoverServices();
        // The shadow's own discovery, which reports the services, runs only when the device's
        // queue reaches it; the caller gets true straight away.
        device.later(() -> StandInGatt.super.discoverServices());
        return true;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return StandInDevice.of(gatt) != null || super.setCharacteristicNotification(characteristic, enable);
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        StandInDevice device = StandInDevice.of(gatt);
        if (device == null) return super.writeDescriptor(descriptor);
        device.later(() -> {
            // The app hears that its descriptor write succeeded before the device reacts, so
            // anything the device sends in reply comes after the confirmation.
            getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS);
            device.onDescriptorWritten(gatt, getGattCallback(), descriptor);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        StandInDevice device = StandInDevice.of(gatt);
        if (device == null) return super.readCharacteristic(characteristic);
        device.later(() -> {
            // The value is set before the callback so the app reads the device's answer from the
            // characteristic it was handed.
            characteristic.setValue(device.read(characteristic));
            getGattCallback().onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        StandInDevice device = StandInDevice.of(gatt);
        if (device == null) return super.writeCharacteristic(characteristic);
        // Copied now, so a later change to the characteristic's value cannot alter what the device
        // receives; a null value counts as an empty write.
        byte[] written = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
        device.later(() -> {
            // The write is confirmed first, then the device handles the bytes, so its replies
            // reach the app after onCharacteristicWrite.
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            device.written(gatt, getGattCallback(), characteristic, written);
        });
        return true;
    }
}
