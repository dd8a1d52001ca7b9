/*
 * Reads a seven-byte date-time from a characteristic starting at a given offset. The layout is a
 * little-endian UINT16 year, then one byte each for month, day, hours, minutes and seconds.
 * parseToString renders it as display text, and parseToDate returns a Date for the measurement
 * parsers. Both build the value through a Calendar in the device's default time zone.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parses Date Time byte[].
 */
public class DateTimeParser {

    /**
     * Reads the date-time from the very start of the value.
     */
    public static String parse(BluetoothGattCharacteristic characteristic) throws Exception {
        return parseToString(characteristic, 0);
    }

    public static String parseToString(BluetoothGattCharacteristic characteristic, int offset) throws Exception {
        // consider full date time
        int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        offset += 2;
        int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int minutes = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int seconds = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a received month of 1 becomes 0. Because the default
        // Calendar is lenient, a month of 0 becomes -1 and rolls into December of the previous
        // year.
        calendar.set(year, month - 1, day, hours, minutes, seconds);
        // Gives the day of month unpadded, an abbreviated month name, a four-digit year, then
        // 24-hour two-digit time. Locale.US keeps the month name in English whatever the device
        // locale.
        String formattedValue = String.format(Locale.US, "%1$te %1$tb %1$tY, %1$tH:%1$tM:%1$tS", calendar);

        return formattedValue;
    }

    public static Date parseToDate(BluetoothGattCharacteristic characteristic, int offset) throws Exception {
        // consider full date time
        int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        offset += 2;
        int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int minutes = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        int seconds = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        // Every decoded field is logged under the tag "GlucoseMeasurementParser", whichever parser
        // made the call.
        MPSLog.d("GlucoseMeasurementParser", "year:" + year);
        MPSLog.d("GlucoseMeasurementParser", "month:" + month);
        MPSLog.d("GlucoseMeasurementParser", "day:" + day);
        MPSLog.d("GlucoseMeasurementParser", "hours:" + hours);
        MPSLog.d("GlucoseMeasurementParser", "minutes:" + minutes);
        MPSLog.d("GlucoseMeasurementParser", "seconds:" + seconds);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hours, minutes, seconds);

        // The returned instant reflects the fields as read in the device's default time zone.
        return calendar.getTime();
    }
}
