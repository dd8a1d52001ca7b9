package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.List;

/**
 * A stand-in health thermometer (Health Thermometer service 0x1809): once the app turns on
 * indications of Temperature Measurement (0x2A1C), it sends the readings a run gives it, in
 * degrees Celsius with their time stamps.
 */
public class StandInThermometer extends StandInDevice {

    private final List<Float> readings;

    public StandInThermometer(String name, String address, List<Float> readings) {
        super(name, address);
        this.readings = readings;
        services.add(service(0x1809,
                characteristic(0x2A1C, BluetoothGattCharacteristic.PROPERTY_INDICATE),
                characteristic(0x2A1D, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.get(0).getCharacteristic(uuid16(0x2A1D)).setValue(bytes(2));
    }

    @Override
    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
        if (!characteristic.getUuid().equals(uuid16(0x2A1C))) return;
        // All readings go out at once on subscribing, in list order.
        for (float celsius : readings) send(gatt, callback, characteristic, measurement(celsius));
    }

    /** Flags (Celsius, time stamp present), IEEE-11073 FLOAT in tenths, then the date and time. */
    static byte[] measurement(float celsius) {
        // 36.6 gives 366 tenths, sent 6E 01 00 with exponent FF. A negative value keeps its two's
        // complement: -5.0 gives CE FF FF.
        int tenths = Math.round(celsius * 10);
        // Every reading carries the current local time.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        return bytes(0x02, tenths & 0xFF, (tenths >> 8) & 0xFF, (tenths >> 16) & 0xFF, 0xFF,
                year & 0xFF, year >> 8, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }
}
