/*
 * Turns the adapter callbacks into four abstract ones. Enabled and disabled become
 * onBluetoothEnabled(true/false), connected and disconnected become
 * onBluetoothStateOn(true/false), and the unknown and error callbacks pass on without arguments.
 */
package com.bravefen.device.dofit.listener;

import com.bravefen.device.dofit.client.BluetoothClient;
import com.bravefen.device.dofit.utils.DFLog;

/**
 * Maps DFManager's Bluetooth adapter events onto four callbacks.
 */
public abstract class BluetoothStateListener implements BluetoothClient {
    private static final String TAG = BluetoothStateListener.class.getSimpleName();

    @Override
    public void onBluetoothEnabled() {
        onBluetoothEnabled(true);
    }

    @Override
    public void onBluetoothDisabled() {
        onBluetoothEnabled(false);
    }

    @Override
    public void onBluetoothStateOnConnected() {
        onBluetoothStateOn(true);
    }

    @Override
    public void onBluetoothStateOnDisconnected() {
        onBluetoothStateOn(false);
    }

    /**
     * The raw state code is logged here because the abstract onBluetoothStateUnknown() takes no
     * argument and cannot pass it on.
     */
    @Override
    public void onBluetoothStateUnknown(int btState) {
        DFLog.d(TAG, "Bluetooth state unknown: " + btState);
        onBluetoothStateUnknown();
    }

    @Override
    public void onBluetoothError() {
        onBluetoothStateError();
    }

    public abstract void onBluetoothStateOn(boolean on);

    public abstract void onBluetoothStateError();

    public abstract void onBluetoothStateUnknown();

    public abstract void onBluetoothEnabled(boolean enabled);
}
