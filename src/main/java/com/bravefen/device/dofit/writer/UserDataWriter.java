/*
 * Serializes user profile data into characteristic values ready for a GATT write with response.
 * Names and the user id are set directly as strings. Body data, heart-rate limits and user
 * settings are packed into fixed arrays of 9, 8 and 10 bytes, with 16-bit fields stored
 * little-endian. The settings writers also take a language string and four one-byte flags, which
 * are either all set to 1 or read from a UserData object. The settings writers log and swallow any
 * exception, in which case the write type is left unchanged.
 */
package com.bravefen.device.dofit.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.UserData;
import com.bravefen.device.dofit.utils.DFLog;
import com.bravefen.device.dofit.utils.StringUtils;

public class UserDataWriter {

    public static void writeLastName(BluetoothGattCharacteristic lastNameCharacteristic,
                                     String lastName) {
        // The string form replaces the whole value, so no sizing step is needed. The same holds
        // for the first-name and id writers.
        lastNameCharacteristic.setValue(lastName);
        lastNameCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public static void writeFirstName(BluetoothGattCharacteristic firstNameCharacteristic,
                                      String firstName) {
        firstNameCharacteristic.setValue(firstName);
        firstNameCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public static void writeUserId(BluetoothGattCharacteristic idCharacteristic,
                                   String id) {
        idCharacteristic.setValue(id);
        idCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

    }

    public static void writeBodyInformation(BluetoothGattCharacteristic bodyCharacteristic,
                                       int year, int month, int day, int gender, int height, int weight) {
        // Layout is year 0-1, month 2, day 3, gender 4, height 5-6 and weight 7-8. For example, a
        // height of 175 is written as 0xAF, 0x00.
        bodyCharacteristic.setValue(new byte[9]);

        bodyCharacteristic.setValue(year,         BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        bodyCharacteristic.setValue(month,        BluetoothGattCharacteristic.FORMAT_UINT8,  2);
        bodyCharacteristic.setValue(day,          BluetoothGattCharacteristic.FORMAT_UINT8,  3);
        bodyCharacteristic.setValue(gender,       BluetoothGattCharacteristic.FORMAT_UINT8,  4);
        bodyCharacteristic.setValue(height,       BluetoothGattCharacteristic.FORMAT_UINT16, 5);
        bodyCharacteristic.setValue(weight,       BluetoothGattCharacteristic.FORMAT_UINT16, 7);

        bodyCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public static void writeHeartRateInformation(BluetoothGattCharacteristic heartRateCharacteristic,
                                       int serialNumber, int idleHrMax, int idleHrMin, int vigorousHeartRate, int maximumHeartRate) {
        // Layout is serial number 0-1, idle maximum 2-3 and idle minimum 4-5, then one byte each
        // at 6 and 7, which keep only the low 8 bits of a larger value.
        heartRateCharacteristic.setValue(new byte[8]);

        heartRateCharacteristic.setValue(serialNumber,     BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        heartRateCharacteristic.setValue(idleHrMax,        BluetoothGattCharacteristic.FORMAT_UINT16, 2);
        heartRateCharacteristic.setValue(idleHrMin,        BluetoothGattCharacteristic.FORMAT_UINT16, 4);
        heartRateCharacteristic.setValue(vigorousHeartRate, BluetoothGattCharacteristic.FORMAT_UINT8,  6);
        heartRateCharacteristic.setValue(maximumHeartRate,  BluetoothGattCharacteristic.FORMAT_UINT8,  7);

        heartRateCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public static void writeUserSettingsInformation(BluetoothGattCharacteristic userSettingCharacteristic,
                                                    int stepTarget, int caloriesTarget, String language) {
        try {
            // Sized to 10 bytes first because the offset writes below only fill an existing array.
            // A step target of 10000 (0x2710) lands as 0x10, 0x27.
            userSettingCharacteristic.setValue(new byte[10]);

            userSettingCharacteristic.setValue(stepTarget,       BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            userSettingCharacteristic.setValue(caloriesTarget,   BluetoothGattCharacteristic.FORMAT_UINT16, 2);

            // The language occupies offsets 4-5. A one-byte code leaves offset 5 zero, and any
            // bytes that land at offsets 6 to 9 are overwritten by the flag writes that follow.
            byte[] languageBytes = StringUtils.toUtf8Bytes(language);
            for (int i = 0; i < languageBytes.length; i++) {
                userSettingCharacteristic.setValue(languageBytes[i], BluetoothGattCharacteristic.FORMAT_UINT8, i + 4);
            }

            // All four flag bytes are fixed to 1 in this overload.
            userSettingCharacteristic.setValue(1,   BluetoothGattCharacteristic.FORMAT_UINT8, 6);
            userSettingCharacteristic.setValue(1,   BluetoothGattCharacteristic.FORMAT_UINT8, 7);
            userSettingCharacteristic.setValue(1,   BluetoothGattCharacteristic.FORMAT_UINT8, 8);
            userSettingCharacteristic.setValue(1,   BluetoothGattCharacteristic.FORMAT_UINT8, 9);

            userSettingCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } catch (Exception e) {
            DFLog.e("### DOFIT", e.toString());
        }
    }

    /**
     * Same 10-byte layout as the overload above, with the targets, the language and the four flags
     * read from the UserData getters.
     */
    public static void writeUserSettingsInformation(BluetoothGattCharacteristic userSettingCharacteristic, UserData userData) {
        try {
            userSettingCharacteristic.setValue(new byte[10]);

            userSettingCharacteristic.setValue(userData.getStepTarget(),     BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            userSettingCharacteristic.setValue(userData.getCaloriesTarget(), BluetoothGattCharacteristic.FORMAT_UINT16, 2);

            byte[] languageBytes = StringUtils.toUtf8Bytes(userData.getLanguage());
            for(int i = 0 ; i < languageBytes.length ; i++) {
                userSettingCharacteristic.setValue(languageBytes[i], BluetoothGattCharacteristic.FORMAT_UINT8, i+4);
            }
            userSettingCharacteristic.setValue(userData.getAncsPhone(),      BluetoothGattCharacteristic.FORMAT_UINT8, 6);
            userSettingCharacteristic.setValue(userData.getAncsSms(),        BluetoothGattCharacteristic.FORMAT_UINT8, 7);
            userSettingCharacteristic.setValue(userData.getAncsKakao(),      BluetoothGattCharacteristic.FORMAT_UINT8, 8);
            userSettingCharacteristic.setValue(userData.getAncsSecondWind(), BluetoothGattCharacteristic.FORMAT_UINT8, 9);

            userSettingCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } catch(Exception e) {
            DFLog.e("### DOFIT", e.toString());
        }
    }
}
