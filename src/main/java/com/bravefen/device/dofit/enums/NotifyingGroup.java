/*
 * Plain constants without codes, so only their names and their order identify them.
 */
package com.bravefen.device.dofit.enums;

public enum NotifyingGroup {
    REAL_TIME_INFORMATION,
    DATA_SYNC_HISTORY,
    BATTERY_LEVEL,
    PLAY
}
