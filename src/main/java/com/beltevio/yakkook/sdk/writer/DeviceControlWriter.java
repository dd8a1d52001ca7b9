/*
 * Builds command payloads for a control characteristic. Each method replaces the value with a
 * buffer of fixed or string-derived length and fills it from offset 0. Each also sets the
 * no-response write type, but none sends the payload.
 */
package com.beltevio.yakkook.sdk.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.utils.MPSLog;
import com.bravefen.device.dofit.utils.StringUtils;

public class DeviceControlWriter {

	public static void writeDeviceControlPoint(BluetoothGattCharacteristic gattChar, int opCode) throws Exception {
		// Resetting the value first sets the payload length; the offset write that follows needs a
		// buffer that already holds that offset.
		gattChar.setValue(new byte[1]);
		gattChar.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

	public static void writeDeviceControlPoint(BluetoothGattCharacteristic gattChar, int opCode, int value) throws Exception {
		gattChar.setValue(new byte[2]);
		gattChar.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		gattChar.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

	public static void writeDeviceControlPoint(BluetoothGattCharacteristic gattChar, int opCode, int value, int count) throws Exception {
		// Layout: opcode at 0, value at 1, and count as an unsigned 16-bit little-endian field at
		// 2–3.
		gattChar.setValue(new byte[4]);
		gattChar.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		gattChar.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		gattChar.setValue(count, BluetoothGattCharacteristic.FORMAT_UINT16, 2);
		gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

	public static void writeDeviceControlPoint(BluetoothGattCharacteristic gattChar, int opCode, int value, String strUrl) throws Exception {
		// Byte order is opcode, value, then the UTF-8 bytes; for a two-byte string the payload is
		// four bytes.
		byte[] urlBytes = StringUtils.toUtf8Bytes(strUrl);

		byte[] descriptorValue = new byte[urlBytes.length + 2];
		// Masking keeps only the low 8 bits, so 0x1FF becomes 0xFF.
		descriptorValue[0] = (byte)(opCode & 0xff);
		descriptorValue[1] = (byte)(value & 0xff);

		int descPos = 2;
		for(int i = 0; i < urlBytes.length; ++i) {
			descriptorValue[descPos] = urlBytes[i];
			descPos++;
		}
		gattChar.setValue(descriptorValue);
		gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

    public static void writeRegisterUser(BluetoothGattCharacteristic gattChar, int userId, int age, String name) throws Exception {
		// Logs the user id, age and name before encoding.
		MPSLog.d("----->> " + userId + "," + age + "," + name);
        byte[] nameBytes = StringUtils.toUtf8Bytes(name);

        // Three header bytes precede the name: user id at 0, age at 1, and byte 2 left at zero,
        // since copying starts at index 3.
        byte[] descriptorValue = new byte[nameBytes.length + 3];
        descriptorValue[0] = (byte)(userId & 0xff);
        descriptorValue[1] = (byte)(age & 0xff);

        int descPos = 3;
        for(int i = 0; i < nameBytes.length; ++i) {
            descriptorValue[descPos] = nameBytes[i];
            descPos++;
        }
        gattChar.setValue(descriptorValue);
        gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

}
