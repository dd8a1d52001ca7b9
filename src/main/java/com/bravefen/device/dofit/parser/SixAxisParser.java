/*
 * Decodes a 12-byte realtime packet of six little-endian signed 16-bit values, three acceleration
 * axes then roll, pitch and yaw, into the object SixAxisData.getInstance returns.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.SixAxisData;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_SINT16;

/**
 * Realtime data converter
 *
 */
public class SixAxisParser {

    public static SixAxisData parseSixAxisData(BluetoothGattCharacteristic characteristic) {
        // Signed reads, so bytes 0xFF 0xFF give -1 rather than 65535.
        int accX = characteristic.getIntValue(FORMAT_SINT16, 0);
        int accY = characteristic.getIntValue(FORMAT_SINT16, 2);
        int accZ = characteristic.getIntValue(FORMAT_SINT16, 4);
        int roll = characteristic.getIntValue(FORMAT_SINT16, 6);
        int pitch = characteristic.getIntValue(FORMAT_SINT16, 8);
        int yaw = characteristic.getIntValue(FORMAT_SINT16, 10);

        // Fields are written into the object getInstance supplies rather than into a newly built
        // one.
        SixAxisData sixAxisData = SixAxisData.getInstance();
        sixAxisData.setAccX(accX);
        sixAxisData.setAccY(accY);
        sixAxisData.setAccZ(accZ);
        sixAxisData.setRoll(roll);
        sixAxisData.setPitch(pitch);
        sixAxisData.setYaw(yaw);

        return sixAxisData;
    }
}
