package com.beltevio.android.csmsrenewal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

/**
 * Sounds the medicine alarm once when MedicineAlarmReceiver fires, then stops.
 */
public class MedicineAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MPSLog.d("MedicineAlarmService - medicine alarm");
        CommonUtils.soundMediaPlay(getApplicationContext(), R.raw.alarm_rpt3, 1);
        // With startId the service stops only if no newer start has been delivered, so an
        // overlapping alarm keeps it alive.
        stopSelf(startId);
        // The service is not restarted after being killed, so a missed alarm is never replayed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
