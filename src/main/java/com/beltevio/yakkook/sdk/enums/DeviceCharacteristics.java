/*
 * Names the GATT characteristics the SDK uses by 16-bit short UUID, written as four hex digits;
 * the 2a.. values are Bluetooth SIG assigned numbers, such as 2a19 for battery level.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DeviceCharacteristics {
	BATTERY_LEVEL("2a19"),

	DATE_TIME_CURRENTTIME("ef11"),
	DATE_TIME_ZONE("ef12"),

	DEVICE_INFO_MANUFACTURER_NAME("2a29"),
	DEVICE_INFO_MODEL_NUMBER("2a24"),
	DEVICE_INFO_SERIAL_NUMBER("2a25"),
	DEVICE_INFO_HARDWARE_REVISION("2a27"),
	DEVICE_INFO_FIRMWARE_REVISION("2a26"),
	DEVICE_INFO_SOFTWARE_REVISION("2a28"),

	CHECKER_DEVICE_CONTROL("ee01"),
	CHECKER_DEVICE_SCHEDULE("ee02"),
	CHECKER_DEVICE_HISTORY("ee03"),
	CHECKER_DEVICE_VERIFICATION("ee04");

	private final String code;

	DeviceCharacteristics(String code) {
		this.code = code;
	}

	public String code() {
		return code;
	}

	/**
	 * Compares ignoring case, so "2A19" finds BATTERY_LEVEL; returns null on no match, and a null
	 * code throws because it is the receiver of equalsIgnoreCase.
	 */
	public static DeviceCharacteristics get(String code) {
		for (DeviceCharacteristics e : DeviceCharacteristics.values()) {
			if (code.equalsIgnoreCase(e.code()))
				return e;
		}

		return null;
	}
}
