/*
 * Lists device control commands with their numeric opcodes, which are not declared in numeric
 * order.
 */
package com.bravefen.device.dofit.enums;

import com.annimon.stream.Stream;

public enum DCSOPCode {
    RESET(99),
    DATA_SYNC_START(1),
    DATA_SYNC_END(0),
    STOP_MEASURE_HEART_RATE(50),
    START_MEASURE_HEART_RATE_ONETIME(51),
    START_MEASURE_HEART_RATE_CONTINUOUS(52),
    START_MEASURE_RESTING_HEART_RATE(53),
    READY_FOR_DFU(180),
    REBOOT(200),
    SENSOR_TEST_START(101),
    SENSOR_TEST_STOP(100),
    KEEP_CONNECTED(255);

    private final int opCode;

    DCSOPCode(int opCode) {
        this.opCode = opCode;
    }

    public int opCode() {
        return this.opCode;
    }

    /**
     * Uses the Lightweight-Stream-API; since no two opcodes are equal, the first match is the only
     * one, for example get(52) gives START_MEASURE_HEART_RATE_CONTINUOUS and get(2) gives null.
     */
    public static DCSOPCode get(int value) {
        return Stream.of(DCSOPCode.values()).filter(c -> c.opCode == value).findFirst().orElse(null);
    }
}
