/*
 * Permission groups the app asks for, coded 0 to 8, where ALL is 0.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum PermissionType {

    ALL(0),
    FOREGROUND_LOCATION(1),
    BACKGROUND_LOCATION(2),
    BLUETOOTH(3),
    VOICE(4),
    BAND(5),
    IMAGE_ATTACHED(6),
    CAMERA(7),
    STORAGE(8),
    ;

    private final int code;

    PermissionType(int code) { this.code = code; }

    public int code() { return code; }

    /**
     * Unmatched codes fall back to ALL, the same constant that code 0 gives.
     */
    public static PermissionType get(int code) {
        for(PermissionType type: values()) {
            if(code == type.code()) return type;
        }

        return ALL;
    }
}
