/*
 * Process-wide event bus over LocalBroadcastManager: receivers subscribe under a class name, and
 * each event is sent as its own intent, so delivery stays inside the app process.
 */
package com.beltevio.android.csmsrenewal.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

@SuppressWarnings("unused")
public class LocalEventBus {

    private static LocalEventBus mLocalEventBus;
    private static Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Lazy singleton; the context is taken only on the first call, and later arguments, including
     * null, are ignored.
     */
    public static LocalEventBus getInstance(Context context) {
        if (mLocalEventBus == null) {
            mContext = context;
            mLocalEventBus = new LocalEventBus();
        }
        return mLocalEventBus;
    }

    private LocalEventBus() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public void subscribe(Class cls, BroadcastReceiver receiver) {
        MPSLog.d("- event subscribe -");

        // The filter's action is the fully qualified class name, so a receiver only gets events
        // whose intent action equals that name.
        IntentFilter in = new IntentFilter(cls.getName());
        mLocalBroadcastManager.registerReceiver(receiver, in);
    }

    public void unsubscribe(BroadcastReceiver receiver) {
        MPSLog.d("- event unsubscribe -");

        mLocalBroadcastManager.unregisterReceiver(receiver);
    }

    public void send(IEvent event) {
        mLocalBroadcastManager.sendBroadcast(event.getIntent());
    }
}
