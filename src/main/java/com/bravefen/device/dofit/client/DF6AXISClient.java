/*
 * Listener that receives six-axis sensor samples as an int array.
 */
package com.bravefen.device.dofit.client;

public interface DF6AXISClient {

  void onReceived6AXISData(int[] data);
}
