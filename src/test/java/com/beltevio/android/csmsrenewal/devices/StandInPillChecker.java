package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A stand-in pill checker: battery (0x180F), device information (0x180A), its date and time service
 * (0xDF01: 0xEF11, 0xEF12) and its checker service (0xDF11: control 0xEE01, schedule 0xEE02, history
 * 0xEE03, verification 0xEE04). A control write is answered on the control characteristic with the
 * command's op code and the return code SUCCESS (0), as the device does.
 */
public class StandInPillChecker extends StandInDevice {

    private static final int NOTIFY_READ_WRITE = BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;

    public StandInPillChecker(String name, String address, int batteryLevel) {
        super(name, address);
        services.add(service(0x180F, characteristic(0x2A19, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.add(service(0x180A, characteristic(0x2A29, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A24, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A25, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A26, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.add(service(0xDF01, characteristic(0xEF11, NOTIFY_READ_WRITE), characteristic(0xEF12, NOTIFY_READ_WRITE)));
        services.add(service(0xDF11, characteristic(0xEE01, NOTIFY_READ_WRITE), characteristic(0xEE02, NOTIFY_READ_WRITE),
                characteristic(0xEE03, NOTIFY_READ_WRITE), characteristic(0xEE04, NOTIFY_READ_WRITE)));
        services.get(0).getCharacteristic(uuid16(0x2A19)).setValue(bytes(batteryLevel));
        services.get(1).getCharacteristic(uuid16(0x2A29)).setValue("Beltevio");
        services.get(1).getCharacteristic(uuid16(0x2A24)).setValue("YK-100");
        services.get(1).getCharacteristic(uuid16(0x2A25)).setValue(address.replace(":", ""));
        services.get(1).getCharacteristic(uuid16(0x2A26)).setValue("1.0.0");
    }

    @Override
    protected void onWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(uuid16(0xEE01)) && value.length > 0) {
            send(gatt, callback, characteristic, bytes(value[0] & 0xFF, 0));
        }
    }
}
