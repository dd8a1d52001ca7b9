/*
 * Declares the callbacks that deliver data results: control responses, the device address, device
 * information, schedule history, schedule registration responses and the battery level as a
 * percentage.
 */
package com.beltevio.yakkook.sdk;

import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;

public interface CheckerDataCallback {
    void onReceivedControl(DCSResult result);
    void onReceivedAddress(String address);
    void onReceivedDeviceInformation(DeviceInformation deviceInformation);
    void onReceivedHistory(ScheduleReadInformation scheduleReadInformation);
    void onResponseRegisterSchedule(ScheduleWriteInformation scheduleWriteInformation);
    void onReceivedBatteryLevel(int percentage);
}
