/*
 * Maps integer unit codes to Celsius or Fahrenheit. get scans the constants and returns Unknown
 * for any code not listed, such as 2.
 */
package com.beltevio.android.csmsrenewal.bluetooth.enums;

public enum TemperatureUnits {
    Celsius(0),
    Fahrenheit(1),
    Unknown(-1);

    private final int code;

    TemperatureUnits(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static TemperatureUnits get(int code) {
        for (TemperatureUnits type : TemperatureUnits.values()) {
            if (code == type.code()) {
                return type;
            }
        }
        return Unknown;
    }
}
