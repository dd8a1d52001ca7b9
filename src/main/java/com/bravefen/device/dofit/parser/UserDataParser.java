/*
 * Decodes user profile characteristics into the object from UserData.getInstance, each method
 * filling only its own fields, so a full profile is built by parsing the name, ID, body, heart
 * rate zone and goal values in any order. Text values take the whole value as UTF-8; numeric
 * values are little-endian unsigned fields at fixed offsets.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.UserData;

import java.io.UnsupportedEncodingException;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16;
import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8;

public class UserDataParser {

    public static UserData parseFirstName(BluetoothGattCharacteristic characteristic) {
        try {
            UserData userData = UserData.getInstance();

            final byte[] data = characteristic.getValue();
            String s;
            // A null or empty value stores an empty string, so this call never leaves the first
            // name null.
            s = data != null && data.length > 0 ? new String(data, "UTF-8") : "";
            userData.setFirstName(s);
            return userData;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset every Java platform must support, so this wrapper is not expected
            // to run.
            throw new RuntimeException(ex);
        }
    }

    public static UserData parseLastName(BluetoothGattCharacteristic characteristic) {
        try {
            final UserData userData = UserData.getInstance();

            final byte[] data = characteristic.getValue();
            String s;
            // Same decoding as the first name; the whole value becomes the last name.
            s = data != null && data.length > 0 ? new String(data, "UTF-8") : "";
            userData.setLastName(s);
            return userData;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static UserData parseUserId(BluetoothGattCharacteristic characteristic) {
        try {
            final UserData userData = UserData.getInstance();

            final byte[] data = characteristic.getValue();
            String s;
            s = data != null && data.length > 0 ? new String(data, "UTF-8") : "";
            userData.setUserID(s);
            return userData;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static UserData parseBodyInfo(BluetoothGattCharacteristic characteristic) {
        final UserData userData = UserData.getInstance();
        // Nine bytes: year 0-1, month 2, day 3, gender 4, weight 5-6, height 7-8; the month is
        // kept as sent, not shifted to Calendar's zero base.
        userData.setYearOfBirth(characteristic.getIntValue(FORMAT_UINT16, 0));
        userData.setMonthOfBirth(characteristic.getIntValue(FORMAT_UINT8, 2));
        userData.setDayOfBirth(characteristic.getIntValue(FORMAT_UINT8, 3));
        userData.setGender(characteristic.getIntValue(FORMAT_UINT8, 4));
        userData.setWeight(characteristic.getIntValue(FORMAT_UINT16, 5));
        userData.setHeight(characteristic.getIntValue(FORMAT_UINT16, 7));
        return userData;
    }

    public static UserData parseHeartRateZones(BluetoothGattCharacteristic characteristic) {
        final UserData userData = UserData.getInstance();
        // Five single-byte zone values at offsets 0-4, each 0 to 255.
        userData.setHeartRateMax(characteristic.getIntValue(FORMAT_UINT8, 0));
        userData.setHeartRateRest(characteristic.getIntValue(FORMAT_UINT8, 1));
        userData.setHeartRateTarget(characteristic.getIntValue(FORMAT_UINT8, 2));
        userData.setHeartRateFatBurnMin(characteristic.getIntValue(FORMAT_UINT8, 3));
        userData.setHeartRateFatBurnMax(characteristic.getIntValue(FORMAT_UINT8, 4));
        return userData;
    }

    public static UserData parseGoals(BluetoothGattCharacteristic characteristic) {
        final UserData userData = UserData.getInstance();
        // Ten bytes: step target 0-1 and calories target 2-3 as 16-bit values, the language at
        // 4-5, then one flag byte each at 6-9.
        userData.setStepTarget(characteristic.getIntValue(FORMAT_UINT16, 0));
        userData.setCaloriesTarget(characteristic.getIntValue(FORMAT_UINT16, 2));

        // Bytes 4 and 5 are kept whole, and each becomes one character through
        // the platform default charset.
        byte[] lang = new byte[]{(byte) (characteristic.getIntValue(FORMAT_UINT8, 4) & 0xFF), (byte) (characteristic.getIntValue(FORMAT_UINT8, 5) & 0xFF)};
        String language = new String(lang);
        userData.setLanguage(language);

        // The notification flags are stored as raw bytes from 0 to 255; no bit is tested here.
        userData.setAncsPhone(characteristic.getIntValue(FORMAT_UINT8, 6));
        userData.setAncsSms(characteristic.getIntValue(FORMAT_UINT8, 7));
        userData.setAncsKakao(characteristic.getIntValue(FORMAT_UINT8, 8));
        userData.setAncsSecondWind(characteristic.getIntValue(FORMAT_UINT8, 9));
        return userData;
    }

}
