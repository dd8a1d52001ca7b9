/*
 * Turns a characteristic's raw bytes into one integer level, or returns -1 when the value is null
 * or empty.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

public class BatteryLevelParser {
    public static int parse(android.bluetooth.BluetoothGattCharacteristic characteristic) throws Exception {
        byte[] data = characteristic.getValue();

        if (data != null && data.length > 0) {
            // Each byte becomes two uppercase hex digits in order, with the first byte most
            // significant. For example, bytes {0x00, 0x5A} give "005A", which parses in base 16 to
            // 90.
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data)
                stringBuilder.append(String.format("%02X", byteChar));

            String hexString = stringBuilder.toString();
            int val = Integer.parseInt(hexString, 16);
            return val;
        } else
            return -1;
    }
}
