/*
 * Process-wide singleton holding the device's status flags and counters, with Lombok @Data
 * accessors. The int setters for the boolean flags map 0 to false and any other value to true.
 */
package com.bravefen.device.dofit.data;

import lombok.Data;

@Data
public class DeviceStatus {

    private static final String logTag = DeviceStatus.class.getSimpleName();

    private boolean heartRateMeasureStatus;
    /**
     * memory and batteryLevel start at 0 and keep their last value for the life of the process
     * unless set again.
     */
    private int memory = 0;
    private boolean restingHeartRateUpdate;
    private int batteryLevel = 0;
    private boolean syncStatus;
    private int dataSyncType;
    private boolean ppgTouch;

    private DeviceStatus() {
    }

    public static DeviceStatus getInstance() {
        return DeviceStatus.Singleton.instance;
    }

    private static class Singleton {
        private final static DeviceStatus instance = new DeviceStatus();
    }

    /**
     * Sets true first and switches to false only for 0, so 1, 2 or -1 all give true.
     */
    public void setHeartRateMeasureStatus(int heartRateMeasureStatus) {
        this.heartRateMeasureStatus = true;
        if (heartRateMeasureStatus == 0) {
            this.heartRateMeasureStatus = false;
        }
    }

    public void setRestingHeartRateUpdate(int restingHeartRateUpdate) {
        this.restingHeartRateUpdate = true;
        if (restingHeartRateUpdate == 0) {
            this.restingHeartRateUpdate = false;
        }
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = true;
        if (syncStatus == 0) {
            this.syncStatus = false;
        }
    }

    public void setPpgTouch(int ppgTouch) {
        this.ppgTouch = true;
        if (ppgTouch == 0) {
            this.ppgTouch = false;
        }
    }
}
