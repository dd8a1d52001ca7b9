package com.beltevio.android.csmsrenewal.bluetooth.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.Date;

/**
 * Class to help pre-format values that need to be written for Xiaomi Scale.
 *
 * A helper class to write the current date and time for the Weight Scale.
 */

public class MiScaleCurrentTimeWriter {
    /**
     * Write value to the current time characteristic
     *
     * @param characteristic The target current time characteristic
     * @param date The date that needs to be sent over (send NULL for current date)
     */
    public static void writeCurrentTime(BluetoothGattCharacteristic characteristic, Date date) throws Exception{
        // Uses the current time unless a date is supplied.
        Calendar currentDate = Calendar.getInstance();

        if(date != null) {
            currentDate.setTime(date);
        }

        // Same date and time layout as the seven-byte form in bytes 0-6, followed by three fixed
        // trailing bytes.
        characteristic.setValue(new byte[10]);  // 10 bytes
        characteristic.setValue(currentDate.get(Calendar.YEAR), BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        characteristic.setValue(currentDate.get(Calendar.MONTH) + 1, BluetoothGattCharacteristic.FORMAT_UINT8, 2);  // inc by 1 as its indexed by 0
        characteristic.setValue(currentDate.get(Calendar.DAY_OF_MONTH), BluetoothGattCharacteristic.FORMAT_UINT8, 3);
        characteristic.setValue(currentDate.get(Calendar.HOUR_OF_DAY), BluetoothGattCharacteristic.FORMAT_UINT8, 4);
        characteristic.setValue(currentDate.get(Calendar.MINUTE), BluetoothGattCharacteristic.FORMAT_UINT8, 5);
        characteristic.setValue(currentDate.get(Calendar.SECOND), BluetoothGattCharacteristic.FORMAT_UINT8, 6);
        // Fixed values in bytes 7-9, written the same way on every call.
        characteristic.setValue(0x03, BluetoothGattCharacteristic.FORMAT_UINT8, 7);
        characteristic.setValue(0x00, BluetoothGattCharacteristic.FORMAT_UINT8, 8);
        characteristic.setValue(0x00, BluetoothGattCharacteristic.FORMAT_UINT8, 9);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
