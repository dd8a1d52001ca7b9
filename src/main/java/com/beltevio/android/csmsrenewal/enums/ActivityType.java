/*
 * Maps activity kinds to fixed integer codes and back; NONE uses -1 and the others run from 0 to
 * 7.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum ActivityType {

    NONE(-1),
    MAIN_ACTIVITY(0),
    EXERCISE_FREE_MAIN_ACTIVITY(1),
    VIDEO_PLAYER_ACTIVITY(2),
    RECORD_ACTIVITY(3),
    SUBSCRIPTION_MAIN_ACTIVITY(4),
    SUBSCRIPTION_DONE_ACTIVITY(5),
    CROP_IMAGE_ACTIVITY(6),
    CROP_IMAGE_CHECK_ACTIVITY(7),
    ;

    private final int code;

    ActivityType(int code) { this.code = code; };

    public int code() { return code; };

    /**
     * Unknown codes fall back to MAIN_ACTIVITY, not NONE, so NONE comes back only for an exact -1.
     */
    public static ActivityType get(int code) {
        for(ActivityType activityType: values()) { if(code == activityType.code()) return activityType; }
        return MAIN_ACTIVITY;
    }
}
