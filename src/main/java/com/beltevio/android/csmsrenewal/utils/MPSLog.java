package com.beltevio.android.csmsrenewal.utils;

import android.util.Log;

import com.bravefen.device.dofit.utils.DFLog;

/**
 * App LOG: the band SDK's logger, plus exceptions.
 */
public class MPSLog extends DFLog {

    public static void e(Throwable throwable) {
        if (DEBUG) {
            Log.e("### DOFIT", String.valueOf(throwable == null ? NO_MESSAGE : throwable.getMessage()), throwable);
        }
    }
}
