/*
 * Pairs a manufacturer name as reported by the device with the code the app uses for it. The two
 * lookups run in opposite directions, both ignoring case. Each returns null when nothing matches,
 * and each needs a non-null argument.
 */
package com.bravefen.device.dofit.enums;

public enum DeviceManufacturerCode {
    DASAN("DASAN", "3003");

    private final String deviceName;
    private final String appCode;

    DeviceManufacturerCode(String deviceName, String appCode) {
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
     * With the single entry, "dasan" or "DASAN" gives DASAN, and any other name gives null.
     */
    public static DeviceManufacturerCode getByDeviceName(String deviceName) {
        for (DeviceManufacturerCode code : DeviceManufacturerCode.values()) {
            if (deviceName.equalsIgnoreCase(code.deviceName())) {
                return code;
            }
        }

        return null;
    }


    /**
     * Compares against appCode, so getByAppCode("3003") gives DASAN.
     */
    public static DeviceManufacturerCode getByAppCode(String appCode) {
        for (DeviceManufacturerCode code : DeviceManufacturerCode.values()) {
            if (appCode.equalsIgnoreCase(code.appCode())) {
                return code;
            }
        }

        return null;
    }
}
