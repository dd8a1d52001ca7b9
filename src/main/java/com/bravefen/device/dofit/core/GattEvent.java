/*
 * Value object for one Bluetooth GATT callback: its GattEventType plus whichever GATT handle,
 * characteristic, descriptor or index that callback supplies, read by the GattEventBus filters.
 */
package com.bravefen.device.dofit.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import lombok.Getter;

public class GattEvent {

    @Getter
    GattEventType type;
    @Getter
    BluetoothGatt gatt;
    /**
     * Package-private with no getter; it stays 0 from the type-only and descriptor constructors,
     * and is -1 from the constructors that take a gatt without an index.
     */
    int index;
    @Getter
    BluetoothGattCharacteristic characteristic;
    @Getter
    BluetoothGattDescriptor descriptor;

    /**
     * Leaves gatt null, so a consumer of a descriptor event cannot reach the connection through
     * this event.
     */
    public GattEvent(GattEventType type, BluetoothGattDescriptor bluetoothGattDescriptor) {
        this.type = type;
        this.descriptor = bluetoothGattDescriptor;
    }

    public GattEvent(GattEventType type, BluetoothGatt gatt, int index) {
        this.type = type;
        this.gatt = gatt;
        this.index = index;
    }

    public GattEvent(GattEventType type) {
        this.type = type;
    }

    public GattEvent(GattEventType type, BluetoothGatt gatt) {
        this.type = type;
        this.gatt = gatt;
        this.index = -1;
    }

    public GattEvent(GattEventType type, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.type = type;
        this.gatt = gatt;
        this.index = -1;
        this.characteristic = characteristic;
    }

    public GattEvent() {
    }


}
