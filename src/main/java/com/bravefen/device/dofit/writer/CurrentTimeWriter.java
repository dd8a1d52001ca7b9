/*
 * Fills time-related characteristics with binary values ready for a GATT write with response. The
 * date and time take 7 bytes, laid out as year, month, day, hour, minute and second. The time zone
 * takes a single signed byte.
 */
package com.bravefen.device.dofit.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.Date;

public class CurrentTimeWriter {

    public static void writeCurrentTime(BluetoothGattCharacteristic currentTime, Date date) {

        // Starts from the current time, so a null date sends "now" and any other date replaces it.
        Calendar currentDate = Calendar.getInstance();
        if (date != null) {
            currentDate.setTime(date);
        }

        // initialize with zeros
        currentTime.setValue(new byte[7]);

        // write 'Year' as uint16
        currentTime.setValue((currentDate.get(Calendar.YEAR)),
                BluetoothGattCharacteristic.FORMAT_UINT16, 0);

        // write 'Month' as uint8
        currentTime.setValue((currentDate.get(Calendar.MONTH) + 1),
                BluetoothGattCharacteristic.FORMAT_UINT8, 2);

        // write 'Day' as uint8
        currentTime.setValue(currentDate.get(Calendar.DATE),
                BluetoothGattCharacteristic.FORMAT_UINT8, 3);

        // write 'Hours' as uint8
        currentTime.setValue(currentDate.get(Calendar.HOUR_OF_DAY),
                BluetoothGattCharacteristic.FORMAT_UINT8, 4);

        // write 'Minutes' as uint8
        currentTime.setValue(currentDate.get(Calendar.MINUTE),
                BluetoothGattCharacteristic.FORMAT_UINT8, 5);

        // write 'Seconds' as uint8
        currentTime.setValue(currentDate.get(Calendar.SECOND),
                BluetoothGattCharacteristic.FORMAT_UINT8, 6);

        // The offset writes above only fill an existing array, which is why the value was first
        // sized to seven zero bytes. The year is two little-endian bytes. The month gets 1 added
        // because Calendar counts months from 0, so March (2) is sent as 3.
        currentTime.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public static void writeLocalTimeZone(BluetoothGattCharacteristic localTimeZone, int timeZone) {
        // Signed 8-bit, so a negative value such as -5 is stored as 0xFB.
        localTimeZone.setValue((timeZone),
                BluetoothGattCharacteristic.FORMAT_SINT8, 0);
        localTimeZone.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }
}
