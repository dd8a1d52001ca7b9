/*
 * After the device boots, reschedules the stored medicine alarms whose time of day is still ahead
 * today, in time order, each stamped with today's month and day. Alarms whose time has already
 * passed today are left unchanged. An error anywhere is logged at info level and ends the pass.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.annimon.stream.Stream;
import com.beltevio.android.csmsrenewal.UIApplication;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;

import org.joda.time.DateTime;

public class MedicineBootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            MPSLog.e("MedicineBootReceiver : android.intent.action.BOOT_COMPLETED");

            try {
                Context applicationContext = UIApplication.applicationContext();
                AlarmUtil alarmUtil = new AlarmUtil(applicationContext);
                AlarmStorage alarmStorage = new AlarmStorage(applicationContext);

                // Only the hour and minute are replaced, so the seconds come from now(). An alarm
                // set for the current minute is therefore not after the later now() and is
                // dropped. At 09:30, alarms at 08:00, 21:00 and 12:15 are handled as 12:15, then
                // 21:00.
                Stream.of(alarmStorage.getAlarms())
                    .filter(alarm -> DateTime.now().withHourOfDay(alarm.hour).withMinuteOfHour(alarm.minute).isAfter(DateTime.now()))
                    .sorted((alarm1, alarm2) -> {
                        DateTime first = DateTime.now().withHourOfDay(alarm1.hour).withMinuteOfHour(alarm1.minute);
                        DateTime second = DateTime.now().withHourOfDay(alarm2.hour).withMinuteOfHour(alarm2.minute);
                        return first.compareTo(second);
                    })
                    .forEach(alarm -> {

                        // Joda months run from 1 to 12, so March (3) is stored as 2.
                        alarm.month = DateTime.now().getMonthOfYear() - 1;
                        alarm.date = DateTime.now().getDayOfMonth();
                        alarmUtil.cancelAlarm(alarm);
                        alarmUtil.scheduleAlarm(alarm);
                    });
            } catch (Exception e) {
                MPSLog.i(e.toString());
            }
        }
    }
}
