/*
 * Holds one reading of three acceleration values plus roll, pitch and yaw. The public constructors
 * make separate instances, while getInstance always returns the same shared one, which initData
 * zeroes.
 */
package com.bravefen.device.dofit.data;

import lombok.Data;

@Data
public class SixAxisData {
    private static final String tag = ActivityInformation.class.getSimpleName();

    private int accX;
    private int accY;
    private int accZ;
    private int roll;
    private int pitch;
    private int yaw;

    public SixAxisData() {
    }

    public SixAxisData(int accX, int accY, int accZ, int roll, int pitch, int yaw) {
        this.accX = accX;
        this.accY = accY;
        this.accZ = accZ;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
    }

    /**
     * The shared instance is built when getInstance first loads this holder.
     */
    private static class Singleton {
        private static final SixAxisData instance = new SixAxisData();
    }

    public static SixAxisData getInstance() {
        return Singleton.instance;
    }

    public void initData() {
        this.accX = 0;
        this.accY = 0;
        this.accZ = 0;
        this.roll = 0;
        this.pitch = 0;
        this.yaw = 0;
    }
}
