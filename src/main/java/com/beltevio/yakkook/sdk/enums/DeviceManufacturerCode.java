/*
 * Holds the single known manufacturer, pairing its reported name with an app code; both lookups
 * compare ignoring case and fall back to MPS, so they never return null.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DeviceManufacturerCode {
	MPS("MEDIPLUS SOLUTION", "1000");

	private final String deviceName;
	private final String appCode;

	DeviceManufacturerCode(String deviceName, String appCode) {
		this.deviceName = deviceName;
		this.appCode = appCode;
	}

	public String deviceName() {
		return deviceName;
	}

	public String appCode() {
		return appCode;
	}

	/**
	 * A null name throws, since it is the receiver of equalsIgnoreCase.
	 */
	public static DeviceManufacturerCode getByDeviceName(String deviceName) {
		for (DeviceManufacturerCode e : DeviceManufacturerCode.values()) {
			if (deviceName.equalsIgnoreCase(e.deviceName()))
				return e;
		}

		return MPS;
	}

	public static DeviceManufacturerCode getByAppCode(String appCode) {
		for (DeviceManufacturerCode e : DeviceManufacturerCode.values()) {
			if (appCode.equalsIgnoreCase(e.appCode()))
				return e;
		}

		return MPS;
	}
}
