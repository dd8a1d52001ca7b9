package com.beltevio.android.csmsrenewal.bluetooth.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and Time Writer class
 *
 * A helper class to write the Date and Time characteristic for the Weight Scale.
 */
public class DateTimeWriter {
    /**
     * Write value to the Date and Time Characteristic
     * This will write in the Date and Time format
     *
     * @param characteristic The target Date and Time characteristic
     * @param date The date that needs to be sent over (send null for current date)
     */
    public static void writeDatetime(BluetoothGattCharacteristic characteristic, Date date) throws Exception {
        // Starts from the device's current time; it is replaced only when a date is given.
        Calendar currentDate = Calendar.getInstance();

        if(date != null) {
            currentDate.setTime(date);
        }

        // Sizes the buffer first so the offset writes below land inside it; the year takes bytes
        // 0-1, then one byte each for month, day, hour, minute, second.
        characteristic.setValue(new byte[7]);                                // 7 bytes
        characteristic.setValue(currentDate.get(Calendar.YEAR), BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        // Calendar months run 0-11, so January is sent as 1.
        characteristic.setValue(currentDate.get(Calendar.MONTH) + 1, BluetoothGattCharacteristic.FORMAT_UINT8, 2); // inc by 1 as its indexed by 0
        characteristic.setValue(currentDate.get(Calendar.DAY_OF_MONTH), BluetoothGattCharacteristic.FORMAT_UINT8, 3);
        characteristic.setValue(currentDate.get(Calendar.HOUR_OF_DAY), BluetoothGattCharacteristic.FORMAT_UINT8, 4);
        characteristic.setValue(currentDate.get(Calendar.MINUTE), BluetoothGattCharacteristic.FORMAT_UINT8, 5);
        characteristic.setValue(currentDate.get(Calendar.SECOND), BluetoothGattCharacteristic.FORMAT_UINT8, 6);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
