/*
 * Numbers the sync phases 0 to 4, where each code equals the constant's position in the list.
 */
package com.bravefen.device.dofit.enums;

public enum DataSyncStatus {
    UPLOADING(0),
    DOWNLOADING(1),
    STEPS_HISTORY_DOWNLOADING(2),
    CALORIES_HISTORY_DOWNLOADING(3),
    HEART_RATE_HISTORY_DOWNLOADING(4);

    private final int code;

    DataSyncStatus(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Returns null for anything outside 0 to 4, so get(4) gives HEART_RATE_HISTORY_DOWNLOADING and
     * get(5) gives null.
     */
    public static DataSyncStatus get(int value) {
        for (DataSyncStatus status : DataSyncStatus.values()) {
            if (value == status.code()) {
                return status;
            }
        }

        return null;
    }
}
