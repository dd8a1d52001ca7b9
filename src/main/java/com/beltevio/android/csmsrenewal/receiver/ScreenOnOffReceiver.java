/*
 * Turns the screen-on broadcast into a CommonEvent carrying "EVENT_SCREEN_ON" on LocalEventBus so
 * subscribers can react. Screen-off broadcasts cause no action. Android delivers these screen
 * broadcasts only to receivers registered from code.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            MPSLog.d("ScreenOnOffReceiver : android.intent.action.SCREEN_ON");
            // A failure to build or send the event is logged and does not propagate out of
            // onReceive.
            try {
                CommonEvent event = new CommonEvent();
                event.setData("EVENT_SCREEN_ON");
                LocalEventBus.getInstance(null).send(event);
            } catch (Exception e) {
                MPSLog.i(e.toString());
            }
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
        }
    }
}
