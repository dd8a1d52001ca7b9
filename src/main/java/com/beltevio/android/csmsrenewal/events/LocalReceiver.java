/*
 * Base receiver that unpacks a CommonEvent from a local broadcast and hands it to onEvent.
 */
package com.beltevio.android.csmsrenewal.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class LocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent in) {
        // The class-name extra names the key under which the event was stored, and the value found
        // there is cast to CommonEvent.
        String cls = in.getStringExtra("class-name");
        CommonEvent event = (CommonEvent) in.getSerializableExtra(cls);
        onEvent(event);
    }

    public abstract void onEvent(CommonEvent event);

}
