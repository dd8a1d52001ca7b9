/*
 * Runs when the 15-second real-time collection window ends. It disconnects the thermometer if it
 * is still connected, uploads the collected readings and clears the send handler.
 */
package com.beltevio.android.csmsrenewal.ui.main;

class SendTemperatureRunnable implements Runnable {
    final ThermometerCallbacks callbacks;

    SendTemperatureRunnable(ThermometerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        if (callbacks.connectTask.activity.mMPSBleDeviceManager.isConnected())
            callbacks.connectTask.activity.mMPSBleDeviceManager.disconnect();
        callbacks.sendTemperature();
        // Nulling the handler lets the next real-time reading start a new window.
        callbacks.mSendTemperatureHandler.removeCallbacksAndMessages(null);
        callbacks.mSendTemperatureHandler = null;
    }
}
