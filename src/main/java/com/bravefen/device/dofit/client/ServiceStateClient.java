/*
 * Listener with one callback for binding and one for unbinding.
 */
package com.bravefen.device.dofit.client;

public interface ServiceStateClient {

  void onBind();
  void onUnBind();
}
