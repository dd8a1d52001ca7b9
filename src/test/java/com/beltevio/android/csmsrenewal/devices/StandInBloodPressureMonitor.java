package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.List;

/**
 * A stand-in blood-pressure monitor (Blood Pressure service 0x1810): once the app turns on
 * indications of Blood Pressure Measurement (0x2A35), it sends the stored readings a run gives it, each once
 * (systolic, diastolic, pulse in mmHg and beats a minute, each taken a minute apart up to now),
 * then, after a moment in which the app sets its clock through Date Time (0x2A08), ends the link.
 */
public class StandInBloodPressureMonitor extends StandInDevice {

    /** The readings it holds; a run adds measurements to it. */
    public final List<int[]> readings;
    /** Like a real monitor, it transfers each stored reading once. */
    private int transferred;

    public StandInBloodPressureMonitor(String name, String address, List<int[]> readings) {
        super(name, address);
        this.readings = readings;
        services.add(service(0x1810, characteristic(0x2A35, BluetoothGattCharacteristic.PROPERTY_INDICATE),
                characteristic(0x2A08, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE)));
    }

    /** Like the monitors the app knows, it pairs with the phone as it connects. */
    @Override
    protected boolean bondsOnConnect() {
        return true;
    }

    @Override
    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
        // Only indications on 0x2A35 start the transfer.
        if (!characteristic.getUuid().equals(uuid16(0x2A35))) return;
        // Starts at transferred, so readings sent on an earlier link are not sent again; readings
        // added since then are.
        for (int i = transferred; i < readings.size(); i++) {
            int[] reading = readings.get(i);
            Calendar at = Calendar.getInstance();
            // The last reading is one minute old and the first is size minutes old: three readings
            // are stamped -3, -2 and -1 minutes.
            at.add(Calendar.MINUTE, i - readings.size());
            int year = at.get(Calendar.YEAR);
            // Mean arterial pressure in whole mmHg: 120/80 gives (120 + 160) / 3 = 93.
            int mean = (reading[0] + 2 * reading[1]) / 3;
            // flags: mmHg, time stamp and pulse present; SFLOAT values with exponent 0
            send(gatt, callback, characteristic, bytes(0x06, reading[0], 0, reading[1], 0, mean, 0,
                    year & 0xFF, year >> 8, at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH),
                    at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND), reading[2], 0));
        }
        // Set before the queued sends run, so a second subscription does not resend these
        // readings.
        transferred = readings.size();
        // it stays a moment for the app's clock setting, then ends the link
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            // Skipped if the link has already ended.
            if (connected) hangUp(gatt, callback);
        }, 1500);
    }
}
