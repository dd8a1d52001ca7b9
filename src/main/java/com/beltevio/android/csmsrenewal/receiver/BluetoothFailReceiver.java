/*
 * Unless DataShareUtils.COMMOM_FAIL_BLUETOOTH is set, a Bluetooth failure broadcast opens
 * BluetoothFailActivity. Any exception is printed and swallowed, so the broadcast never crashes
 * the app.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.ui.common.BluetoothFailActivity;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class BluetoothFailReceiver extends BroadcastReceiver
{
    public static final String RECEIVER_FILTER = "BELTEVIO_RECEIVER_BLUETOOTH_FAIL";

    private Context mContext    = null;


    @Override
    public void onReceive(Context context, Intent intent)
    {
        MPSLog.d("--------------------------------------------------");
        MPSLog.d("----- 블루투스 실패 리시버 -----");
        MPSLog.d("--------------------------------------------------");
        this.mContext = context;

        try
        {
            if (!DataShareUtils.COMMOM_FAIL_BLUETOOTH)
            {
                Intent it = new Intent();
                it.setClass(mContext, BluetoothFailActivity.class);
                // NEW_TASK lets the receiver's non-activity context start an activity. CLEAR_TOP
                // closes anything above an existing instance of the activity instead of stacking a
                // new one on top.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(it);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
