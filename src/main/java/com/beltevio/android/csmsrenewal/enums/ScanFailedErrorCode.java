/*
 * Reasons a Bluetooth scan failed, as codes 0x01 to 0x06, with a lookup from a raw error code back
 * to a constant.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum ScanFailedErrorCode {

    SCAN_FAILED_ALREADY_STARTED(0x01),
    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(0x02),
    SCAN_FAILED_INTERNAL_ERROR(0x03),
    SCAN_FAILED_FEATURE_UNSUPPORTED(0x04),
    SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES(0x05),
    SCAN_FAILED_SCANNING_TOO_FREQUENTLY(0x06),
    ;

    private final int code;

    ScanFailedErrorCode(int code) { this.code = code; }

    public int code() { return code; }

    /**
     * A code with no match, such as 0, is reported as SCAN_FAILED_ALREADY_STARTED.
     */
    public static ScanFailedErrorCode get(int code) {
        for(ScanFailedErrorCode scanFailedErrorCode: values()) {
            if(code == scanFailedErrorCode.code()) return scanFailedErrorCode;
        }

        return SCAN_FAILED_ALREADY_STARTED;
    }
}
