/*
 * Keeps alarms as JSON strings in a private SharedPreferences file, with one entry per alarm keyed
 * by the decimal text of its id, so saving an id that already exists replaces the earlier entry.
 * On Android N and later, the constructor first moves that file into device-protected storage and
 * then opens it there. Each saveAlarm overload builds a fresh Alarm from its arguments, writes it
 * with apply and returns it. getAlarms and both deleteAlarm variants read entries back by parsing
 * the stored values with Alarm.fromJson. Deletion either matches one alarm by id or drains the
 * static Alarm.deleteAlarmMap queue shared with Alarm.
 */
package com.beltevio.android.csmsrenewal.utils.alarms;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.os.BuildCompat;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlarmStorage {
    /**
     * Assigned once in the constructor; every read and write in this class goes through this one
     * file.
     */
    private SharedPreferences mSharedPreferences;
    private static final String ALARM_PREFERENCES_NAME = "alarm_preferences";
    private static final String TAG = AlarmStorage.class.getSimpleName();
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();


    public AlarmStorage(Context context) {
        if (BuildCompat.isAtLeastN()) {
            // Create a device protected storage context for Direct Boot.
            Context deviceContext = context.createDeviceProtectedStorageContext();
            // Migrate any shared preferences associated with existing alarms to device storage.
            if (!deviceContext.moveSharedPreferencesFrom(context, ALARM_PREFERENCES_NAME)) {
                // A failed move is only logged: the device context is still used, so entries left
                // behind in the old location are not read by this instance.
                Log.w(TAG, "Failed to migrate shared preferences.");
            }

            // Reassigning the parameter makes the getSharedPreferences call open the
            // device-storage copy; below N the caller's context is used unchanged.
            context = deviceContext;
        }

        mSharedPreferences = context.getSharedPreferences(ALARM_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public Alarm saveAlarm(String userId,
                           String userType,
                           int alarmId,
                           int month,
                           int date,
                           int hour,
                           int minute,
                           int second,
                           int millisecond,
                           HashMap mAlarmMap) {
        // Store the alarm in alarm list
        Alarm alarm = new Alarm();
        alarm.userId = userId;
        alarm.id = alarmId;
        alarm.month = month;
        alarm.date = date;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.second = second;
        alarm.millisecond = millisecond;
        alarm.name = userType;
        // The map must hold an Integer under "type": a missing key unboxes null and throws
        // NullPointerException, and any other value type throws ClassCastException.
        alarm.type = (int) mAlarmMap.get("type");
        // "time" is optional and falls back to 0 when the key is absent.
        alarm.time = (mAlarmMap.containsKey("time") ? (int) mAlarmMap.get("time") : 0);

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key is the id as text, e.g. id 7 is stored under "7" and overwrites any alarm
        // already saved as 7.
        editor.putString(String.valueOf(alarm.id), alarm.toJson());
        // apply commits to memory at once and writes to disk in the background, so getAlarms sees
        // the change immediately.
        editor.apply();
        return alarm;
    }

    public Alarm saveAlarm(Alarm alarm) {
        // Save an alarm prepared previously
        Alarm newAlarm = new Alarm();
        // Only these fields are carried over; name, year, second, millisecond and time keep
        // Alarm's defaults, so they are not in the stored JSON.
        newAlarm.userId = alarm.userId;
        newAlarm.id = alarm.id;
        newAlarm.month = alarm.month;
        newAlarm.date = alarm.date;
        newAlarm.hour = alarm.hour;
        newAlarm.minute = alarm.minute;
        newAlarm.type = alarm.type;
        newAlarm.isSnooze = alarm.isSnooze;
        // Assignment shares the same list object with the source alarm rather than copying its
        // contents.
        newAlarm.mMedicineAlarms = alarm.mMedicineAlarms;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(String.valueOf(newAlarm.id), newAlarm.toJson());
        editor.apply();

        return newAlarm;
    }

    public Alarm saveAlarm(String userId,
                           String userType,
                           int alarmId,
                           int month,
                           int date,
                           int hour,
                           int minute,
                           int type) {
        // Store the alarm in alarm list
        Alarm alarm = new Alarm();
        alarm.userId = userId;
        alarm.id = alarmId;
        alarm.month = month;
        alarm.date = date;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.name = userType;
        alarm.type = type;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(String.valueOf(alarm.id), alarm.toJson());
        editor.apply();

        return alarm;
    }

    public Alarm saveAlarm(String userId,
                           int alarmId,
                           int year,
                           int month,
                           int date,
                           int hour,
                           int minute,
                           int type,
                           String isSnooze,
                           ArrayList<String> mMedicineAlarms) {
        // Store the alarm in alarm list
        Alarm alarm = new Alarm();
        alarm.userId = userId;
        alarm.id = alarmId;
        alarm.year = year;
        alarm.month = month;
        alarm.date = date;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.type = type;
        alarm.isSnooze = isSnooze;
        alarm.mMedicineAlarms = mMedicineAlarms;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(String.valueOf(alarm.id), alarm.toJson());
        editor.apply();

        return alarm;
    }

    /**
     * Returns all alarms that have been saved to storage.
     *
     * @return The alarms that have been saved to {@code AlarmStorage}.
     */
    public Set<Alarm> getAlarms() {
        // The order of the returned alarms is unspecified because they are collected in a HashSet.
        Set<Alarm> alarms = new HashSet<>();

        for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
            // Every value in the file is treated as Alarm JSON; toString turns any stored value
            // into text, so the cast itself cannot fail.
            alarms.add(Alarm.fromJson((String) entry.getValue().toString()));
        }
        return alarms;
    }

    /**
     * Removes an alarm from storage.
     *
     * @param alarm The alarm to delete from storage.
     */
    public void deleteAlarm(Alarm alarm) {
        // Parses each entry until the ids match; only the first match is removed, and nothing
        // changes when no stored alarm has that id.
        for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
            Alarm savedAlarm = Alarm.fromJson((String) entry.getValue().toString());
            if (savedAlarm.id == alarm.id) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // Removes by the same decimal-id key that saveAlarm writes.
                editor.remove(String.valueOf(savedAlarm.id));
                editor.apply();
                break;
            }
        }
    }


    /**
     * Removes every alarm queued in {@code Alarm.deleteAlarmMap} from storage and clears the queue.
     */
    public void deleteAlarm() {

        // Only the integer keys of the queue are used; its string values are ignored.
        for (Map.Entry<Integer, String> entry : Alarm.deleteAlarmMap.entrySet()) {
            int id = entry.getKey();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(String.valueOf(id));
            editor.apply();

        }
        // Emptying the shared queue means a second call removes nothing until more ids are queued.
        Alarm.deleteAlarmMap.clear();

        for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
            Alarm savedAlarm = Alarm.fromJson((String) entry.getValue().toString());
        }
    }

    public void clear() {
        MPSLog.d("AlarmStorage - clear()");
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Drops every entry in the file at once, whatever its key.
        editor.clear();
        editor.apply();
    }
}
