/*
 * Kinds of Bluetooth health devices, told apart by constant only, with no numeric code.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum BluetoothDeviceTypes {
    ACTIVITY_TRACKER,
    HEART_RATE_MONITOR,
    BLOOD_PRESSURE_MONITOR,
    GLUCOSE_METER,
    WEIGHT_SCALE,
    YAKOOK,
    HEALTH_THERMOMETER
    ;
}
