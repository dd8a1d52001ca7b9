/*
 * Holds one process-wide first-in, first-out list of Bluetooth GATT characteristic requests and
 * tracks the single request currently in flight. Callers add jobs with putRequest, take the head
 * with getRequest, and report the result through doneLastRequest, which clears the in-flight job
 * so onProcess turns false. The head stays in the list while it runs and is removed only by the
 * next getRequest call.
 */
package com.beltevio.yakkook.sdk.queue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.data.RequestJob;
import com.beltevio.yakkook.sdk.utils.MPSLog;

import java.util.ArrayList;

public class RequestQueue {

    /**
     * Set to 1 once getRequest has handed out the head, so the next call knows index 0 is finished
     * and drops it; reset to 0 when the list runs empty or is cleared.
     */
    private int doIndex = 0;
    private RequestJob lastRequestJob = null;

    public static final String REQUEST_INDICATE = "REQUEST_INDICATE";
    public static final String REQUEST_READ = "REQUEST_READ";
    public static final String REQUEST_WRITE = "REQUEST_WRITE";
    public static final String REQUEST_NOTIFY = "REQUEST_NOTIFY";

    private ArrayList<RequestJob> requestList = new ArrayList<>();

    private static class Singleton {
        private static final RequestQueue instance = new RequestQueue();
    }
    public static RequestQueue getInstance() {
        return Singleton.instance;
    }

    private RequestQueue() {
    }

    private static final String TAG = RequestQueue.class.getSimpleName();

    public void putRequest(String requestType, BluetoothGattCharacteristic characteristic) {
        putRequest(new RequestJob(requestType, characteristic));
    }

    public void putRequest(String requestType, BluetoothGattCharacteristic characteristic, boolean value) {

        putRequest(new RequestJob(requestType, characteristic, value));
    }

    public void putRequest(RequestJob job) {
        // Adding at size() appends, so jobs run in arrival order and a retried job goes behind
        // every job already waiting.
        requestList.add(requestList.size(), job);
        MPSLog.d(TAG, "requestList size = " + requestList.size());
    }

    public RequestJob getLastRequestJob() {
        return lastRequestJob;
    }

    private void setLastRequestJob(RequestJob job) {
        lastRequestJob = job;
    }

    public void doneLastRequest(BluetoothGattCharacteristic characteristic, int status) {
        MPSLog.d("doneLastRequest " + status);
        // A callback for another characteristic is ignored and leaves the in-flight job set.
        if (!characteristic.getUuid().equals(lastRequestJob.getCharacteristic().getUuid())) {
            return;
        }

        // Failed requests are re-queued until they have been tried more than 10 times
        if (status != BluetoothGatt.GATT_SUCCESS) {
            lastRequestJob.setTrialCount(lastRequestJob.getTrialCount() + 1);
            if (lastRequestJob.getTrialCount() <= 10)
                putRequest(lastRequestJob);
        }

        // A failed job is still at index 0 and also appended at the tail; the next getRequest
        // removes the head copy, so only the retry remains.
        lastRequestJob = null;
    }

    public boolean onProcess() {
        return (lastRequestJob != null);
    }

    public RequestJob getRequest() {

        MPSLog.d(TAG, "getRequest size" + requestList.size() + " doIndex " + doIndex);

        // The head was handed out by the previous call, so drop it first
        if (doIndex > 0)
            requestList.remove(0);

        // Example: with [A, B] after A was served, A is removed and B becomes the in-flight job,
        // staying at index 0 until the following call.
        if (size() > 0) {
            doIndex = 1;
            setLastRequestJob(requestList.get(0));
            MPSLog.d(TAG, "lastRequestJob " + lastRequestJob.getCharacteristic().getUuid().toString() + " size " + requestList.size());

            return getLastRequestJob();
        } else {
            doIndex = 0;
        }

        return null;
    }

    public int size() {
        return requestList.size();
    }

    public boolean hasJob() {
        return !requestList.isEmpty();
    }

    public void clear() {
        MPSLog.d(TAG, "clear request queue" + requestList.size() + " doIndex " + doIndex);

        doIndex = 0;
        requestList.clear();
    }


}
