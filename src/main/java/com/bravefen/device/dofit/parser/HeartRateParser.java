package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.utils.DFLog;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16;
import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8;

public class HeartRateParser {

    public static int parseHeartRate(BluetoothGattCharacteristic characteristic) {
        int heartRate = -1;

        // An empty value returns -1.
        if (characteristic.getValue().length > 0) {
            // The Heart Rate profile defines heart rate as either a 8-bit or 16-bit value, even though all
            // current heart rate sensors use 8-bit. The first byte of the characteristic defines if the format
            // for this heart rate is 8-bit or 16-bit.
            //
            // The first bit (i.e. the least significant bit) of the flags field indicates which heart rate format is used.
            // If the least significant bit of the flags field is set, then the heart rate is defined as a 16 bit value, otherwise it is 8 bits.
            final int flag = characteristic.getIntValue(FORMAT_UINT8, 0);
            final int format;

            if ((flag & 0x01) != 0) {
                format = FORMAT_UINT16;
                DFLog.d("### DOFIT", "Heart rate format UINT16.");

            } else {
                format = FORMAT_UINT8;
                DFLog.d("### DOFIT", "Heart rate format UINT8.");
            }

            // The heart rate value starts right after the flags byte.
            heartRate = characteristic.getIntValue(format, 1);
        }

        return heartRate;
    }

}
