/*
 * Returns the whole characteristic value, from byte 0, decoded as a string.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

public class DeviceAddressParser {
	public static String parse(BluetoothGattCharacteristic characteristic) throws Exception {
		return characteristic.getStringValue(0);
	}
}
