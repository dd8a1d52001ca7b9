/*
 * Maps the integer temperature-type codes read from a thermometer to named body sites, and maps
 * unknown codes to None.
 */
package com.beltevio.android.csmsrenewal.bluetooth.enums;

/*
 * This enumeration represents the temperature types in the Health
 * Thermometer service.
 */
public enum TemperatureTypes {
    Armpit(1),
    BodyGeneral(2),
    Ear(3),
    Finger(4),
    GastroInterstinalTract(5),
    Mouth(6),
    Rectum(7),
    Toe(8),
    TympanumEarDrum(9),
    None(-1);

    private final int code;

    TemperatureTypes(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * Checks each constant in turn. For example, get(3) returns Ear, while get(0) or get(12) falls
     * through to None.
     */
    public static TemperatureTypes get(int code) {
        for (TemperatureTypes type : TemperatureTypes.values()) {
            if (code == type.code()) {
                return type;
            }
        }
        return None;
    }
}
