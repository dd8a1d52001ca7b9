/*
 * Listener told when notifications for a characteristic turn on or off.
 */
package com.bravefen.device.dofit.client;

import com.bravefen.device.dofit.enums.Characteristics;

public interface NotifyStateClient {

  void onChangedNotificationState(Characteristics characteristic, boolean enabled);
}
