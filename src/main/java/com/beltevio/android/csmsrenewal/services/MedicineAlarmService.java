package com.beltevio.android.csmsrenewal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.UIApplication;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

/**
 * Sounds the medicine alarm once when MedicineAlarmReceiver fires, then stops.
 */
public class MedicineAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MPSLog.d("MedicineAlarmService - medicine alarm");
        // Started as a foreground service, so it may start while the app is in the background.
        startForeground(startId, new NotificationCompat.Builder(this, UIApplication.createNotificationChannel())
                .setSmallIcon(R.mipmap.ic_launcher_noti)
                .setContentTitle(getString(R.string.text_medication_alarm))
                .build());
        CommonUtils.soundMediaPlay(getApplicationContext(), R.raw.alarm_rpt3, 1);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
