/*
 * Describes one queued GATT request: a method string, the characteristic, a retry counter and a
 * notify flag. The characteristic's value bytes are captured whenever a characteristic is
 * supplied. getCharacteristic puts those bytes back before returning it, so a characteristic
 * object shared by several jobs carries this job's bytes when it is taken.
 */
package com.beltevio.yakkook.sdk.data;

import android.bluetooth.BluetoothGattCharacteristic;

public class RequestJob
{
    /** Read, Write 요청을 보낸 횟수를 저장한다. */
    private int trialCount = 0;
    private String jobMethod;
    private BluetoothGattCharacteristic characteristic;
    private byte[] dataBuff;
    private boolean doNotify;

    /**
     * BluetoothGattCharacteristic을 저장해 둔다.
     * @param jobMethod
     * @param characteristic
     */
    public RequestJob(String jobMethod, BluetoothGattCharacteristic characteristic)
    {
        this.jobMethod = jobMethod;
        this.characteristic = characteristic;

        this.dataBuff = characteristic.getValue();
        trialCount = 0;
    }

    /**
     * Same as the first constructor but also sets doNotify; the first constructor leaves doNotify
     * false.
     */
    public RequestJob(String jobMethod, BluetoothGattCharacteristic characteristic, boolean doNotify)
    {
        this.jobMethod = jobMethod;
        this.characteristic = characteristic;

        this.dataBuff = characteristic.getValue();
        this.doNotify = doNotify;
        trialCount = 0;
    }

    public int getTrialCount()
    {
        return this.trialCount;
    }

    public void setTrialCount(int trialCount)
    {
        this.trialCount = trialCount;
    }

    public BluetoothGattCharacteristic getCharacteristic()
    {
        // Restores the saved bytes onto the characteristic before handing it out, overwriting
        // whatever value it held.
        this.characteristic.setValue(dataBuff);
        return this.characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        this.characteristic = characteristic;
        // Replaces the saved bytes with those of the new characteristic, so the old buffer is no
        // longer used.
        this.dataBuff = characteristic.getValue();
    }

    public String getJobMethod()
    {
        return this.jobMethod;
    }

    public void setJobMethod(String jobMethod)
    {
        this.jobMethod = jobMethod;
    }

    public boolean isDoNotify()
    {
        return this.doNotify;
    }

    public void setDoNotify(boolean doNotify)
    {
        this.doNotify = doNotify;
    }

}
