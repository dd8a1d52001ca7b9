package com.bravefen.device.dofit.enums;

public enum ExercisePlayStatus {
    PLAYING(0x01), // 운동을 진행하는 중
    PAUSED(0x02), // 운동을 멈춘 상태

    JUST_STARTED(0x03), // 운동을 막 시작한 경우
    JUST_FINISHED(0x04),
    JUST_PAUSED(0x05), // 운동을 멈춘 경우
    JUST_RESUMED(0x06),

    RESTING(0x07);

    private final int code;

    ExercisePlayStatus(int code) {
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    /**
     * Valid codes run 0x01 to 0x07; anything else, including 0, returns null.
     */
    public static ExercisePlayStatus get(int value) {
        for (ExercisePlayStatus status : ExercisePlayStatus.values()) {
            if (value == status.code()) {
                return status;
            }
        }

        return null;
    }
}
