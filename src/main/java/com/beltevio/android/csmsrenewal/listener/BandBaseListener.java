/*
 * Declares the callbacks a band connection reports to. They cover the connection lifecycle
 * (service discovery, connect, disconnect, no service found), sync-history progress, and each kind
 * of data the band sends: heart rate, activity, exercise, stress, device information, battery
 * level, device-control results and status. Implementers receive the band library's data objects
 * directly.
 */
package com.beltevio.android.csmsrenewal.listener;

import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import com.bravefen.device.dofit.data.ActivityInformation;
import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.ExerciseInfomation;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.StressInfomation;
import com.bravefen.device.dofit.data.UserData;

public interface BandBaseListener {
    void onBandDiscoveredService();

    void onBandConnected();

    void onBandDisconnected();

    void onBandNoServiceFound();

    /**
     * Reports a history sync for one data type, with the number of records and an integer status.
     */
    void onReceivedBandSyncHistoryData(BandDataSyncType syncType, int syncDataCount,
                                       int status);

    void onBandReceivedUserHeartRateInformation(UserData userHeartRateReceiveInfo);

    void onBandReceivedActivityInformation(ActivityInformation activityInformation);

    void onBandReceivedHeartRate(int postion);

    void onBandReceivedExerciseInformation(ExerciseInfomation exerciseInfomation);

    void onBandReceivedStressHistory(StressHistory stressHistory);

    void onBandReceivedStressInformation(StressInfomation stressInfomation);

    void onBandReceivedDeviceInformation(DeviceInformation deviceInformation);

    void onBandReceivedBatteryLevel(int level);

    void onBandResponseDeviceControl(DCSResult dcsResult);

    void onBandReceivedDeviceStatus(DeviceStatus deviceStatus);
}
