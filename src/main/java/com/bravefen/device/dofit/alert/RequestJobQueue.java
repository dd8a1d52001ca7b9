/*
 * Keeps a single shared list of request jobs, each pairing an action string with a GATT
 * characteristic, and hands them out one at a time. Callers add jobs, call nextJob to make the
 * head the current job, then report its outcome through completeCurrent, which may append a failed
 * job again for a retry. The head stays in the list while it is current and is removed only by the
 * following nextJob call, which activeState records.
 */
package com.bravefen.device.dofit.alert;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.RequestJob;
import com.bravefen.device.dofit.utils.DFLog;

import java.util.ArrayList;

public class RequestJobQueue {

  // 1 while the head of the queue is being processed, 0 otherwise
  private int activeState;
  private RequestJob currentJob;

  private ArrayList<RequestJob> jobs;

  private RequestJobQueue() {

    activeState = 0;
    currentJob = null;
    jobs = new ArrayList<>();
  }

  public static RequestJobQueue getInstance() {

    return InstanceHolder.instance;
  }

  public void enqueue(String reqAction, BluetoothGattCharacteristic chara) {

    RequestJob job = new RequestJob(reqAction, chara);

    jobs.add(job);
  }

  public void enqueueWithFlag(String reqAction, BluetoothGattCharacteristic chara, boolean enable) {

    RequestJob job = new RequestJob(reqAction, chara, enable);

    jobs.add(job);
  }

  public void enqueueJob(RequestJob job) {

    // Inserting at index size appends to the tail, the same as add.
    jobs.add(jobs.size(), job);
  }

  public RequestJob getCurrentJob() {

    return currentJob;
  }

  private void setCurrentJob(RequestJob currentJob) {

    this.currentJob = currentJob;
  }

  /**
   * Acts only when the reported characteristic's UUID equals the current job's. A failed status
   * raises the trial count and appends the same job, so a job that keeps failing goes back 10
   * times (counts 1 to 10) and is dropped once its count reaches 11. A null current job throws
   * inside the try and is only logged.
   */
  public void completeCurrent(BluetoothGattCharacteristic chara, int status) {

    try {

      if (chara.getUuid().equals(currentJob.getCharacteristic().getUuid())) {

        if (status != BluetoothGatt.GATT_SUCCESS) {

          currentJob.setTrialCount(currentJob.getTrialCount() + 1);

          if (currentJob.getTrialCount() <= 10) {

            enqueueJob(currentJob);
          }
        }

        currentJob = null;
      }
    }
    catch (Exception e) {

      DFLog.w(e.getMessage());
    }
  }

  public RequestJob nextJob() {

    // Drops the head left in place by the previous call; on the first call, or after the queue ran
    // empty, activeState is 0 and nothing is removed.
    if (activeState > 0) {

      jobs.remove(0);
    }

    if (getSize() > 0) {

      activeState = 1;

      setCurrentJob(jobs.get(0));

      return getCurrentJob();
    }
    else {

      activeState = 0;

      return null;
    }
  }

  public int getSize() {

    return jobs.size();
  }

  public boolean hasJobs() {

    return !jobs.isEmpty();
  }

  public void clear() {

    this.jobs.clear();
  }

  private static class InstanceHolder {

    private static final RequestJobQueue instance = new RequestJobQueue();
  }
}
