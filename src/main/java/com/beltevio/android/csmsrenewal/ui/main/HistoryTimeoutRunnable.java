/*
 * Ends the 5-second window in which stored thermometer records are ignored. On the UI thread it
 * asks the user to measure and hides the loading dialog, then drops the history handler.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.widget.Toast;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

class HistoryTimeoutRunnable implements Runnable {
    final ThermometerCallbacks callbacks;

    HistoryTimeoutRunnable(ThermometerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        MPSLog.d("MainAct.mMPSBleDeviceManager - MPSBleDeviceManagerCallbacks.temperatureHistoryRunnable => Runnable Start");
        callbacks.connectTask.activity.runOnUiThread(() -> {
            Toast.makeText(callbacks.connectTask.activity, callbacks.connectTask.activity.getString(R.string.text_temperature_request_measure), Toast.LENGTH_SHORT).show();
            callbacks.connectTask.activity.hiddenDialog("C173 체온 측정");
        });
        // Setting the handler to null is what reopens intake, because
        // onReceivedTemperatureMeasurement discards readings while the handler is non-null.
        if (callbacks.temperatureHistoryHandler != null) {
            callbacks.temperatureHistoryHandler.removeCallbacksAndMessages(null);
            callbacks.temperatureHistoryHandler = null;
        }
    }
}
