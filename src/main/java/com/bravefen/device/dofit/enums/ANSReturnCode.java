/*
 * Maps notification result numbers to constants, with a local fallback for values the device does
 * not define.
 */
package com.bravefen.device.dofit.enums;

public enum ANSReturnCode {
    SUCCESS(0),
    UNKNOWN_CATEGORY(0x2c),
    INVALID_CONTENT(0x2a),
    OPERATION_FAILED(0x32),
    TOO_LOW_POWER(0x15),
    UNDEFINED_ERROR(0x63),
    // LOCAL
    NO_RETURN_DATA(-0x63);

    private final int code;

    ANSReturnCode(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Never returns null: get(0x2a) gives INVALID_CONTENT, while an unlisted value such as 0x40
     * gives NO_RETURN_DATA.
     */
    public static ANSReturnCode get(int value) {
        for (ANSReturnCode code : ANSReturnCode.values()) {
            if (value == code.code()) {
                return code;
            }
        }

        return NO_RETURN_DATA;
    }
}
