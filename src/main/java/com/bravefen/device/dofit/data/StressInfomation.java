/*
 * Keeps one shared, mutable snapshot of the current stress reading, made up of its status, SDNN
 * and heart rate, which callers set and read through accessors.
 */
package com.bravefen.device.dofit.data;

public class StressInfomation {
    private static final String tag = StressInfomation.class.getSimpleName();

    /**
     * Until initData runs, status is 2; initData changes it to 4.
     */
    private int status = 2;

    private int sdnn = 0;
    private int heartRate = 0;

    private StressInfomation() {
    }

    /**
     * Built once, when getInstance first loads this holder.
     */
    private static class Singleton {
        private static final StressInfomation instance = new StressInfomation();
    }

    public static StressInfomation getInstance() {
        return Singleton.instance;
    }

    public void initData() {
        this.status = 4;
        this.sdnn = 0;
        this.heartRate = 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setSdnn(int sdnn) {
        this.sdnn = sdnn;
    }

    public int getSdnn() {
        return this.sdnn;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

}
