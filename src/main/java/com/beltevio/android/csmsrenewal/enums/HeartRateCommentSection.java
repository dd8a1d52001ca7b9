/*
 * Sections that select a heart-rate comment, coded -1 to 3; get maps any unknown code to
 * ENCOURAGE, so only an exact -1 yields FIXED.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum HeartRateCommentSection {

    FIXED(-1),
    ENCOURAGE(0),
    GOAL(1),
    LIMIT_ONE(2),
    LIMIT_TWO(3),
    ;

    private final int code;

    HeartRateCommentSection(int code) { this.code = code; }

    public int code() { return code; }

    public static HeartRateCommentSection get(int code) {
        for(HeartRateCommentSection status: values()) { if(code == status.code()) return status; }
        return ENCOURAGE;
    }
}
