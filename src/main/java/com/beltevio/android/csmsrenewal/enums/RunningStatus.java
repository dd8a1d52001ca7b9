/*
 * Running or paused state coded as 0 or 1; get treats any other code as RUNNING.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum RunningStatus {

    RUNNING(0),
    PAUSE(1),
    ;

    private final int code;

    RunningStatus(int code) { this.code = code; };

    public int code() { return code; }

    public static RunningStatus get(int code) {
        for(RunningStatus status: values()) {
            if(code == status.code()) return status;
        }
        return RUNNING;
    }
}
