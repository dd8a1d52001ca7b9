/*
 * Repeats the reconnect reminder. While no forced disconnect is flagged and the device is still
 * not connected, it shows a connect toast and schedules itself again after 3000 ms on a new
 * main-looper handler.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.os.Handler;
import android.widget.Toast;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;

class ToastRunnable implements Runnable {
    final ThermometerCallbacks callbacks;

    ToastRunnable(ThermometerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Once either check fails, nothing reschedules the runnable. Example: if the device
        // connects at 7 s, the runs at 3 s and 6 s show a toast and the run at 9 s ends the chain.
        if (!callbacks.connectTask.activity.isForceDisconnect && !callbacks.connectTask.activity.mMPSBleDeviceManager.isConnected()) {
            final String msg = String.format(callbacks.connectTask.activity.getString(R.string.text_bt_common_request_connect), callbacks.connectTask.activity.getDeviceName(BluetoothDeviceTypes.HEALTH_THERMOMETER));
            callbacks.connectTask.activity.runOnUiThread(() -> Toast.makeText(callbacks.connectTask.activity, msg, Toast.LENGTH_LONG).show());
            callbacks.mToastHandler = new Handler(callbacks.connectTask.activity.getMainLooper());
            callbacks.mToastHandler.postDelayed(callbacks.mToastRunnable, 3000);
        }
    }
}
