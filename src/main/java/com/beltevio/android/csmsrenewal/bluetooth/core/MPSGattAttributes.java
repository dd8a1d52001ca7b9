/*
 * Holds the 16-bit GATT UUID strings used by the Bluetooth code, plus a static map from each code
 * to a readable name. Lookups and checks reduce a full 128-bit UUID to its short form by taking
 * characters 4 to 8 of its string. conver128UUID goes the other way by filling the short code into
 * the Bluetooth base UUID. The map is filled once in the static block, so a code must be added
 * there before lookup and isUUIDExist recognise it.
 */
package com.beltevio.android.csmsrenewal.bluetooth.core;

import java.util.HashMap;
import java.util.UUID;

/**
 * This class includes a small subset of standard GATT attributes.
 */
public class MPSGattAttributes {

    /**
     * Short code to display name; keys are stored exactly as the constants are written, and
     * lookups match them case-sensitively.
     */
    private static HashMap<String, String> attributes = new HashMap<String, String>();

    /**
     * Bluetooth base UUID, with XXXX marking where conver128UUID places the 16-bit code.
     */
    public static final String DEFAULT_96BIT_LEFT = "0000XXXX-0000-1000-8000-00805f9b34fb";
    /**
     * Not entered into the attributes map, so lookup returns the default name for it.
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "2902";

    public static final String BATTERY_SERVICE = "180f";
    public static final String BATTERY_LEVEL = "2a19";
    public static final String BATTERY_POWER_STATE = "2a1a";
    public static final String BATTERY_LEVEL_STATE = "2a1b";

    public static final String DEVICE_INFO_SERVICE = "180a";
    public static final String DEVICE_INFO_MANUFACTURER_NAME = "2a29";
    public static final String DEVICE_INFO_MODEL_NUMBER = "2a24";
    public static final String DEVICE_INFO_SERIAL_NUMBER = "2a25";
    public static final String DEVICE_INFO_HARDWARE_REVISION = "2a27";
    public static final String DEVICE_INFO_FIRMWARE_REVISION = "2a26";
    public static final String DEVICE_INFO_SOFTWARE_REVISION = "2a28";


    /**
     * The constants from here on are not final and can be reassigned at runtime; the map and
     * MPSBleCharacteristics keep the values they held when their classes initialized.
     */
    public static String DATE_TIME_CHARACTERISTIC = "2a08";

    /* Weight GATT Service and Characteristic UUID */
    public static String WEIGHT_SERVICE = "181d";
    public static String WEIGHT_MEASUREMENT = "2a9d";
    public static String CUSTOM_MI_SCALE_CURRENT_TIME = "2a2b";
    public static String CUSTOM_MI_SCALE_CONTROL_POINT = "2a2f";

    /* Glucose GATT Service and Characteristic UUID */
    public static String GLUCOSE_SERVICE = "1808";
    public static String GLUCOSE_MEASUREMENT = "2a18";
    /**
     * Not entered into the attributes map, so lookup gives the default name and isUUIDExist
     * returns false for it.
     */
    public static String GLUCOSE_MEASUREMENT_CONTEXT = "2a34";
    public static String GLUCOSE_RECORD_ACCESS_CONTROL_POINT = "2a52";

    public static String CUSTOM_CARESENS_ENABLE_BONDING_1 = "fff1";
    public static String CUSTOM_CARESENS_ENABLE_BONDING_2 = "a3bc";


    /* Blood Pressure GATT Service and Characteristic UUID */
    public static String BLOOD_PRESSURE_SERVICE = "1810";
    public static String BLOOD_PRESSURE_MEASUREMENT = "2a35";
    public static String INTERMIDIATE_CUFF_PRESSURE = "2A36";

    /* Heart Rate GATT Service and Characteristic UUID */
    public static String HEART_RATE_SERVICE = "180d";
    public static String HEART_RATE_MEASUREMENT = "2a37";

    /* Thermometer GATT Service and Characteristic UUID */
    public static String HEALTH_THERMOMETER_SERVICE = "1809";
    public static String TEMPERATURE_MEASUREMENT = "2a1c";
    public static String TEMPERATURE_TYPE = "2a1d";
    public static String INTERMEDIATE_TEMPERATURE = "2a1e";
    public static String MEASUREMENT_INTERVAL = "2a21";

    static {
        // Weight
        attributes.put(WEIGHT_SERVICE, "Weight Service");
        attributes.put(WEIGHT_MEASUREMENT, "Weight Measurement");
        attributes.put(CUSTOM_MI_SCALE_CURRENT_TIME, "Mi Scale Current Time");
        attributes.put(CUSTOM_MI_SCALE_CONTROL_POINT, "Mi Scale Control Point");

        /* Battery */
        attributes.put(BATTERY_SERVICE, "Battery Service");
        attributes.put(BATTERY_LEVEL, "Battery Level");
        attributes.put(BATTERY_LEVEL_STATE, "Battery Level State");
        attributes.put(BATTERY_POWER_STATE, "Battery Power State");

        /* Date Time Characteristic */
        attributes.put(DATE_TIME_CHARACTERISTIC, "Date Time");

        /* Device Information */
        attributes.put(DEVICE_INFO_SERVICE, "Device Information Service");
        attributes.put(DEVICE_INFO_MANUFACTURER_NAME, "Manufacturer Name");
        attributes.put(DEVICE_INFO_MODEL_NUMBER, "Model Number");
        attributes.put(DEVICE_INFO_SERIAL_NUMBER, "Serial Number");
        attributes.put(DEVICE_INFO_HARDWARE_REVISION, "Hardware Revision");
        attributes.put(DEVICE_INFO_FIRMWARE_REVISION, "Firmware Revision");
        attributes.put(DEVICE_INFO_SOFTWARE_REVISION, "Software Revision");

        /* Glucose */
        attributes.put(GLUCOSE_SERVICE, "Glucose Service");
        attributes.put(GLUCOSE_MEASUREMENT, "Glucose Measurement");
        attributes.put(GLUCOSE_RECORD_ACCESS_CONTROL_POINT, "Glucose Record Access Control Point");

        /* CareSens Custom UUID */
        attributes.put(CUSTOM_CARESENS_ENABLE_BONDING_1, "CareSens Custom Characteristic for bonding");
        // Both CareSens codes map to the same name; their keys differ, so both entries are kept.
        attributes.put(CUSTOM_CARESENS_ENABLE_BONDING_2, "CareSens Custom Characteristic for bonding");

        /* Blood Pressure */
        attributes.put(BLOOD_PRESSURE_SERVICE, "Blood Pressure Service");
        attributes.put(BLOOD_PRESSURE_MEASUREMENT, "Blood Pressure Measurement");
        attributes.put(INTERMIDIATE_CUFF_PRESSURE, "Intermidiate Cuff Pressure");

        /* Heart Rate */
        attributes.put(HEART_RATE_SERVICE, "Heart Rate Service");
        attributes.put(HEART_RATE_MEASUREMENT, "Heart Rate  Measurement");

        /* Thermometer */
        attributes.put(HEALTH_THERMOMETER_SERVICE, "Health Thermometer Service");
        attributes.put(TEMPERATURE_MEASUREMENT, "Temperature Measurement");
        attributes.put(TEMPERATURE_TYPE, "Temperature Type");
        attributes.put(INTERMEDIATE_TEMPERATURE, "Intermediate Temperature");
        attributes.put(MEASUREMENT_INTERVAL, "Measurement Interval");
    }

    /**
     * Expects the short form as the key; a full UUID string, or a different letter case, finds
     * nothing and yields defaultName. Example: lookup("2a19", "?") gives "Battery Level".
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }

    /**
     * Shortens the UUID first, so 0000180f-0000-1000-8000-00805f9b34fb looks up "180f" and returns
     * "Battery Service".
     */
    public static String lookup(UUID uuid, String defaultName) {
        String shortUUID = convert16UUID(uuid);
        String name = attributes.get(shortUUID);
        return name == null ? defaultName : name;
    }

    /**
     * True only for codes put into the map in the static block; it shortens the UUID the same way
     * lookup does.
     */
    public static boolean isUUIDExist(UUID uuid) {
        String shortUUID = convert16UUID(uuid);
        return attributes.containsKey(shortUUID);
    }

    /**
     * UUID.toString gives lowercase hex in 8-4-4-4-12 form, so characters 4 to 8 hold the 16-bit
     * code of a base-UUID value; for any other UUID, the same four characters are returned anyway.
     */
    public static String convert16UUID(UUID uuid) {
        return uuid.toString().substring(4, 8);
    }

    /**
     * Assumes the same layout; a string shorter than 8 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String convert16UUID(String uuid) {
        return uuid.substring(4, 8);
    }

    /**
     * The comparison ignores case, so "2A36" and "2a36" both match a UUID whose short part is
     * 2a36.
     */
    public static boolean compareUUID(UUID uuid, String shortUUID) {
        return convert16UUID(uuid).equalsIgnoreCase(shortUUID);
    }

    /**
     * Example: "2a52" becomes 00002a52-0000-1000-8000-00805f9b34fb; the input is inserted as
     * given, with no length or case check.
     */
    public static String conver128UUID(String shortUUID) {
        return DEFAULT_96BIT_LEFT.replace("XXXX", shortUUID);
    }
}
