/*
 * Forwards phone state changes to the connected band as alerts. A ringing state sends
 * PHONE_RINGING with the caller's number, and an idle or off-hook state sends PHONE_HANGUP. Both
 * paths strip "+" from the number and require two things: a connected band, and the SPC_BAND_CALL
 * member setting, which defaults to true when unset. Exceptions are printed and the broadcast is
 * otherwise ignored.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.enums.ANSCategoryCode;

public class DoFitCallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
            return;

        MPSLog.i("DoFitCallReceiver");
        if (intent.hasExtra("state"))
        {
            // The "state" extra holds one of the TelephonyManager EXTRA_STATE_* strings. Any other
            // value falls through both branches and nothing is sent.
            if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                String incomingNumber = intent.getStringExtra("incoming_number");

                try
                {
                    // For example, "+15550100" becomes "15550100". When the number extra is
                    // absent, this throws NullPointerException, the catch below swallows it and no
                    // alert is sent.
                    incomingNumber = incomingNumber.replace("+", "");

                    // This first check only controls whether the number is logged. The alert
                    // itself is gated again below, after the connection check.
                    if (DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_CALL", true))
                    {
                        MPSLog.d("DoFitCallReceiver  call ------ " + incomingNumber);
                    }
                    MPSLog.d("DoFitCallReceiver  call ---- 1 -- " );
                    DFManager doFitManager = DFManager.getInstance();
                    if (doFitManager.isConnected())
                    {
                        MPSLog.d("DoFitCallReceiver  call ---- 2 -- ");
                        if (DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_CALL", true))
                        {
                            MPSLog.d("DoFitCallReceiver  call ---- 3 -- ");
                            MPSLog.d("DoFitCallReceiver  call");
                            doFitManager.writeAlertNotification(ANSCategoryCode.PHONE_RINGING, incomingNumber);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE)
                    || intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                // IDLE and OFFHOOK both mean the phone is no longer ringing, so both send
                // PHONE_HANGUP with the same stripped number.
                String incomingNumber = intent.getStringExtra("incoming_number");

                try
                {
                    MPSLog.d("DoFitCallReceiver ---------->" + incomingNumber);
                    incomingNumber = incomingNumber.replace("+", "");
                    DFManager doFitManager = DFManager.getInstance();
                    if (doFitManager.isConnected())
                    {
                        if (DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_CALL", true))
                        {
                            MPSLog.d("DoFitCallReceiver  hangup");
                            doFitManager.writeAlertNotification(ANSCategoryCode.PHONE_HANGUP, incomingNumber);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
