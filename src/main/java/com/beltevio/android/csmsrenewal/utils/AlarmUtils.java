/*
 * Schedules and cancels alarms through an AlarmManager held by a shared singleton. init(context)
 * must run first, because setAlarm and cancelAlarm both use the stored context and manager.
 * cancelAlarm looks up the medicine-alarm broadcast by its request code without creating one.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.beltevio.android.csmsrenewal.receiver.MedicineAlarmReceiver;

import java.util.Calendar;

public class AlarmUtils {

    private static AlarmUtils _shared;
    private AlarmManager mManager;
    private Context _context = null;

    /**
     * @brief AlarmUtils 객체를 반환한다.
     */
    public static AlarmUtils shared() {
        synchronized (AlarmUtils.class) {
            if (_shared == null) {
                _shared = new AlarmUtils();
            }
        }

        return _shared;
    }

    public Context getContext() {
        return _context;
    }

    public AlarmUtils init(Context context) {
        _context = context;

        mManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        return _shared;
    }

    public void setAlarm(int type, Calendar time, PendingIntent pIntent) {
        if (mManager == null) {
            // This fallback still reads _context, so it fails unless init has run.
            mManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        }

        // Clears any alarm already set with an equal PendingIntent before the new time is
        // scheduled.
        mManager.cancel(pIntent);

        // From API 23 the alarm fires at the exact time even in Doze. API 21-22 use setExact, and
        // older versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mManager.setExactAndAllowWhileIdle(type, time.getTimeInMillis(), pIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mManager.setExact(type, time.getTimeInMillis(), pIntent);
        } else {
            mManager.set(type, time.getTimeInMillis(), pIntent);
        }
    }

    public void cancelAlarm(int id) {
        Context context = _context;
        Intent intent = new Intent(context, MedicineAlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no PendingIntent exists for this id, so only an
        // existing alarm is cancelled.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE);
        if (pIntent != null) {
            mManager.cancel(pIntent);
            pIntent.cancel();
        }

        // The receiver is enabled whether or not an alarm was found.
        ComponentName component = new ComponentName(_context, MedicineAlarmReceiver.class);
        _context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
