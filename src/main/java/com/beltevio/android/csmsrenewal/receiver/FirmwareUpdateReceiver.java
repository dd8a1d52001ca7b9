/*
 * Logs a banner when the firmware update broadcast arrives, keeps the context, and runs
 * FirmwareUpdateThread on a newly created thread so that onReceive returns at once.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class FirmwareUpdateReceiver extends BroadcastReceiver
{
    public static final String RECEIVER_FILTER = "BELTEVIO_RECEIVER_FIRMWARE_UPDATE";

    private Context mContext    = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MPSLog.d("--------------------------------------------------");
        MPSLog.d("----- 펌웨어 업데이트 -----");
        MPSLog.d("--------------------------------------------------");
        this.mContext = context;

        FirmwareUpdateThread firmwareUpdateThread   = new FirmwareUpdateThread();
        (new Thread(firmwareUpdateThread)).start();
    }

    /**
     * A non-static inner class, so its run method can reach the enclosing receiver's mContext.
     */
    public class FirmwareUpdateThread implements Runnable
    {
        @Override
        public void run()
        {
        }
    }
}
