package com.beltevio.android.csmsrenewal.utils.alarms;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stored alarm: type 0 is a medicine alarm with its medicines (as JSON strings), types 1 to 4
 * are exercise alarms. month is 0-based, as in Calendar.
 */
public class Alarm implements Serializable {

    /** Alarms queued for deletion from storage (id, user id). */
    public static Map<Integer, String> deleteAlarmMap = new HashMap<>();

    public String userId;
    public int id;
    public int year;
    public int month;
    public int date;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;
    public String name;
    public int type;
    public int time;
    public String isSnooze = "N";
    public ArrayList<String> mMedicineAlarms = new ArrayList<>();

    public Alarm() {
    }

    public Alarm(String userId, int id, int month, int date, int hour, int minute, int type, String isSnooze,
                 ArrayList<String> mMedicineAlarms) {
        this.userId = userId;
        this.id = id;
        this.month = month;
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.type = type;
        this.isSnooze = isSnooze;
        this.mMedicineAlarms = mMedicineAlarms;
    }

    public Alarm(String userId, int id, int month, int date, int hour, int minute, String name, int type, int time) {
        this.userId = userId;
        this.id = id;
        this.month = month;
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.name = name;
        this.type = type;
        this.time = time;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("id", id);
            json.put("year", year);
            json.put("month", month);
            json.put("date", date);
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("second", second);
            json.put("millisecond", millisecond);
            json.put("name", name);
            json.put("type", type);
            json.put("time", time);
            json.put("isSnooze", isSnooze);
            json.put("medicineAlarms", new JSONArray(mMedicineAlarms == null ? new ArrayList<String>() : mMedicineAlarms));
            return json.toString();
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return "";
    }

    public static Alarm fromJson(String jsonString) {
        Alarm alarm = new Alarm();
        try {
            JSONObject json = new JSONObject(jsonString);
            alarm.userId = json.optString("userId", null);
            alarm.id = json.getInt("id");
            alarm.year = json.optInt("year");
            alarm.month = json.optInt("month");
            alarm.date = json.optInt("date");
            alarm.hour = json.optInt("hour");
            alarm.minute = json.optInt("minute");
            alarm.second = json.optInt("second");
            alarm.millisecond = json.optInt("millisecond");
            alarm.name = json.optString("name", null);
            alarm.type = json.optInt("type");
            alarm.time = json.optInt("time");
            alarm.isSnooze = json.optString("isSnooze", "N");
            JSONArray medicines = json.optJSONArray("medicineAlarms");
            for (int i = 0; medicines != null && i < medicines.length(); i++) {
                alarm.mMedicineAlarms.add(medicines.getString(i));
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return alarm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alarm)) return false;
        Alarm alarm = (Alarm) o;
        return id == alarm.id && year == alarm.year && month == alarm.month && date == alarm.date
                && hour == alarm.hour && minute == alarm.minute && type == alarm.type
                && Objects.equals(userId, alarm.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, id, year, month, date, hour, minute, type);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
