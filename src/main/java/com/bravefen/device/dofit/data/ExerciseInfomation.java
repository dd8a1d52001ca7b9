/*
 * Holds one shared, mutable record of the current exercise session that callers update through
 * setters and read through getters. initData puts every field back to its starting values.
 * Duration can be read raw or as an h:m:s string.
 */
package com.bravefen.device.dofit.data;

public class ExerciseInfomation {
    private static final String tag = ExerciseInfomation.class.getSimpleName();

    private int status;
    private int type;

    private int calories;
    private int heartRate;
    private double duration = 0;

    private ExerciseInfomation() {
    }

    /**
     * The holder class is loaded, and the single instance built, only when getInstance first
     * touches it.
     */
    private static class Singleton {
        private static final ExerciseInfomation instance = new ExerciseInfomation();
    }

    public static ExerciseInfomation getInstance() {
        return Singleton.instance;
    }

    public void initData(){
        // Reset sets status to 4, not to the 0 a fresh field would hold.
        status = 4;
        type = 0;
        calories = 0;
        heartRate = 0;
        duration = 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getCalories() {
        return this.calories;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Treats duration as seconds and truncates each part with no zero padding. For example, 3725.9
     * gives 1 hour, 2 minutes and 5 seconds, returned as "1:2:5".
     */
    public String getDurationWithFormat() {
        int h = (int) (this.duration / 3600);
        int i = (int) ((this.duration % 3600) / 60);
        int s = (int) ((this.duration % 3600) % 60);

        String ret = h + ":" + i + ":" + s;

        return ret;
    }

    public double getDuration() {
        return this.duration;
    }
}
