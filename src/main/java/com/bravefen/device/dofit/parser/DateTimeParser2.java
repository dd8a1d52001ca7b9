/*
 * Decodes a packed date-time from a GATT value: a little-endian 16-bit year, then one byte each
 * for month, day, hour, minute and second, and in the second variant a signed zone byte. Both
 * methods build the Date through Calendar; the plain variant reads the fields in the phone's
 * default zone, the other in a fixed-offset zone built from the zone byte.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.utils.DFLog;
import com.bravefen.device.dofit.utils.DateUtils2;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeParser2 {

    /**
     * Reads bytes offset to offset+6; the year comes low byte first, so bytes 0x34 0x12 give
     * 0x1234.
     */
    public static Date parseDateTime(BluetoothGattCharacteristic characteristic, int offset) {
        int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2);
        int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 3);
        int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 4);
        int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 5);
        int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 6);

        Calendar calendar = Calendar.getInstance();
        // Wire months run 1 to 12 while Calendar months start at 0, so a month byte of 3 becomes 2
        // (Calendar.MARCH).
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    /**
     * Same layout as parseDateTime, plus a signed byte at offset+7 holding the zone offset in
     * quarter hours, e.g. 36 gives 9 hours.
     */
    public static Date parseDateTimeWithTimezone(BluetoothGattCharacteristic characteristic, int offset) {
        int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2);
        int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 3);
        int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 4);
        int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 5);
        int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 6);
        // Signed read, so a byte of 0xFC gives -4, which by the quarter-hour rule above is one
        // hour west of UTC.
        int timezoneOffset = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, offset + 7);

        Calendar calendar = Calendar.getInstance();
        // A zone without daylight saving gets the device's offset before the fields are set, so
        // those fields are read in that offset alone.
        TimeZone timezoneRaw = TimeZone.getTimeZone("UTC");
        timezoneRaw.setRawOffset(DateUtils2.hoursToMillis(timezoneOffset));
        calendar.setTimeZone(timezoneRaw);
        calendar.set(year, month - 1, day, hour, minute, second);

        // Logs the raw zone byte next to the millisecond offset actually applied, so the two can
        // be compared.
        DFLog.d("parseToDateWithTimezone", String.format(Locale.getDefault(), "timezoneOffset: %d, timezoneRaw: %d", timezoneOffset, timezoneRaw.getRawOffset()));

        // getTime yields an absolute instant; the custom zone only shapes how the fields were
        // read, not the Date returned.
        return calendar.getTime();
    }
}
