/*
 * Packs one schedule entry into a 16-byte payload: counts and id at 0–7, minute, hour, date and
 * month at 8–11, then repeat-day bytes from offset 12. The repeat days arrive as a hex string that
 * the private helper turns into raw bytes.
 */
package com.beltevio.yakkook.sdk.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;

public class ScheduleWriter {
	public static void writeSchedule(BluetoothGattCharacteristic gattChar, ScheduleWriteInformation scheduleWriteInformation) throws Exception {
		byte[] arrayByte = new byte[16];
		// Setting a zeroed 16-byte value first fixes the length and clears any trailing repeat-day
		// bytes the hex string does not cover.
		gattChar.setValue(arrayByte);
		gattChar.setValue((scheduleWriteInformation.totalCount & 0xff), BluetoothGattCharacteristic.FORMAT_UINT16, 0);
		gattChar.setValue((scheduleWriteInformation.sequenceNumber & 0xff), BluetoothGattCharacteristic.FORMAT_UINT16, 2);
		gattChar.setValue((scheduleWriteInformation.scheduleId & 0xff), BluetoothGattCharacteristic.FORMAT_UINT32, 4);
		gattChar.setValue((byte)(scheduleWriteInformation.scheduleMinute & 0xff), BluetoothGattCharacteristic.FORMAT_UINT8, 8);
		gattChar.setValue((byte)(scheduleWriteInformation.scheduleHour & 0xff), BluetoothGattCharacteristic.FORMAT_UINT8, 9);
		gattChar.setValue((byte)(scheduleWriteInformation.scheduleDate & 0xff), BluetoothGattCharacteristic.FORMAT_UINT8, 10);
		gattChar.setValue((byte)(scheduleWriteInformation.scheduleMonth & 0xff), BluetoothGattCharacteristic.FORMAT_UINT8, 11);

		int start = 12;
		// Each pair of hex characters becomes one byte, so "7F" writes 0x7F at offset 12.
		byte[] repeatBytes = hexStringToByteArray(scheduleWriteInformation.scheduleDay);
		for(byte item : repeatBytes) {
			gattChar.setValue(item & 0xff, BluetoothGattCharacteristic.FORMAT_UINT8, start);
			start++;
		}
		gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

	/**
	 * Reads two characters per byte, high nibble first; an odd-length string makes the last
	 * charAt(i+1) throw, and Character.digit gives -1 for a non-hex character.
	 */
	private static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for(int i = 0; i < len; i += 2)
			data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i+1), 16));

		return data;
	}
}
