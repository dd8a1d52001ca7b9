/*
 * Adapter over BandBaseListener whose overrides all have empty bodies, so a subclass overrides
 * only the events it needs. Two interface methods have no body here, onReceivedBandSyncHistoryData
 * and onBandReceivedActivityInformation, so every concrete subclass must still implement them.
 */
package com.beltevio.android.csmsrenewal.listener;

import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.ExerciseInfomation;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.StressInfomation;
import com.bravefen.device.dofit.data.UserData;

/**
 * Must stay abstract while those two interface methods are unimplemented; removing abstract would
 * not compile until they are added.
 */
public abstract class BandListener implements BandBaseListener {

    @Override
    public void onBandDiscoveredService() {

    }

    @Override
    public void onBandConnected() {

    }

    @Override
    public void onBandDisconnected() {

    }

    @Override
    public void onBandNoServiceFound() {

    }

    @Override
    public void onBandReceivedUserHeartRateInformation(UserData heartRateInfo) {

    }

    /**
     * Does nothing by default; a subclass that needs heart-rate updates must override this.
     */
    @Override
    public void onBandReceivedHeartRate(int position) {

    }

    @Override
    public void onBandReceivedExerciseInformation(ExerciseInfomation exerciseInfomation) {

    }

    @Override
    public void onBandReceivedStressHistory(StressHistory stressHistory) {

    }

    @Override
    public void onBandReceivedStressInformation(StressInfomation stressInfomation) {

    }

    @Override
    public void onBandReceivedDeviceInformation(DeviceInformation deviceInformation) {

    }

    @Override
    public void onBandReceivedBatteryLevel(int level) {

    }

    @Override
    public void onBandResponseDeviceControl(DCSResult dcsResult) {

    }

    @Override
    public void onBandReceivedDeviceStatus(DeviceStatus deviceStatus) {

    }
}
