/*
 * Fills a GATT characteristic with fixed command bytes and marks it for write without response.
 * The methods only prepare the value, so the caller still has to send the characteristic. Each
 * method first replaces the value with a zeroed array of the command's length, then sets one
 * unsigned byte at each offset.
 */
package com.beltevio.android.csmsrenewal.bluetooth.writer;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Class to help pre-format values that need to be written for Xiaomi Scale.
 */

public class MiScaleControlPointWriter {
    /**
     * request for number of records to be sent over.
     *
     * @param characteristic Control Point characteristic
     */
    public static void requestNumberOfRecords(BluetoothGattCharacteristic characteristic) throws Exception{
        // The command is five bytes: one lead byte followed by four bytes of 0xFF.
        characteristic.setValue(new byte[5]);
        characteristic.setValue(0x01, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        characteristic.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        characteristic.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
        characteristic.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
        characteristic.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 4);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    public static void requestHistoryData(BluetoothGattCharacteristic characteristic) throws Exception{
        // The whole command is a single byte holding 0x02, and deleteAllData has the same shape
        // with 0x03.
        characteristic.setValue(new byte[1]);
        characteristic.setValue(0x02, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    public static void deleteAllData(BluetoothGattCharacteristic characteristic) throws Exception{
        characteristic.setValue(new byte[1]);
        characteristic.setValue(0x03, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
