/*
 * Abstract callback that refreshGatt calls once it drops the GATT.
 */
package com.bravefen.device.dofit.core;

public abstract class GattCloseCallback {
    public abstract void onGattClosed();
}
