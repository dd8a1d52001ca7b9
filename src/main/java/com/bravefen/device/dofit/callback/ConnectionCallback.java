/*
 * Abstract base for connection listeners: subclasses must handle a failed disconnect, and may
 * override the state-change hook, which by default only logs the new state code.
 */
package com.bravefen.device.dofit.callback;

import com.bravefen.device.dofit.utils.DFLog;

public abstract class ConnectionCallback {

  @SuppressWarnings("unused")
  public  static final int BLE_CONNECT_TRYING      = 0x0B;
  public  static final int BLE_CONNECT_DONE        = 0x64;

  @SuppressWarnings("unused")
  public  static final int BLE_DISCONNECT_TRYING   = 0x62;
  @SuppressWarnings("unused")
  public  static final int BLE_DISCONNECT_DONE     = 0x63;

  public abstract void onDisconnectFailure();

  public void onChangedConnectionState(int connectionState) {

    DFLog.d("BAND", "Bluetooth Device ConnectionState Changed to " + connectionState);
  }
}
