/*
 * Watches for location provider changes. When GPS goes from enabled to disabled while the screen
 * is interactive, it asks the user to turn GPS back on through CommonUtils.requestGpsTurnOn. The
 * receiver tracks the last GPS state itself, starting from the value passed to its constructor.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.PowerManager;

import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class GpsOnOffReceiver extends BroadcastReceiver {
    private static final String LOCATION_TAG = ">> Location";
    private boolean beforeGpsEnable;


    /**
     * Because this is its only constructor and it takes an argument, the receiver must be
     * registered from code rather than the manifest.
     */
    public GpsOnOffReceiver(boolean gpsEnable) {
        MPSLog.d(LOCATION_TAG, "GpsOnOffReceiver() => gpsEnable: " + gpsEnable);
        this.beforeGpsEnable = gpsEnable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MPSLog.d(LOCATION_TAG, "onReceive() => intent.getAction(): " + intent.getAction());
        if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            boolean isScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
            boolean currentGpsEnable = CommonUtils.isGpsEnable(context);

            MPSLog.d(LOCATION_TAG, "GpsOnOffReceiver() => currentGpsEnable: " + currentGpsEnable + ", isScreenOn: " + isScreenOn);

            if (isGpsTurnOff(beforeGpsEnable, currentGpsEnable) && isScreenOn) {
                CommonUtils.requestGpsTurnOn(context);
            }

            // Updating after the check means each off transition prompts only once. With states
            // true then false, the first broadcast prompts, and a later false-to-false broadcast
            // does not.
            beforeGpsEnable = currentGpsEnable;
        }
    }

    private boolean isGpsTurnOff(boolean beforeGpsEnable, boolean currentGpsEnable) {
        MPSLog.d(LOCATION_TAG, "isGpsTurnOff => beforeGpsEnable: " + beforeGpsEnable + ", currentGpsEnable: " + currentGpsEnable);
        return beforeGpsEnable && !currentGpsEnable;
    }

}
