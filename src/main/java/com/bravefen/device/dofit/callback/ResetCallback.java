/*
 * Abstract callback whose subclasses handle a Bluetooth LE reboot notice.
 */
package com.bravefen.device.dofit.callback;

@SuppressWarnings("unused")
public abstract class ResetCallback {

  public abstract void onBluetoothLERebooted();
}
