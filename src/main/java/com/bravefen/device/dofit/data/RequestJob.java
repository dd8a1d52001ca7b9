/*
 * Bundles a GATT characteristic with a method string, a notify flag and a trial counter, so a
 * request and its attempt count are kept together. The first constructor also snapshots the
 * characteristic's current value into a buffer.
 */
package com.bravefen.device.dofit.data;

import android.bluetooth.BluetoothGattCharacteristic;

public class RequestJob {
    private int trialCount = 0;
    private String jobMethod;
    private BluetoothGattCharacteristic characteristic;
    private byte[] characteristicBuffer;
    private boolean doNotify;

    public RequestJob(String method, BluetoothGattCharacteristic characteristic) {
        jobMethod = method;
        this.characteristic = characteristic;
        this.trialCount = 0;
        // Cloning keeps the buffer fixed even if the characteristic's value is later replaced or
        // changed. If there is no value, the buffer stays null.
        if (characteristic.getValue() != null) {
            this.characteristicBuffer = characteristic.getValue().clone();
        }
    }

    /**
     * This form sets doNotify but never fills the buffer, so getCharacteristicBuffer returns null.
     */
    public RequestJob(String method, BluetoothGattCharacteristic characteristic, boolean doNotify) {
        jobMethod = method;
        this.characteristic = characteristic;
        this.doNotify = doNotify;
        this.trialCount = 0;
    }

    public int getTrialCount() {
        return trialCount;
    }

    public void setTrialCount(int trialCount) {
        this.trialCount = trialCount;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getCharacteristicBuffer() {
        return characteristicBuffer;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public String getJobMethod() {
        return this.jobMethod;
    }

    public void setJobMethod(String jobMethod) {
        this.jobMethod = jobMethod;
    }

    public boolean isDoNotify() {
        return doNotify;
    }

    public void setDoNotify(boolean doNotify) {
        this.doNotify = doNotify;
    }

}
