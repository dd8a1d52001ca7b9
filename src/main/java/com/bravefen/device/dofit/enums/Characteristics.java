/*
 * Names GATT characteristics by their 16-bit short codes, written as four lowercase hex digits.
 * The first entries are Bluetooth standard characteristics, from the Device Information Service
 * plus heart-rate measurement and battery level. The custom "ef" codes are grouped by service, and
 * get() turns a short code back into a constant.
 */
package com.bravefen.device.dofit.enums;

public enum Characteristics {
    // Standard - DIS
    DEVICE_INFO_MANUFACTURER_NAME("2a29"),
    DEVICE_INFO_MODEL_NUMBER("2a24"),
    DEVICE_INFO_SERIAL_NUMBER("2a25"),
    DEVICE_INFO_HARDWARE_REVISION("2a27"),
    DEVICE_INFO_FIRMWARE_REVISION("2a26"),
    DEVICE_INFO_SOFTWARE_REVISION("2a28"),

    // Standard
    HEART_RATE_MEASUREMENT("2a37"),
    BATTERY_LEVEL("2a19"),

    // Custom
    // UIS
    UIS_FIRST_NAME("ef21"),
    UIS_LAST_NAME("ef22"),
    UIS_USER_ID("ef23"),
    UIS_BODY_INFORMATION("ef24"),
    UIS_HEART_RATE_INFORMATION("ef25"),
    UIS_USER_SETTING_INFORMATION("ef26"),

    // CTS
    CTS_CURRENT_TIME("ef11"),
    CTS_LOCAL_TIME_ZONE("ef12"),

    // ANS
    ANS_NOTIFICATION_INFORMATION("ef31"),

    // AIS
    AIS_ACTIVITY_INFORMATION("ef41"),
    AIS_ACTIVITY_TEST_DATA("ef4f"),   // FOR TEST

    // DCS
    DCS_DEVICE_STATUS_CURRENT("ef51"),
    DCS_DEVICE_CONTROL_POINT("ef52"),

    // HDS
    HDS_DAILY_HISTORY("ef61"),
    ;

    private final String code;

    Characteristics(String code) {
        this.code = code;
    }

    public String code() {
        return this.code;
    }

    /**
     * Matching ignores case, so "2A37" finds HEART_RATE_MEASUREMENT; value must be non-null, and
     * an unknown code returns null.
     */
    public static Characteristics get(String value) {
        for (Characteristics characteristics : Characteristics.values()) {
            if (value.equalsIgnoreCase(characteristics.code())) {
                return characteristics;
            }
        }

        return null;
    }
}
