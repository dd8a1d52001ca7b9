/*
 * Listener that receives raw incoming data as a log string.
 */
package com.bravefen.device.dofit.client;

public interface LogClient {

  void onReceivedRawData(String log);
}
