/*
 * Receives device data events from the SDK's checker callback interface and passes each one on,
 * unchanged, to the shared CheckerUtils instance. Every handler first makes sure the CheckerUtils
 * reference is set, then calls the method of the same name there with the same argument.
 */
package com.beltevio.android.csmsrenewal.callbacks;

import android.content.Context;

import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.yakkook.sdk.CheckerDataCallback;
import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;

public class CheckerDataCallbacks implements CheckerDataCallback {
    private final static String TAG = "### APP - CheckerDataCallbacks";

    private Context mContext = null;

    private CheckerUtils mCheckerUtils = null;

    public CheckerDataCallbacks(Context context) {

        mContext = context;

        // The shared instance is fetched once here and fetched again later only if the reference
        // is found to be null.
        mCheckerUtils = CheckerUtils.shared();
    }


    @Override
    public void onReceivedBatteryLevel(int batteryLevel) {

        checkerUtilsIsNull();

        mCheckerUtils.onReceivedBatteryLevel(batteryLevel);
    }

    @Override
    public void onReceivedControl(DCSResult dcsResult) {

        checkerUtilsIsNull();

        mCheckerUtils.onReceivedControl(dcsResult);
    }

    @Override
    public void onReceivedDeviceInformation(DeviceInformation deviceInformation) {

        checkerUtilsIsNull();

        mCheckerUtils.onReceivedDeviceInformation(deviceInformation);
    }

    @Override
    public void onResponseRegisterSchedule(ScheduleWriteInformation scheduleWriteInformation) {

        checkerUtilsIsNull();

        mCheckerUtils.onResponseRegisterSchedule(scheduleWriteInformation);
    }

    @Override
    public void onReceivedHistory(ScheduleReadInformation scheduleReadInformation) {

        checkerUtilsIsNull();

        mCheckerUtils.onReceivedHistory(scheduleReadInformation);
    }

    @Override
    public void onReceivedAddress(String address) {

        checkerUtilsIsNull();

        mCheckerUtils.onReceivedAddress(address);
    }


    /**
     * Fetches the shared CheckerUtils again when the field is null, so each handler can call it
     * right after this check.
     */
    private void checkerUtilsIsNull() {
        if (mCheckerUtils == null) {
            mCheckerUtils = CheckerUtils.shared();
        }
    }
}
