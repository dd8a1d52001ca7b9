/*
 * Serializes GATT requests through one app-wide job list. Callers append with putRequest, take the
 * next job with getRequest and report the GATT callback with doneLastRequest; onProcess is true
 * while a handed-out job awaits its callback. The handed-out job stays at the list head until the
 * next getRequest drops it, and failed jobs go back to the tail.
 */
package com.beltevio.android.csmsrenewal.bluetooth.queue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.ArrayList;

/**
 *  블루투스 요청 큐 메니저
 */
public class MPSBluetoothRequestQueue {
    private static final String TAG = MPSBluetoothRequestQueue.class.getSimpleName();
    public static final String REQUEST_WRITE = "REQUEST_WRITE";
    public static final String REQUEST_READ = "REQUEST_READ";
    public static final String REQUEST_NOTIFY = "REQUEST_NOTIFY";
    public static final String REQUEST_INDICATE = "REQUEST_INDICATE";

    /**
     * 1 while the list head is the job last handed out, so getRequest must drop it first; 0
     * otherwise.
     */
    private int doIndex = 0;
    private MPSBluetoothRequestJob lastRequestJob = null;
    private ArrayList<MPSBluetoothRequestJob> requestList = new ArrayList<>();

    private MPSBluetoothRequestQueue() { }

    private static class Singleton{
        private static final MPSBluetoothRequestQueue instance = new MPSBluetoothRequestQueue();
    }

    public static MPSBluetoothRequestQueue getInstance() {
        return Singleton.instance;
    }

    public void putRequest(String jobMethod, BluetoothGattCharacteristic characteristic) {
        this.putRequest(new MPSBluetoothRequestJob(jobMethod, characteristic));
    }

    public void putRequest(String jobMethod, BluetoothGattCharacteristic characteristic, boolean mIsOnOff) {
        this.putRequest(new MPSBluetoothRequestJob(jobMethod, characteristic, mIsOnOff));
    }

    public void putRequest(MPSBluetoothRequestJob requestJob) {
        this.requestList.add(requestList.size(), requestJob);
        MPSLog.d(TAG,"requestList3 size = " + requestList.size());
    }

    public MPSBluetoothRequestJob getLastRequestJob() {
        return lastRequestJob;
    }

    private void setLastRequestJob(MPSBluetoothRequestJob lastRequestJob) {
        this.lastRequestJob = lastRequestJob;
    }

    public void doneLastRequest(BluetoothGattCharacteristic characteristic, int status) {
        MPSLog.d("===========>> doneLastRequest " + status);
        // Jobs are matched by UUID only, so a callback for another characteristic leaves the job
        // in flight. getCharacteristic also rewrites that characteristic's value with the job's
        // bytes.
        if(characteristic.getUuid().equals(this.lastRequestJob.getCharacteristic().getUuid())) {
            if(status != BluetoothGatt.GATT_SUCCESS) {
                //Retry
                this.lastRequestJob.setTrialCount(this.lastRequestJob.getTrialCount() + 1);
                // The first failure makes the count 1, so a job gets at most 10 retries before it
                // is dropped.
                if(this.lastRequestJob.getTrialCount() <= 10){
                    putRequest(this.lastRequestJob);
                }
            }
            lastRequestJob = null;
        }
    }

    public boolean onProcess() {
        return (lastRequestJob != null);
    }

    public MPSBluetoothRequestJob getRequest(){
        MPSLog.d(TAG," getRequest size" + this.requestList.size() + " doIndex " + doIndex);
        // Example: from [A, B] the first call removes nothing and returns A; the second removes A
        // and returns B; the third removes B, resets doIndex and returns null.
        if(this.doIndex > 0) {
            requestList.remove(0);
        }
        if(size() > 0) {
            doIndex = 1;
            this.setLastRequestJob(requestList.get(0));
            MPSLog.d(TAG, "lastRequestJob " + lastRequestJob.getCharacteristic().getUuid().toString() + " size " + this.requestList.size());
            return this.getLastRequestJob();
        } else {
            doIndex = 0;
        }
        return null;
    }

    /**
     * Counts the head too, even while it is the job in flight.
     */
    public int size(){
        return requestList.size();
    }

    public boolean hasJob(){
        return !requestList.isEmpty();
    }

    public void clear(){
        MPSLog.d(TAG,"clear Request Queue" + this.requestList.size() + " doIndex " + doIndex);
        // lastRequestJob is kept, so onProcess stays true until doneLastRequest clears it.
        this.doIndex = 0;
        this.requestList.clear();
    }
}
