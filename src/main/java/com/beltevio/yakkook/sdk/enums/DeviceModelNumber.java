/*
 * Holds the single known model, pairing its name with an app-side model code; both lookups compare
 * ignoring case and fall back to MPCHECK when nothing matches.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DeviceModelNumber {
	MPCHECK("MPCHECK", "MP-A100");

	private final String deviceName;
	private final String appCode;

	DeviceModelNumber(String deviceName, String appCode) {
		this.deviceName = deviceName;
		this.appCode = appCode;
	}

	public String deviceName() {
		return deviceName;
	}

	public String appCode() {
		return appCode;
	}

	public static DeviceModelNumber getByDeviceName(String deviceName) {
		for (DeviceModelNumber e : DeviceModelNumber.values()) {
			if (deviceName.equalsIgnoreCase(e.deviceName()))
				return e;
		}

		return MPCHECK;
	}

	/**
	 * An unmatched code, e.g. "MP-B200", still yields MPCHECK; a null code throws.
	 */
	public static DeviceModelNumber getByAppCode(String appCode) {
		for (DeviceModelNumber e : DeviceModelNumber.values()) {
			if (appCode.equalsIgnoreCase(e.appCode()))
				return e;
		}

		return MPCHECK;
	}
}
