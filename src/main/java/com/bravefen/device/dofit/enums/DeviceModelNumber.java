/*
 * Pairs a device-reported model name with the app's code for that model. The lookups run in both
 * directions, ignore case, return null when nothing matches, and need a non-null argument.
 */
package com.bravefen.device.dofit.enums;

public enum DeviceModelNumber {
    NEOFIT_FIRST("nRF51", "3302");

    private final String deviceName;
    private final String appCode;

    DeviceModelNumber(String deviceName, String appCode) {
        this.deviceName = deviceName;
        this.appCode = appCode;
    }

    public String deviceName() {
        return this.deviceName;
    }


    public String appCode() {
        return this.appCode;
    }

    /**
     * "NRF51" matches too, because the comparison ignores case.
     */
    public static DeviceModelNumber getByDeviceName(String deviceName) {
        for (DeviceModelNumber number : DeviceModelNumber.values()) {
            if (deviceName.equalsIgnoreCase(number.deviceName())) {
                return number;
            }
        }

        return null;
    }


    /**
     * getByAppCode("3302") gives NEOFIT_FIRST; other codes give null.
     */
    public static DeviceModelNumber getByAppCode(String appCode) {
        for (DeviceModelNumber number : DeviceModelNumber.values()) {
            if (appCode.equalsIgnoreCase(number.appCode())) {
                return number;
            }
        }

        return null;
    }
}
