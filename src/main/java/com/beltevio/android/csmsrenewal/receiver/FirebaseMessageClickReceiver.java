/*
 * Turns a tap on a push notification into a relaunch of whatever activity class is currently on
 * top, copying the push extras onto the new intent. Medicine pushes carry a serialized map. Every
 * other push type carries the menucode, pushpk, title and message strings.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.HashMap;

public class FirebaseMessageClickReceiver extends BroadcastReceiver
{
    public static final String RECEIVER_FILTER = "BELTEVIO_RECEIVER_FIREBASE_ALARM";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MPSLog.d("FirebaseMessageClickReceiver onReceive");
        if (intent == null)
        {
            MPSLog.d("intent is NULL");
            return;
        }

        Class cls = CommonUtils.getTopActivityClass(context);

        Boolean ispush = intent.getBooleanExtra("ispush", false);
        String pushtype = intent.getStringExtra("pushtype");
        MPSLog.d("ispush: " + ispush + ", pushtype: " + intent.getStringExtra("pushtype"));
        Intent i = new Intent(context, cls);
        // Non-push broadcasts stop here, after the intent has been built but before anything is
        // started.
        if (!ispush) return;

        i.putExtra("ispush", ispush);
        i.putExtra("pushtype", pushtype);

        if ( pushtype.equals("medicine"))
        {
            HashMap hashMap = (HashMap) intent.getSerializableExtra("medicine_info_map");
            i.putExtra("medicine_info_map", hashMap);
        }
        else
        {
            i.putExtra("menucode", intent.getStringExtra("menucode"));
            i.putExtra("pushpk", intent.getStringExtra("pushpk"));
            i.putExtra("title", intent.getStringExtra("title"));
            i.putExtra("message", intent.getStringExtra("message"));
        }

        // NEW_TASK is required to start an activity from a receiver. CLEAR_TOP closes anything
        // above an existing instance of that class.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }
}
