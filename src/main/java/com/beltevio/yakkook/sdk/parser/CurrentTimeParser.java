/*
 * Helpers for the device's current-time data: a date-time read from offset 0 through
 * DateTimeParser, a signed hour byte for the local zone, and shifting a Date by whole hours.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.Date;

public class CurrentTimeParser {
	public static Date parseCurrentTime(BluetoothGattCharacteristic characteristic) throws Exception {
		return DateTimeParser.parseToDate(characteristic, 0);
	}

	public static int parseLocalTimeZone(BluetoothGattCharacteristic characteristic, int offset) throws Exception {
		return characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_SINT8,
				offset);
	}

	/**
	 * Adds the hours in a default-zone calendar; -9 moves the instant nine hours earlier.
	 */
	public static Date convertUTCTime(Date date, int hours) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.HOUR_OF_DAY, hours);

		return c.getTime();
	}
}
