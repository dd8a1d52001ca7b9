/*
 * Stages of an exercise session with integer codes -1 and 1 to 5; there is no code 0.
 */
package com.beltevio.android.csmsrenewal.enums;

public enum ExerciseStage {

    EXERCISE_EMPTY(-1),
    EXERCISE_FIRST(1),
    EXERCISE_REST(2),
    EXERCISE_SECOND(3),
    EXERCISE_OVER_TIME(4),
    EXERCISE_OVER_HEART_RATE(5),
    ;

    private final int code;

    ExerciseStage(int code) { this.code = code; }

    public int code() {
        return code;
    }

    /**
     * Unknown codes, for example 0, become EXERCISE_FIRST instead of EXERCISE_EMPTY.
     */
    public static ExerciseStage get(int code) {
        for(ExerciseStage stage: values()) {
            if(code == stage.code()) return stage;
        }

        return EXERCISE_FIRST;
    }
}
