/*
 * Relays incoming text messages to the connected band. Each PDU in the broadcast is parsed and its
 * sender number stripped of "+". The number is sent as an SMS alert when the SPC_BAND_SMS member
 * setting is on, which it is by default. The message body is only logged and never sent to the
 * band.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.enums.ANSCategoryCode;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {
                // A bundle without "pdus" makes pdus.length throw, and the outer catch logs it.
                Object[] pdus = (Object[]) bundle.get("pdus");

                // A long message split into several PDUs produces one alert per PDU, all with the
                // same sender.
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String senderNum = msg.getDisplayOriginatingAddress();

                    MPSLog.d("SmsReceiver","senderNum: " + senderNum + " message: " + msg.getDisplayMessageBody());

                    // This inner catch means a failure on one PDU still lets the remaining PDUs be
                    // processed.
                    try {
                        DFManager doFitManager = DFManager.getInstance();
                        if (doFitManager.isConnected()) {
                            senderNum = senderNum.replace("+", "");
                            if (DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_SMS", true))
                            {
                                doFitManager.writeAlertNotification(ANSCategoryCode.SMS, senderNum);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                MPSLog.d("SmsReceiver","Exception smsReceiver" + e);
            }
        }
    }

}
