/*
 * Translates step types between the device's numeric code and the app's string code. Each get()
 * overload searches one side of the pair.
 */
package com.bravefen.device.dofit.enums;

public enum StepFormCode {
    NORMAL(0x00, "1701"),
    BRISK(0x01, "1702"),
    RUN(0x02, "1703"),
    /**
     * NO_TYPE still round-trips: device code 3 maps to app code "0000" and back.
     */
    NO_TYPE(0x03, "0000"),;

    private final int deviceCode;
    private final String appCode;

    StepFormCode(int deviceCode, String appCode) {
        this.deviceCode = deviceCode;
        this.appCode = appCode;
    }

    public int deviceCode() {
        return this.deviceCode;
    }

    public String appCode() {
        return this.appCode;
    }

    /**
     * Looks up by device code, so get(0x01).appCode() yields "1702"; unknown codes return null.
     */
    public static StepFormCode get(int value) {
        for (StepFormCode code : StepFormCode.values()) {
            if (value == code.deviceCode()) {
                return code;
            }
        }

        return null;
    }

    /**
     * Looks up by app code, ignoring case; the argument must be non-null, and get("1703") gives
     * RUN.
     */
    public static StepFormCode get(String value) {
        for (StepFormCode code : StepFormCode.values()) {
            if (value.equalsIgnoreCase(code.appCode())) {
                return code;
            }
        }

        return null;
    }
}
