/*
 * On a medicine alarm broadcast, vibrates the phone, logs the pk, name and time extras, and starts
 * MedicineAlarmService in the foreground. The extras are not passed on to the service.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import androidx.core.content.ContextCompat;

import com.beltevio.android.csmsrenewal.services.MedicineAlarmService;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class MedicineAlarmReceiver extends BroadcastReceiver
{
    public static final String RECEIVER_FILTER = "BELTEVIO_RECEIVER_MEDICINE_ALARM";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The argument is in milliseconds, so the phone vibrates for two seconds.
        myVibrator.vibrate( 2000 );
        MPSLog.d("------> " + intent.getStringExtra( "pk" ));
        MPSLog.d("------> " + intent.getStringExtra( "name" ));
        MPSLog.d("------> " + intent.getStringExtra( "time" ));

        // A foreground service, as Android 8 and later refuse a background app's startService.
        ContextCompat.startForegroundService(context, new Intent(context, MedicineAlarmService.class));
    }

}
