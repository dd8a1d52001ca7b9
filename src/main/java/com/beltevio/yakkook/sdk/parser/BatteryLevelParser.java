/*
 * Reads a battery-level characteristic and returns its bytes as one unsigned number, or -1 when
 * the value is null or empty.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

public class BatteryLevelParser {
	public static int parse(BluetoothGattCharacteristic characteristic) throws Exception {
		byte[] bytes = characteristic.getValue();

		int batteryLevel;

		if (bytes != null && bytes.length > 0) {
			StringBuilder stringBuilder = new StringBuilder(
					bytes.length);

			// Each byte becomes two hex digits with the first byte most significant, so {0x00,
			// 0x64} gives "0064", which is 100.
			for (byte byteChar : bytes) {
				stringBuilder.append(String.format("%02X", byteChar));
			}

			batteryLevel = Integer.parseInt(stringBuilder.toString(), 16);
		} else {
			batteryLevel = -1;
		}

		return batteryLevel;
	}
}
