/*
 * Encodes control-point commands as an opcode byte followed by optional arguments and loads them
 * into the given characteristic. The overloads differ in their argument layout: no argument, one
 * byte, a byte plus a little-endian 16-bit value, a raw byte array, or an index byte plus UTF-8
 * text. Only the opcode-only overload, when called directly, requests the default write type. The
 * byte-array overload sets no write type and keeps whatever the characteristic already had.
 */
package com.bravefen.device.dofit.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.utils.StringUtils;

public class DeviceControlWriter {

    public static void writeDeviceControlPoint(BluetoothGattCharacteristic mode, int opCode) {
        // Sized first because setValue with an offset writes into the existing value array.
        mode.setValue(new byte[1]);
        mode.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        mode.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public static void writeDeviceControlPoint(BluetoothGattCharacteristic mode, int opCode, Integer value) {
        if (value == null) {
            // Delegates to the 1-byte form, but the write type set there is replaced by
            // no-response below.
            writeDeviceControlPoint(mode, opCode);
        } else {
            mode.setValue(new byte[2]);
            mode.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            mode.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        }
        mode.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    public static void writeDeviceControlPoint(BluetoothGattCharacteristic mode, int opCode, int value1, int value2) {
        mode.setValue(new byte[4]);
        mode.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        mode.setValue(value1, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        // Little-endian 16-bit value at bytes 2-3, so 300 becomes 0x2C, 0x01.
        mode.setValue(value2, BluetoothGattCharacteristic.FORMAT_UINT16, 2);
        mode.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    public static void writeDeviceControlPoint(BluetoothGattCharacteristic mode, int opCode, byte[] value) {
        // A null array throws here. No write type is set in this overload.
        mode.setValue(new byte[value.length+1]);
        mode.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int offset = 1;
        for(int i = 0 ; i < value.length ; i++, offset++) {
            mode.setValue(value[i], BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        }
    }

    public static void writeDeviceControlPoint(BluetoothGattCharacteristic mode, int opCode, int index, String username) {
        byte[] utf8 = StringUtils.toUtf8Bytes(username);
        byte[] buff = new byte[2 + utf8.length];

        // Masking keeps the low 8 bits, so opcode 0x1A3 is sent as 0xA3. The name is appended with
        // no length limit.
        buff[0] = (byte)(opCode & 0xFF);
        buff[1] = (byte)(index  & 0xFF);

        for(int i = 0 , offset = 2; i < utf8.length ; i++, offset++) {
            buff[offset] = utf8[i];
        }
        mode.setValue(buff);
        mode.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
