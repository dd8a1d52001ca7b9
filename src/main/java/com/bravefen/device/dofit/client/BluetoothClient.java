/*
 * Listener for adapter on/off, link state, unknown-state codes and errors.
 */
package com.bravefen.device.dofit.client;

public interface BluetoothClient {

  void onBluetoothEnabled();
  void onBluetoothDisabled();
  void onBluetoothStateOnConnected();
  void onBluetoothStateOnDisconnected();

  void onBluetoothStateUnknown(int btState);
  void onBluetoothError();
}
