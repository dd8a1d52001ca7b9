/*
 * Abstract callback whose single method subclasses implement for onClosedBluetoothGatt.
 */
package com.beltevio.android.csmsrenewal.bluetooth.core;

public abstract class MPSBleGattCloseListener {

    public abstract void onClosedBluetoothGatt();
}
