/*
 * Callback type whose single method signals that a Bluetooth GATT connection was closed.
 */
package com.beltevio.yakkook.sdk.listener;

public abstract class GattCloseListener {
	public abstract void onClosedBluetoothGatt();
}
