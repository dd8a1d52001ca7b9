package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

/** A stand-in DoFit band: its services and characteristics, answering the band protocol the app speaks. */
public class StandInBand extends StandInDevice {

    private static final int NOTIFY_READ_WRITE = BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;

    public StandInBand(String name, String address) {
        super(name, address);
        services.add(service(0x180F, characteristic(0x2A19, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        services.add(service(0x180A, characteristic(0x2A29, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A24, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A25, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A27, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A26, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A28, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.add(service(0x180D, characteristic(0x2A37, BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        services.add(service(0xDF01, characteristic(0xEF11, NOTIFY_READ_WRITE), characteristic(0xEF12, NOTIFY_READ_WRITE)));
        services.add(service(0xDF02, characteristic(0xEF21, NOTIFY_READ_WRITE), characteristic(0xEF22, NOTIFY_READ_WRITE),
                characteristic(0xEF23, NOTIFY_READ_WRITE), characteristic(0xEF24, NOTIFY_READ_WRITE),
                characteristic(0xEF25, NOTIFY_READ_WRITE), characteristic(0xEF26, NOTIFY_READ_WRITE)));
        services.add(service(0xDF03, characteristic(0xEF31, NOTIFY_READ_WRITE)));
        services.add(service(0xDF04, characteristic(0xEF41, NOTIFY_READ_WRITE)));
        services.add(service(0xDF05, characteristic(0xEF51, NOTIFY_READ_WRITE), characteristic(0xEF52, NOTIFY_READ_WRITE)));
        services.add(service(0xDF06, characteristic(0xEF61, NOTIFY_READ_WRITE)));
        services.get(0).getCharacteristic(uuid16(0x2A19)).setValue(bytes(90));
        services.get(1).getCharacteristic(uuid16(0x2A29)).setValue("Bravefen");
        services.get(1).getCharacteristic(uuid16(0x2A24)).setValue("DoFit-1");
        services.get(1).getCharacteristic(uuid16(0x2A25)).setValue("DF0000001");
        services.get(1).getCharacteristic(uuid16(0x2A27)).setValue("1.0");
        services.get(1).getCharacteristic(uuid16(0x2A26)).setValue("1.0.0");
        services.get(1).getCharacteristic(uuid16(0x2A28)).setValue("1.0.0");
        services.get(7).getCharacteristic(uuid16(0xEF51)).setValue(bytes(0, 10, 0, 90, 0, 0, 0));
    }

    /** Its status (heart-rate measuring, memory, resting rate, battery, sync, sync type, touch) once the app listens. */
    @Override
    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(uuid16(0xEF51))) send(gatt, callback, characteristic, bytes(0, 10, 0, 90, 0, 0, 0));
    }

    /** A Device Control Point command is answered with its op code and SUCCESS (0). */
    @Override
    protected void onWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(uuid16(0xEF52)) && value.length > 0) {
            send(gatt, callback, characteristic, bytes(value[0] & 0xFF, 0));
        }
    }
}
