/*
 * Holds process-wide static flags and references for Bluetooth disconnects, firmware updates and
 * the exercise and stress screens, plus a lazily created singleton that carries an application
 * Context and screen size. It also holds the string keys used with SharedPreferencesControl. The
 * static helpers at the end put the stored member id in front of a key, so each logged-in member
 * gets separate stored values. Getters read the prefixed key first, then fall back to the
 * unprefixed key or a default, and write the result back under the prefixed key so later reads
 * find it directly. The prefix is read again on every call, so saving a new SPC_MEMBER_ID changes
 * which stored values all later helper calls see.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.beltevio.android.csmsrenewal.listener.SelectChangeListener;
import com.beltevio.android.csmsrenewal.ui.common.BluetoothDisconnectActivity;

/**
 * Global values and preference keys shared across the application.
 */
public class DataShareUtils {
    /**
     * Set only by init; getContext returns null until init has been called on this instance.
     */
    private Context _context = null;

    private static DataShareUtils _shared;

    /**
     * Locking on the class object makes the null check and the creation happen together, so
     * concurrent first calls still create a single instance. The returned instance carries no
     * Context until init is called on it.
     */
    public static DataShareUtils shared() {
        synchronized (DataShareUtils.class) {
            if (_shared == null) {
                _shared = new DataShareUtils();
            }
        }

        return _shared;
    }

    /**
     * These statics are not final and are not persisted, so any class can change them and the
     * change is seen app-wide only for the life of the process.
     */
    public static Bitmap COMMOM_CROP_BITMAP = null;
    public static Uri COMMON_IMAGE_URI = null;
    public static String RECORD_FILE_TIME = "";
    public static String RECORD_FILE_PATH = "";
    /**
     * Like the constants further down, these hold their own names as values, but they are not
     * final.
     */
    public static String BAND_LOG_YN = "BAND_LOG_YN";
    public static String SUBSCRIPT_LOG_YN = "SUBSCRIPT_LOG_YN";

    public static SelectChangeListener FIRMWARE_LISTENER = null;
    public static boolean FIRMWARE_UPDATE_WINDOW = false;
    public static boolean FIRMWARE_UPDATE = false;

    public static boolean COMMOM_DISCONNECT_BLUETOOTH = false;
    public static boolean COMMOM_FAIL_BLUETOOTH = false;
    public static BluetoothDisconnectActivity COMMON_DISCONNECT_ACTIVTY = null;
    public static long BAND_LAST_SYNC_TIME = 0;

    public static boolean EXERCISE_INIT = false;
    public static boolean EXERCISE_CURRENT_WINDOW = false;

    public static boolean EXERCISE_SKIP_SOUND = false;
    public static boolean EXERCISE_START_EX = false;
    public static boolean EXERCISE_RESULT_POPUP = false;
    public static boolean EXERCISE_START_POPUP = false;


    public static boolean STRESS_CURRENT_WINDOW = false;
    public static boolean STRESS_START_EX = false;
    public static boolean STRESS_START_POPUP = false;

    public static String FIRMWARE_UPDATE_SOURCE = "";
    public static String FIRMWARE_UPDATE_MACADDRESS = "";

    public static boolean HAS_VALID_AUTH_TOKEN = false;
    /**
     * Stores the context on this instance but returns _shared rather than this. The two are the
     * same object only when init is called on the result of shared().
     */
    public DataShareUtils init(Context context) {
        this._context = context;
        return _shared;
    }

    /**
     * An instance field rather than a static, so it is shared only when read and written through
     * shared().
     */
    public boolean REQUEST_LOGOUT = false;

    public Context getContext() {
        return _context;
    }

    public void clean() {}

    /**
     * Public instance fields that start at 480 and 0; other code may assign them.
     */
    public float screenWidth = 480;
    public float screenHeight = 0;

    public static final String TMP_SERVICE_ID = "TMP_SERVICE_ID";

    public static final String TMP_MEMBER_ID = "TMP_MEMBER_ID";

    public static final String SPC_MEMBER_ID = "SPC_MEMBER_ID";
    public static final String SPC_MEMBER_PASSWORD = "SPC_MEMBER_PASSWORD";
    public static final String SPC_MEMBER_AUTHTOKEN = "SPC_MEMBER_AUTHTOKEN";
    public static final String SPC_MEMBER_AUTOLOGIN = "SPC_MEMBER_AUTOLOGIN";
    public static final String SPC_MEMBER_NAME = "SPC_MEMBER_NAME";
    public static final String SPC_MEMBER_NICKNAME = "SPC_MEMBER_NICKNAME";
    public static final String SPC_MEMBER_PHONE = "SPC_MEMBER_PHONE";
    public static final String SPC_MEMBER_GENDER = "SPC_MEMBER_GENDER";
    public static final String SPC_MEMBER_BIRTHDAY = "SPC_MEMBER_BIRTHDAY";
    public static final String SPC_MEMBER_JOINDATE = "SPC_MEMBER_JOINDATE";
    public static final String SPC_MEMBER_PUSHTOKEN = "SPC_MEMBER_PUSHTOKEN";
    public static final String SPC_MEMBER_DISEASETYPE = "SPC_MEMBER_DISEASETYPE";
    public static final String SPC_MEMBER_HEARTBEAT = "SPC_MEMBER_HEARTBEAT";
    public static final String SPC_MEMBER_RESTTIME = "SPC_MEMBER_RESTTIME";
    public static final String SPC_MEMBER_RUNTIME = "SPC_MEMBER_RUNTIME";
    public static final String SPC_MEMBER_WALK = "SPC_MEMBER_WALK";
    public static final String SPC_MEMBER_CALORIE = "SPC_MEMBER_CALORIE";
    public static final String SPC_MEMBER_EXECSTEP_NAME = "SPC_MEMBER_EXECSTEP_NAME";
    public static final String SPC_MEMBER_EXECSTEP_CODE = "SPC_MEMBER_EXECSTEP_CODE";

    public static final String SPC_MEMBER_RUNTIME_FIRST = "SPC_MEMBER_RUNTIME_FIRST";
    public static final String SPC_MEMBER_RUNTIME_SECOND = "SPC_MEMBER_RUNTIME_SECOND";
    public static final String SPC_MEMBER_STABLE_HEART_RATE = "SPC_MEMBER_STABLE_HEART_RATE";

    public static final String SPC_MEMBER_HEIGHT = "SPC_MEMBER_HEIGHT";
    public static final String SPC_MEMBER_WEIGHT = "SPC_MEMBER_WEIGHT";

    public static final String SPC_ACCESS_AGREEMENT = "SPC_ACCESS_AGREEMENT";
    public static final String SPC_CHECKER_NEED_SYNC = "SPC_CHECKER_NEED_SYNC";
    public static final String SPC_CHECKER_PAIRING_PK = "SPC_CHECKER_PAIRING_PK";
    public static final String SPC_CHECKER_LAST_REGISTER_TIME = "SPC_CHECKER_LAST_REGISTER_TIME";
    public static final String SPC_CHECKER_LAST_SYNC_TIME = "SPC_CHECKER_LAST_SYNC_TIME";
    public static final String SPC_CHECKER_ADDRESS = "SPC_CHECKER_ADDRESS";

    public static final String SPC_MEDICINE_TAKE_POPUP = "SPC_MEDICINE_TAKE_POPUP";

    public static final String SPC_SCHEDULE_HELP_VIEW = "SPC_SCHEDULE_HELP_VIEW";

    public static final String SPC_IOT_ADDRESS = "SPC_IOT_ADDRESS";
    public static final String SPC_IOT_DEVICE_ID = "SPC_IOT_DEVICE_ID";
    public static final String SPC_IOT_DEVICE_SEQ = "SPC_IOT_DEVICE_SEQ";
    public static final String SPC_IOT_SERIVCE_ID = "SPC_IOT_SERIVCE_ID";

    public static final String SPC_GLUCOSE_PAIRING_PK = "SPC_GLUCOSE_PAIRING_PK";
    public static final String SPC_GLUCOSE_PAIRING_DATE = "SPC_GLUCOSE_PAIRING_DATE";
    /**
     * Unlike the neighbouring keys, these are not final, so reassigning them changes the key that
     * all later reads and writes use.
     */
    public static String SPC_GLUCOSE_METER_DEVICE_ADDRESS = "SPC_GLUCOSE_METER_DEVICE_ADDRESS";

    public static final String SPC_TEMPERATURE_PAIRING_PK = "SPC_TEMPERATURE_PAIRING_PK";
    public static String SPC_TEMPERATURE_NAME = "SPC_TEMPERATURE_NAME";
    public static String SPC_TEMPERATURE_ADDRESS = "SPC_TEMPERATURE_ADDRESS";

    public static final String SPC_BP_PAIRING_PK = "SPC_BP_PAIRING_PK";
    public static String SPC_BP_MONITOR_ADDRESS = "SPC_BP_MONITOR_ADDRESS";

    public static final String SPC_WEIGHT_PAIRING_PK = "SPC_WEIGHT_PAIRING_PK";
    public static final String SPC_WEIGHT_PAIRING_DATE = "SPC_WEIGHT_PAIRING_DATE";
    public static String SPC_WEIGHT_SCALE_DEVICE_ADDRESS = "SPC_WEIGHT_SCALE_DEVICE_ADDRESS";


    public static final String SPC_BAND_SMS = "SPC_BAND_SMS";
    public static final String SPC_BAND_SECOND_WIND = "SPC_BAND_SECOND_WIND";
    public static final String SPC_BAND_REG_DATE = "SPC_BAND_REG_DATE";

    public static final String SPC_BAND_PAIRING_PK = "SPC_BAND_PAIRING_PK";
    public static final String SPC_BAND_NAME = "SPC_BAND_NAME";
    public static final String SPC_BAND_CALL = "SPC_BAND_CALL";
    public static final String SPC_BAND_LAST_SYNC = "SPC_BAND_LAST_SYNC";
    public static final String SPC_BAND_ADDRESS = "SPC_BAND_ADDRESS";
    public static final String SPC_BAND_PAIRING_DATE = "SPC_BAND_PAIRING_DATE";
    public static final String SPC_BAND_KAKAO = "SPC_BAND_KAKAO";

    public static final String DEVICE_BAND_CODE = "DEVICE_BAND_CODE =";
    public static final String DEVICE_BAND_DKEY = "DEVICE_BAND_DKEY";

    public static final String SPC_DHC_DEVICE_ID = "SPC_DHC_DEVICE_ID";
    public static final String SPC_DHC_DEVICE_PASSWORD = "SPC_DHC_DEVICE_PASSWORD";
    public static final String SPC_DHC_BP_DEVICE_ID = "SPC_DHC_BP_DEVICE_ID";
    public static final String SPC_DHC_BP_DEVICE_PASSWORD = "SPC_DHC_BP_DEVICE_PASSWORD";
    public static final String SPC_DHC_GLUCOSE_DEVICE_ID = "SPC_DHC_GLUCOSE_DEVICE_ID";
    public static final String SPC_DHC_GLUCOSE_DEVICE_LAST_SEQ = "SPC_DHC_GLUCOSE_DEVICE_LAST_SEQ";
    public static final String SPC_DHC_GLUCOSE_DEVICE_PASSWORD = "SPC_DHC_GLUCOSE_DEVICE_PASSWORD";
    public static final String SPC_DHC_TEMPERATURE_DEVICE_ID = "SPC_DHC_TEMPERATURE_DEVICE_ID";
    public static final String SPC_DHC_TEMPERATURE_DEVICE_PASSWORD = "SPC_DHC_TEMPERATURE_DEVICE_PASSWORD";
    public static final String SPC_DHC_WEIGHT_DEVICE_ID = "SPC_DHC_WEIGHT_DEVICE_ID";
    public static final String SPC_DHC_WEIGHT_DEVICE_PASSWORD = "SPC_DHC_WEIGHT_DEVICE_PASSWORD";

    public static final String SPC_EXERCISE_SOUND_ON_OFF = "SPC_EXERCISE_SOUND_ON_OFF";

    /**
     * Builds a preference key scoped to the logged-in member by prefixing the member id.
     */
    public static String getSpcMemberUniqueKey(String coreKey){
        // Starts as null so that a failed or empty read of the member id leaves it null. Either
        // case then becomes an empty prefix, because the exception is only logged. For example,
        // member id "m1" and coreKey "SPC_BAND_NAME" give "m1SPC_BAND_NAME"; with no stored id the
        // result is "SPC_BAND_NAME", the unscoped key itself.
        String key = null;
        try {

            key = SharedPreferencesControl.shared().getPreferences(DataShareUtils.SPC_MEMBER_ID);

        }catch(Exception e){
            MPSLog.e("getSpcMemberUniqueKey" + e.getMessage());
            MPSLog.e(e);
        }
        if(null == key){

            key = "";
        }

        return key + coreKey;
    }

    /**
     * Writes under the member-prefixed key. A failure is logged and swallowed, so the caller gets
     * no signal that the value was not saved.
     */
    public static void saveSpcMemberUniqueValue(String coreKey, String value){
        String key = getSpcMemberUniqueKey(coreKey);
        try {
            SharedPreferencesControl.shared().savePreferences(key, value);
        }catch(Exception e){
            MPSLog.e("saveSpcMemberUniqueValue" + e.getMessage());
            MPSLog.e(e);
        }
    }

    public static String getSpcMemberUniqueValue(String coreKey, String defaultValue){
        String key = getSpcMemberUniqueKey(coreKey);
        String value = null;
        try {

            // A null default lets a missing entry be told apart from any stored string.
            value = SharedPreferencesControl.shared().getPreferences(key, null);

            if(null == value){

                // Fall back to the legacy unscoped key and migrate it to the member-scoped key
                value = SharedPreferencesControl.shared().getPreferences(coreKey, null);
                if(null == value){

                    value = defaultValue;

                }
                // Writes back even when the value is only defaultValue, so later calls for this
                // member return that stored value even if they pass a different default. With an
                // empty member id the prefixed key equals coreKey, and this rewrites the same
                // entry.
                SharedPreferencesControl.shared().savePreferences(key, value);

            }

        }catch(Exception e){
            MPSLog.e("getSpcMemberUniqueValue" + e.getMessage());
            MPSLog.e(e);
        }

        // Covers the exception path, where value can still be null after a failed read.
        if(null == value){
            value = defaultValue;
        }

        return value;
    }

    /**
     * Returns the boolean setting as an int: 1 for true, 0 for false, with 100 standing for
     * absent. A genuinely stored 100 is therefore treated as missing. If the read throws, 100 is
     * returned. Example: nothing under "m1KEY" and legacy "KEY" holding true gives 1, saves 1
     * under "m1KEY", and returns it.
     */
    public static int getSpcMemberUniqueValue(String coreKey, boolean defaultValue){
        String key = getSpcMemberUniqueKey(coreKey);
        int value = 100;
        try {

            value = SharedPreferencesControl.shared().getPreferencesWithInteger(key, 100);

            // 100 marks a missing value; fall back to the legacy unscoped boolean key
            if(value == 100){

                value = SharedPreferencesControl.shared().getPreferences(coreKey, defaultValue) ? 1 : 0;
                // Saved as an int so that the next getPreferencesWithInteger call on the prefixed
                // key finds it and skips the fallback.
                SharedPreferencesControl.shared().savePreferences(key, value);

            }

        }catch(Exception e){
            MPSLog.e("getSpcMemberUniqueValue" + e.getMessage());
            MPSLog.e(e);
        }

        return value;
    }

    /**
     * Uses the same 100 sentinel and legacy migration as the int overload above, then maps the int
     * to a boolean.
     */
    public static boolean getSpcMemberUniqueBoolValue(String coreKey, boolean defaultValue){
        String key = getSpcMemberUniqueKey(coreKey);
        int value = 100;
        boolean b = false;
        try {

            value = SharedPreferencesControl.shared().getPreferencesWithInteger(key, 100);

            // 100 marks a missing value; fall back to the legacy unscoped boolean key
            if(value == 100){

                value = SharedPreferencesControl.shared().getPreferences(coreKey, defaultValue) ? 1 : 0;
                SharedPreferencesControl.shared().savePreferences(key, value);

            }

        }catch(Exception e){
            MPSLog.e("getSpcMemberUniqueBoolValue" + e.getMessage());
            MPSLog.e(e);
        }

        // Only a stored 1 yields true. Because b stays false, a 0, or the 100 left after an
        // exception, yields false whatever defaultValue was.
        return value == 1 ? true : b;
    }

    /**
     * The default doubles as the missing-value sentinel, and unlike the other getters there is no
     * fallback to the unscoped key. Example: default 0 with nothing stored returns 0 and saves 0
     * under the prefixed key.
     */
    public static int getSpcMemberUniqueIntValue(String coreKey, int defaultValue){
        String spcKey = getSpcMemberUniqueKey(coreKey);
        int value = defaultValue;
        try {
            value = SharedPreferencesControl.shared().getPreferencesWithInteger(spcKey, defaultValue);
            // Also true when the stored value merely equals the default, in which case that same
            // value is rewritten.
            if(value == defaultValue){
                value = defaultValue;
                SharedPreferencesControl.shared().savePreferences(spcKey, value);
            }
        }catch(Exception e){
            MPSLog.e("getSpcMemberUniqueIntValue" + e.getMessage());
            MPSLog.e(e);
        }

        return value;
    }

    /**
     * Writes an int under the member-prefixed key so that getSpcMemberUniqueIntValue reads it back
     * for the same member. A failed write is only logged.
     */
    public static void setSpcMemberUniqueIntValue(String coreKey, int value){
        String spcKey = getSpcMemberUniqueKey(coreKey);

        try {
            SharedPreferencesControl.shared().savePreferences(spcKey, value);
        }catch(Exception e){
            MPSLog.e("setSpcMemberUniqueIntValue" + e.getMessage());
            MPSLog.e(e);
        }
    }

}
