/*
 * Names the GATT callback kinds a GattEvent can carry; GattEventBus filters on
 * onConnectionStateChange and onDataAvailable.
 */
package com.bravefen.device.dofit.core;

public enum GattEventType {
    onConnectionStateChange,
    onDataAvailable,
    onServicesDiscovered,
    onCharacteristicRead, onCharacteristicWrite,
    onCharacteristicChanged,
    onNotificationStateChanged,
    onDescriptorRead,
    onDescriptorWrite,
    onReliableWriteCompleted,
    onReadRemoteRssi,
    onMtuChanged,
    onGattServiceBind,
    onGattServiceUnbind,
}
