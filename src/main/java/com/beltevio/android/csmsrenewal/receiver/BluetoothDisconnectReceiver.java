/*
 * Unless DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH is set, a disconnect broadcast brings up
 * BluetoothDisconnectActivity in two ways: a direct startActivity, then a PendingIntent built from
 * the same intent. Exceptions from either launch are printed and swallowed.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.ui.common.BluetoothDisconnectActivity;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class BluetoothDisconnectReceiver extends BroadcastReceiver
{
    public static final String RECEIVER_FILTER = "BELTEVIO_RECEIVER_BLUETOOTH_DISCONNECT";

    /**
     * Holds the context of the latest broadcast and is overwritten on each onReceive.
     */
    private Context mContext    = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MPSLog.d("--------------------------------------------------");
        MPSLog.d("----- 블루투스 OFF 리시버 -----");
        MPSLog.d("--------------------------------------------------");
        this.mContext = context;

        try
        {
            if (!DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH)
            {
                Intent it = new Intent();
                it.setClass(mContext, BluetoothDisconnectActivity.class);
                // NEW_TASK is needed because a receiver's context is not an activity.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(it);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
                // refreshes its extras. FLAG_IMMUTABLE declares its mutability, which recent
                // Android versions require.
                PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try
                {
                    MPSLog.d("--------------------------------------------------->");
                    pIntent.send();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
