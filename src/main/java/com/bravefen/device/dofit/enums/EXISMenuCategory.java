/*
 * Holds one menu category, EX_START with code 1.
 */
package com.bravefen.device.dofit.enums;

public enum EXISMenuCategory {
    EX_START(1);

    private final int code;

    EXISMenuCategory(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Only 1 resolves, to EX_START; anything else returns null.
     */
    public static EXISMenuCategory get(int value) {
        for (EXISMenuCategory category : EXISMenuCategory.values()) {
            if (value == category.code()) {
                return category;
            }
        }

        return null;
    }
}
