/*
 * Decodes schedule records from a characteristic into newly created information objects. The write
 * form packs an identifier, a time, a date and four day bytes; the read form packs a date-time.
 * Both begin with the total count and sequence number as signed 16-bit values at bytes 0 and 2.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;
import com.beltevio.yakkook.sdk.utils.MPSLog;

public class ScheduleParser {
	public static ScheduleWriteInformation parseWriteSchedule(BluetoothGattCharacteristic characteristic) throws Exception {
		ScheduleWriteInformation scheduleInformation = new ScheduleWriteInformation();

		scheduleInformation.totalCount =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 0);
		scheduleInformation.sequenceNumber =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 2);
		// Bytes 4 to 7 hold the identifier as a signed 32-bit value; bytes 8 to 11 follow as
		// single signed bytes in the order minute, hour, date, month.
		scheduleInformation.scheduleId =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT32, 4);

		scheduleInformation.scheduleMinute =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 8);

		scheduleInformation.scheduleHour =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 9);

		scheduleInformation.scheduleDate =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 10);

		scheduleInformation.scheduleMonth =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 11);

		// Bytes 12 to 15 are read unsigned and joined as lowercase hex, so 01 00 00 80 gives
		// "01000080"; the string is always eight characters.
		int offset = 12;
		String scheduleDay = "";

		// Four day bytes, each appended as hex
		for (int i = 0; i < 4; i++) {
			scheduleDay += String.format("%02x",
					characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
			offset++;
		}

		scheduleInformation.scheduleDay = scheduleDay;

		return scheduleInformation;
	}

	public static ScheduleReadInformation parseReadSchedule(BluetoothGattCharacteristic characteristic) throws Exception {
		ScheduleReadInformation scheduleInformation = new ScheduleReadInformation();

		scheduleInformation.totalCount =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 0);
		scheduleInformation.sequenceNumber =
				characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 2);

		// Year is a little-endian unsigned 16-bit value at bytes 4 and 5, followed by single bytes
		// for month, day, hour, minute and second at 6 to 10; month is stored as sent, not shifted
		// to Calendar's numbering.
		int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 4);
		int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
		int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
		int hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
		int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
		int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10);

		MPSLog.d("----------> " + scheduleInformation.sequenceNumber + "/" + scheduleInformation.totalCount + " -- "
		+ year + "." + month + "." + day + " " + hours + ":" + minute + ":" + second);
		scheduleInformation.year = year;
		scheduleInformation.month = month;
		scheduleInformation.day = day;
		scheduleInformation.hours = hours;
		scheduleInformation.minutes = minute;
		scheduleInformation.seconds = second;

		return scheduleInformation;
	}
}
