/*
 * Holds shared string keys, integer codes and one device-name check used across the SDK. The class
 * keeps no state: every field is a compile-time constant, and containsYakook works only on its
 * argument.
 */
package com.beltevio.yakkook.sdk.base;

public class BaseConstants {

    public static final String TAG_POINT = "+++++++++++++++ ";

    public static final String BROADCAST_NAME = "YAKOOK";
    public static final String DEVICE_READ_ERROR = "0";

    /**
     * Each KEY_ string equals its own constant's name, so a value stored under one of these keys
     * can be read back only through that same constant.
     */
    public static final String KEY_DEVICE_ADDR= "KEY_DEVICE_ADDR";
    public static final String KEY_UUID= "KEY_UUID";
    public static final String KEY_RAW_DATA= "KEY_RAW_DATA";
    public static final String KEY_6AXIS_DATA = "KEY_6AXIS_DATA";
    public static final String KEY_RETURN_CODE = "KEY_RETURN_CODE";
    public static final String KEY_RETURN_OPCODE = "KEY_RETURN_OPCODE";
    public static final String KEY_RETURN_MESSAGE = "KEY_RETURN_MESSAGE";
    public static final String KEY_TRANSFERRED_ORDER = "KEY_TRANSFERRED_ORDER";
    public static final String KEY_SEQUENCE_NUMBER = "KEY_SEQUENCE_NUMBER";
    public static final String KEY_NEOFIT2_HISTORY_DATA_CATEGORY = "KEY_NEOFIT2_HISTORY_DATA_CATEGORY";
    public static final String KEY_ARRIVED_TIMESTAMP = "KEY_ARRIVED_TIMESTAMP";

    // Shared preference key
    public static final String PREF_CONFIG_CHECKER = "PREF_CONFIG_CHECKER";

    public static final int SECTION_PT_FREEFIT_RESULT_SUMMARY = 1;
    public static final int SECTION_PT_FREEFIT_MOTION_LIST = 2;

    // Gender, Sex
    public static final int USER_DATA_GENDER_MALE = 0;
    public static final int USER_DATA_GENDER_FEMALE = 1;

    public static final int WORKOUT_MOTION_UNIT_TIME = 0;
    public static final int WORKOUT_MOTION_UNIT_COUNT = 1;

    public static final int PT_PROGRAM_TYPE_CIRCUIT = 0;
    public static final int PT_PROGRAM_TYPE_SET = 1;

    /**
     * History categories run from 0 to 5 with no gaps, so each one can also serve as an index.
     */
    public static final int HISTORY_DATA_CATEGORY_PT_FREEFIT_RESULT = 0;
    public static final int HISTORY_DATA_CATEGORY_WORKOUT_MOTION_RESULT = 1;
    public static final int HISTORY_DATA_CATEGORY_DAILY_STEPS = 2;
    public static final int HISTORY_DATA_CATEGORY_DAILY_CALORIES = 3;
    public static final int HISTORY_DATA_CATEGORY_HEART_RATE = 4;
    public static final int HISTORY_DATA_CATEGORY_OUTDOOR = 5;
    /**
     * Aerobic is 1 and anaerobic is 0, the reverse of the order in which they are declared, so
     * compare against these constants rather than relying on position.
     */
    public static final int AEROBICS_WORKOUT_MOTION = 1;
    public static final int ANAEROBICS_WORKOUT_MOTION = 0;

    /**
     * @param deviceName String
     * @return true or false
     * @throws Exception Device name null
     */
    public static boolean containsYakook(String deviceName) throws Exception {
        // Both sides are upper-cased, so the match ignores case. For example, "my-yakook-01"
        // becomes "MY-YAKOOK-01", which contains "YAKOOK", giving true. A null deviceName throws
        // NullPointerException at toUpperCase.
        return deviceName.toUpperCase().contains(BROADCAST_NAME.toUpperCase());
    }
}
