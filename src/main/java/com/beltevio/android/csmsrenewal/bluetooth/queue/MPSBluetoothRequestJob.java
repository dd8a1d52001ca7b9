/*
 * Holds one pending GATT request for the queue: a request kind string, the target characteristic,
 * the bytes to send, a notify on/off flag and a retry counter that the queue raises after a failed
 * callback.
 */
package com.beltevio.android.csmsrenewal.bluetooth.queue;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 *  블루투스 요청 Job 모델
 */
public class MPSBluetoothRequestJob {
    private int trialCount = 0;
    private String jobMethod;
    private BluetoothGattCharacteristic characteristic;
    /**
     * Captured from characteristic.getValue() in each constructor and in setCharacteristic.
     */
    private byte[] dataBuff;
    /**
     * Only the three-argument constructor or setDoNotify sets this; otherwise it stays false.
     */
    private boolean doNotify;

    public MPSBluetoothRequestJob(String jobMethod, BluetoothGattCharacteristic characteristic) {
        this.jobMethod = jobMethod;
        this.characteristic = characteristic;
        this.dataBuff = characteristic.getValue();
        this.trialCount = 0;
    }

    public MPSBluetoothRequestJob(String jobMethod, BluetoothGattCharacteristic characteristic, boolean mIsOnOff) {
        this.jobMethod = jobMethod;
        this.characteristic = characteristic;
        this.dataBuff = characteristic.getValue();
        this.doNotify = mIsOnOff;
        this.trialCount = 0;
    }

    public int getTrialCount(){
        return this.trialCount;
    }

    public void setTrialCount(int trialCount){
        this.trialCount = trialCount;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        // Writes this job's captured bytes back before returning, so when several jobs share one
        // characteristic object, each one hands out its own value.
        characteristic.setValue(dataBuff);
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        this.dataBuff = characteristic.getValue();
    }

    public String getJobMethod() {
        return jobMethod;
    }

    public void setJobMethod(String jobMethod) {
        this.jobMethod = jobMethod;
    }

    public boolean isDoNotify() {
        return doNotify;
    }

    public void setDoNotify(boolean mIsOnOff) {
        this.doNotify = mIsOnOff;
    }
}
