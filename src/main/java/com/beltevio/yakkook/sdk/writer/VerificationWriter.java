/*
 * Writes a fixed four-byte payload when the given string is non-empty; for null or empty input it
 * leaves the characteristic untouched.
 */
package com.beltevio.yakkook.sdk.writer;

import android.bluetooth.BluetoothGattCharacteristic;

public class VerificationWriter {
	public static void write(BluetoothGattCharacteristic gattChar, String verification) throws Exception {
		if(verification == null || "".equals(verification)) {
		}
		else {
			byte[] arrayByte = new byte[4];
			arrayByte[0] = 0x59;
			arrayByte[1] = 0x30;
			arrayByte[2] = 0x30;
			arrayByte[3] = 0x31;
			
			gattChar.setValue(arrayByte);
			gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		}
	}
}
