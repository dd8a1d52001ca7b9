/*
 * Registration and connection state of a band, stored as codes 0 to 2; get turns any unknown code
 * into UNREGISTED.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum BandStatusCode {

    UNREGISTED(0),
    DISCONNECTED(1),
    CONNECTED(2),
    ;

    private final int code;

    BandStatusCode(int code) { this.code = code; }

    public int code() { return code; }

    public static BandStatusCode get(int code) {
        for(BandStatusCode status: values()) { if(code == status.code()) return status; }
        return UNREGISTED;
    }
}
