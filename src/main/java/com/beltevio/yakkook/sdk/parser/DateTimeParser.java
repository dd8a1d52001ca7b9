/*
 * Decodes a date-time from a GATT characteristic at a given offset: a little-endian unsigned
 * 16-bit year, then one unsigned byte each for the 1-based month, day, hour, minute and second.
 * The three decoders repeat the same reads and return formatted text, a Date in the default time
 * zone, or a Date in a zone built from a signed eighth byte; they share no state.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.utils.MPSDateUtil;
import com.beltevio.yakkook.sdk.utils.MPSLog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeParser {
	public static String parse(BluetoothGattCharacteristic characteristic) throws Exception {
		return parseToString(characteristic, 0);
	}

	public static String parseToString(BluetoothGattCharacteristic characteristic, int offset) throws Exception {
		// Needs at least seven bytes from offset; a shorter value makes getIntValue return null,
		// which throws when unboxed into int.
		int year = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT16,
				offset);

		int month = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 2);

		int day = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 3);

		int hours = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 4);

		int minute = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 5);

		int second = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 6);

		// Month is shifted to Calendar's zero-based numbering; milliseconds are not reset by set,
		// so they keep the value taken when getInstance ran.
		Calendar calendar = Calendar.getInstance();
		calendar.set(
				year,
				month - 1,
				day,
				hours,
				minute,
				second);


		// Locale.US keeps month names English; the day is unpadded while hour, minute and second
		// get two digits, so 9:05:03 shows as 09:05:03.
		return String.format(Locale.US,
				"%1$te %1$tb %1$tY, %1$tH:%1$tM:%1$tS",
				calendar);
	}

	public static Date parseToDate(BluetoothGattCharacteristic characteristic, int offset) throws Exception {
		int year = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT16,
				offset);

		int month = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 2);

		int day = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 3);

		int hours = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 4);

		int minute = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 5);

		int second = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 6);

		Calendar calendar = Calendar.getInstance();
		calendar.set(
				year,
				month - 1,
				day,
				hours,
				minute,
				second);

		return calendar.getTime();
	}

	public static Date parseToDateWithTimezone(BluetoothGattCharacteristic characteristic, int offset) throws Exception {
		int year = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT16,
				offset);

		int month = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 2);

		int day = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 3);

		int hours = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 4);

		int minute = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 5);

		int second = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8,
				offset + 6);

		// The eighth byte is signed, so 0xF7 reads as -9; MPSDateUtil turns it into the raw offset
		// set on the zone below.
		int timezoneOffset = characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_SINT8,
				offset + 7);

		Calendar calendar = Calendar.getInstance();
		// The raw offset is set on a zone object without daylight saving, not on the process-wide
		// default.
		TimeZone timeZone = TimeZone.getTimeZone("UTC");

		int timezoneRaw = MPSDateUtil.getTimeZoneRawOffset(timezoneOffset);

		timeZone.setRawOffset(timezoneRaw);

		// The zone is attached before the fields are set, so getTime reads them as local time of
		// that zone rather than of the default zone.
		calendar.setTimeZone(timeZone);
		calendar.set(
				year,
				month - 1,
				day,
				hours,
				minute,
				second);

		// Logs the received byte next to the offset actually stored on the zone.
		MPSLog.d("parseToDateWithTimezone", String.format(Locale.getDefault(),
				"timezoneOffset: %d, timezoneRaw: %d",
				timezoneOffset,
				timeZone.getRawOffset()));

		return calendar.getTime();
	}

}
