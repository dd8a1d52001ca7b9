/*
 * Maps device-control result numbers to constants, adding a negative local code for results that
 * match nothing listed.
 */
package com.bravefen.device.dofit.enums;

public enum DCSReturnCode {
    SUCCESS(0),
    UNKNOWN_COMMAND(0x2c),
    INVALID_COMMAND(0x29),
    INVALID_OPTION(0x2a),
    OPERATION_FAILED(0x32),
    TOO_LOW_POWER(0x15),
    INSUFFICIENT_MEMORY(0x16),
    HEART_RATE_MEASURING_NOW(0x21),
    KEEP_SUCCESS(0x0b),
    UNDEFINED_ERROR(0x63),
    // LOCAL
    NO_RETURN_DATA(-0x63);

    private final int code;

    DCSReturnCode(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Falls back to NO_RETURN_DATA rather than null, so get(0x0b) gives KEEP_SUCCESS and get(0x30)
     * gives NO_RETURN_DATA.
     */
    public static DCSReturnCode get(int value) {
        for (DCSReturnCode code : DCSReturnCode.values()) {
            if (value == code.code()) {
                return code;
            }
        }

        return NO_RETURN_DATA;
    }
}
