package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Hex Value parser
 * Hex value to integer value
 *
 */
public class HexValueParser {

    /**
     * Parse hex value
     *
     * @param characteristic GATT characteristic
     * @return hex value
     */
    public static int parseHexValue(BluetoothGattCharacteristic characteristic) {
        // Returns -1 when the value is null or empty.
        int hexValue = -1;
        final byte[] value = characteristic.getValue();

        if (value != null && value.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(value.length);

            for(byte byteChar : value) {
                stringBuilder.append(String.format("%02X", byteChar));
            }

            String stringValue = stringBuilder.toString();
            // parseInt overflows past 0x7FFFFFFF, so a value of four bytes with the top bit set,
            // or any value over four bytes, throws NumberFormatException. Bytes are read
            // big-endian, e.g. {0x01, 0x02} gives 0x0102 = 258.
            hexValue = Integer.parseInt(stringValue, 16);
        }

        return hexValue;
    }

}
