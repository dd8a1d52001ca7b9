/*
 * Maps data-sync direction and status codes to enum constants; get falls back to UNDEFINED, so an
 * unknown code such as 7 yields UNDEFINED rather than null.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DataSyncStatus {
    UPLOADING(0),
    DOWNLOADING(1),
    UNDEFINED(255);

    private final int code;

    private DataSyncStatus(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static DataSyncStatus get(int code) {
        for (DataSyncStatus e : DataSyncStatus.values()) {
            if (code == e.code())
                return e;
        }

        return UNDEFINED;
    }
}
