/*
 * Returns the whole characteristic value decoded as a string from byte 0, such as a model number.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Parses Device Information Serivce data.
 */
public class DeviceInformationParser {

    public static String parse(BluetoothGattCharacteristic characteristic) throws Exception {
        String modelNumberString = characteristic.getStringValue(0);

        return modelNumberString;
    }

}
