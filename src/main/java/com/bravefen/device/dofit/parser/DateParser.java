/*
 * Thin helpers: parseDate decodes the seven-byte date-time layout from offset 0 through
 * DateTimeParser2, and readIntAt reads one signed byte, so 0xFF comes out as -1.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Date;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_SINT8;

/**
 * Byte stream converter to Date
 */
public class DateParser {

    public static Date parseDate(BluetoothGattCharacteristic characteristic) {

        return DateTimeParser2.parseDateTime(characteristic, 0);
    }

    public static int readIntAt(BluetoothGattCharacteristic characteristic, int offset) {
        return characteristic.getIntValue(FORMAT_SINT8, offset);
    }

}
