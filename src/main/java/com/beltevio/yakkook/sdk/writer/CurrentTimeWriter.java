/*
 * Encodes time values into a GATT characteristic's buffer and picks its write type; nothing here
 * sends them. writeCurrentTime replaces the whole value with seven bytes, while writeLocalTimeZone
 * overwrites only the first byte of the value already there.
 */
package com.beltevio.yakkook.sdk.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.Date;

public class CurrentTimeWriter {
	public static void writeCurrentTime(BluetoothGattCharacteristic gattChar, Date setDate) throws Exception {
		// A null date leaves the calendar at the current local time.
		Calendar cal = Calendar.getInstance();
		if (setDate != null) {
			cal.setTime(setDate);
		}

		// Zeroing seven bytes first gives the offset writes below a buffer to land in: year at
		// 0–1, then month, day, hour, minute and second at 2–6.
		byte[] arrayByte = new byte[7];
		gattChar.setValue(arrayByte);
		gattChar.setValue(cal.get(Calendar.YEAR), BluetoothGattCharacteristic.FORMAT_UINT16, 0);
		// Calendar months start at 0, so March (2) goes out as 3.
		gattChar.setValue(cal.get(Calendar.MONTH)+1, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
		gattChar.setValue(cal.get(Calendar.DAY_OF_MONTH), BluetoothGattCharacteristic.FORMAT_UINT8, 3);
		gattChar.setValue(cal.get(Calendar.HOUR_OF_DAY), BluetoothGattCharacteristic.FORMAT_UINT8, 4);
		gattChar.setValue(cal.get(Calendar.MINUTE), BluetoothGattCharacteristic.FORMAT_UINT8, 5);
		gattChar.setValue(cal.get(Calendar.SECOND), BluetoothGattCharacteristic.FORMAT_UINT8, 6);
		gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

	public static void writeLocalTimeZone(BluetoothGattCharacteristic gattChar, int localTimeZone) throws Exception{
		// Writes one signed byte at offset 0 without resizing the value, so a larger value keeps
		// its other bytes.
		gattChar.setValue(localTimeZone, BluetoothGattCharacteristic.FORMAT_SINT8, 0);
	}
}
