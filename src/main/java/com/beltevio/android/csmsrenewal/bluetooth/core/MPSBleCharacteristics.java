/*
 * Enumerates the GATT characteristics the Bluetooth code works with, each paired with its 16-bit
 * short UUID string. Most codes are taken from MPSGattAttributes, and some are written inline. get
 * maps a short UUID string back to its constant, so callers can compare enum values instead of
 * strings.
 */
package com.beltevio.android.csmsrenewal.bluetooth.core;

public enum MPSBleCharacteristics {

    /**
     * Codes are copied from the MPSGattAttributes fields when this enum initializes; those fields
     * are not final, so later reassignment of them does not reach these constants.
     */
    WEIGHT_MEASUREMENT(MPSGattAttributes.WEIGHT_MEASUREMENT),         // notify     // 무게(몸무게) 측정값
    CUSTOM_MI_SCALE_CURRENT_TIME(MPSGattAttributes.CUSTOM_MI_SCALE_CURRENT_TIME),
    CUSTOM_MI_SCALE_CONTROL_POINT(MPSGattAttributes.CUSTOM_MI_SCALE_CONTROL_POINT),

    /**
     * The battery and device information codes are literals equal to the matching
     * MPSGattAttributes constants.
     */
    BATTERY_LEVEL("2a19"),                  // read, indicate  // 배터리 상태 0~100%

    DEVICE_INFO_MANUFACTURER_NAME("2a29"),        // read
    DEVICE_INFO_MODEL_NUMBER("2a24"),            // read
    DEVICE_INFO_SERIAL_NUMBER("2a25"),           // read
    DEVICE_INFO_HARDWARE_REVISION("2a27"),       // read
    DEVICE_INFO_FIRMWARE_REVISION("2a26"),       // read
    DEVICE_INFO_SOFTWARE_REVISION("2a28"),       // read

    GLUCOSE_MEASUREMENT(MPSGattAttributes.GLUCOSE_MEASUREMENT),           // notify      // 혈당 측정 데이터
    GLUCOSE_RECORD_ACCESS_CONTROL_POINT(MPSGattAttributes.GLUCOSE_RECORD_ACCESS_CONTROL_POINT),   // write, notify // 혈당 관련 요청에 대한 start notify 활성화 요청

    CUSTOM_CARESENS_ENABLE_BONDING_1(MPSGattAttributes.CUSTOM_CARESENS_ENABLE_BONDING_1),
    CUSTOM_CARESENS_ENABLE_BONDING_2(MPSGattAttributes.CUSTOM_CARESENS_ENABLE_BONDING_2),

    BLOOD_PRESSURE_MEASUREMENT(MPSGattAttributes.BLOOD_PRESSURE_MEASUREMENT),        // indicate  // 혈압(최대, 최소), 맥박 측정값
    INTERMIDIATE_CUFF_PRESSURE(MPSGattAttributes.INTERMIDIATE_CUFF_PRESSURE),       // notify    // 실시간 혈압 측정 상태

    DATE_TIME_CHARACTERISTIC(MPSGattAttributes.DATE_TIME_CHARACTERISTIC),

    /* Thermometer GATT Characteristic UUID */
    TEMPERATURE_MEASUREMENT(MPSGattAttributes.TEMPERATURE_MEASUREMENT),
    TEMPERATURE_TYPE(MPSGattAttributes.TEMPERATURE_TYPE),
    INTERMEDIATE_TEMPERATURE(MPSGattAttributes.INTERMEDIATE_TEMPERATURE),
    MEASUREMENT_INTERVAL(MPSGattAttributes.MEASUREMENT_INTERVAL);


    private final String code;

    MPSBleCharacteristics(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    /**
     * Linear search over all constants, comparing case-insensitively and returning the first
     * match, or null when none matches; a null code throws NullPointerException. Example:
     * get("2A52") returns GLUCOSE_RECORD_ACCESS_CONTROL_POINT, while a full 128-bit UUID string
     * matches nothing and gives null.
     */
    public static MPSBleCharacteristics get(final String code) {
        for (MPSBleCharacteristics mpsBleCharacteristics : MPSBleCharacteristics.values()) {
            if (code.equalsIgnoreCase(mpsBleCharacteristics.code())) {
                return mpsBleCharacteristics;
            }
        }
        return null;
    }

}
