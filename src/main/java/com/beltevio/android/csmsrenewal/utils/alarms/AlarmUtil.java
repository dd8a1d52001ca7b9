package com.beltevio.android.csmsrenewal.utils.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmUtil {
    // Tag used for identifying log messages
    private static final String TAG = "AlarmUtil";
    private final Context mContext;
    private AlarmManager mAlarmManager = null;

    public AlarmUtil(Context context) {
        mContext = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager = mContext.getSystemService(AlarmManager.class);
        } else {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * Schedules a new wake-up alarm with the {@code AlarmManager}.
     *
     * @param alarm The alarm to be scheduled.
     */
    public void scheduleAlarm(Alarm alarm) {
        Intent intent = new Intent(mContext, AlarmIntentService.class);
        intent.putExtras(writeAlarm(alarm));

        // Request code is the alarm id, so one pending alarm exists per id and rescheduling the
        // same id replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(
                mContext, alarm.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar newCalendar = Calendar.getInstance();
        // A year of 0 means "keep the current year"; month follows Calendar, which counts January
        // as 0.
        if (alarm.year != 0) newCalendar.set(Calendar.YEAR, alarm.year);
        newCalendar.set(Calendar.MONTH, alarm.month);
        newCalendar.set(Calendar.DATE, alarm.date);
        newCalendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
        newCalendar.set(Calendar.MINUTE, alarm.minute);
        // Second and millisecond default to 0 when unset, so the alarm fires exactly on the
        // minute.
        newCalendar.set(Calendar.SECOND, alarm.second);
        newCalendar.set(Calendar.MILLISECOND, alarm.millisecond);

        AlarmManager.AlarmClockInfo alarmClockInfo =
                new AlarmManager.AlarmClockInfo(newCalendar.getTimeInMillis(), pendingIntent);
        // setAlarmClock needs API 21 and is allowed to fire while the device idles.
        mAlarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
    }

    public void scheduleAlarm(Alarm alarm, Calendar newCalendar) {
        Intent intent = new Intent(mContext, AlarmIntentService.class);
        intent.putExtras(writeAlarm(alarm));

        // Unlike the other overload, the trigger time comes entirely from the caller's Calendar.
        PendingIntent pendingIntent = PendingIntent.getService(
                mContext, alarm.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager.AlarmClockInfo alarmClockInfo =
                new AlarmManager.AlarmClockInfo(newCalendar.getTimeInMillis(), pendingIntent);
        mAlarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
    }

    public void cancelAlarm(Alarm alarm) {
        Intent intent = new Intent(mContext, AlarmIntentService.class);
        // Cancelling matches on request code and intent component, not extras, so a bare intent
        // with the same id finds the scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getService(
                mContext, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pendingIntent);
    }

    public void cancelAlarm(int alarmId) {
        Intent intent = new Intent(mContext, AlarmIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(
                mContext, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pendingIntent);
    }

    /**
     * Returns the next occurrence of the given time of day, today or, if already passed, tomorrow.
     *
     * @param hour   The alarms hour represented as an integer from 0 to 23, inclusive.
     * @param minute The alarm minute represented as an integer from 0 to 59, inclusive.
     * @return A {@code Calendar} set to the next occurrence of the given hour and minute.
     */
    public Calendar getNextAlarmTime(int hour, int minute) {
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.HOUR_OF_DAY, hour);
        newCalendar.set(Calendar.MINUTE, minute);

        // Seconds and milliseconds keep the current values, so the exact current minute counts as
        // future until the clock passes it. Example: at 08:30:10, asking for 08:30 gives today
        // 08:30:10, diff 0, so tomorrow.
        long calTime = newCalendar.getTimeInMillis() - System.currentTimeMillis();
        if (calTime <= 0) {
            MPSLog.d("-----------> 다음날짜 ");
            // Calendar rolls the date over month and year ends.
            newCalendar.add(Calendar.DATE, 1);
        }
        return newCalendar;
    }

    /**
     * Read alarm data from the specified {@code Bundle}.
     *
     * @param bundle The {@code Bundle} to read data from.
     * @return An instance of {@code Alarm} containing alarm data extracted from the specified
     * {@code Bundle}.
     */
    public static Alarm readAlarm(Bundle bundle) {
        String userId = bundle.getString("alarm_user_id");
        int alarm_id = bundle.getInt("alarm_id");
        int month = bundle.getInt("alarm_month");
        int date = bundle.getInt("alarm_date");
        int hour = bundle.getInt("alarm_hour");
        int minute = bundle.getInt("alarm_minute");
        String user_type = bundle.getString("alarm_name");
        int alarm_type = bundle.getInt("alarm_type");
        int alarm_time = bundle.getInt("alarm_time");

        // Type 0 carries the snooze flag and medicine list; any other type carries the name and
        // time. writeAlarm must keep the same split.
        if (alarm_type == 0) {
            String isSnooze = bundle.getString("alarm_snooze");
            ArrayList<String> mMedicineAlarms = bundle.getStringArrayList("alarm_medicine_list");
            Alarm alarm = new Alarm(userId, alarm_id, month, date, hour, minute, alarm_type, isSnooze, mMedicineAlarms);
            return alarm;
        } else {
            // Year, second and millisecond are not in the bundle, so an alarm read back has them
            // at their defaults.
            Alarm alarm = new Alarm(userId, alarm_id, month, date, hour, minute, user_type, alarm_type, alarm_time);
            return alarm;
        }

    }

    /**
     * Returns {@code Bundle} containing all alarm data.
     *
     * @return A {@code Bundle} containing all alarm data.
     */
    public static Bundle writeAlarm(Alarm alarm) {
        Bundle bundle = new Bundle();
        bundle.putString("alarm_user_id", alarm.userId);
        bundle.putInt("alarm_id", alarm.id);
        bundle.putInt("alarm_month", alarm.month);
        bundle.putInt("alarm_date", alarm.date);
        bundle.putInt("alarm_hour", alarm.hour);
        bundle.putInt("alarm_minute", alarm.minute);
        bundle.putString("alarm_name", alarm.name);
        bundle.putInt("alarm_type", alarm.type);
        bundle.putInt("alarm_time", alarm.time);
        if (alarm.type == 0) {
            bundle.putString("alarm_snooze", alarm.isSnooze);
            bundle.putStringArrayList("alarm_medicine_list", alarm.mMedicineAlarms);
        }
        return bundle;
    }
}
