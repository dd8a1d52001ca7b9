/*
 * Maps notification category numbers to constants and back through code() and get().
 */
package com.bravefen.device.dofit.enums;

public enum ANSCategoryCode {
    PHONE_RINGING(0),
    PHONE_HANGUP(1),
    SMS(2),
    KAKAOTALK(3),
    MASTER_REPLY(4),
    MEDICINE(5),
    NO_SMOKE(6),
    NOTE(7),
    CN_MASTER_REPLY(0x0e),
    CN_MEDICINE(0x0f),
    CN_NO_SMOKE(0x10),
    CN_NOTE(0x11),
    CN_MASTER_REPLY_HEX(0x14),
    CN_MEDICINE_HEX(0x15),
    CN_NO_SMOKE_HEX(0x16),
    CN_NOTE_HEX(0x17),;

    private final int code;

    ANSCategoryCode(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Scans the constants in declaration order and returns null when no code matches, so get(3)
     * gives KAKAOTALK and get(8) gives null.
     */
    public static ANSCategoryCode get(int value) {
        for (ANSCategoryCode code : ANSCategoryCode.values()) {
            if (value == code.code()) {
                return code;
            }
        }

        return null;
    }
}
