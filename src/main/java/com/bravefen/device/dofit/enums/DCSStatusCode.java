/*
 * Defines one device-status selector, ALL with code 0.
 */
package com.bravefen.device.dofit.enums;

public enum DCSStatusCode {
    ALL(0);

    private final int code;

    DCSStatusCode(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Only 0 resolves, to ALL; any other value returns null.
     */
    public static DCSStatusCode get(int value) {
        for (DCSStatusCode code : DCSStatusCode.values()) {
            if (value == code.code()) {
                return code;
            }
        }

        return null;
    }
}
