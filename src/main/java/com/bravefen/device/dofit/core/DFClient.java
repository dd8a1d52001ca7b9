/*
 * Listener interface through which scan results, connection and service-discovery events, and each
 * decoded device value reach the app as typed objects, strings or ints. An implementer must supply
 * every method, covering scanning, link state, discovery outcome, device and user information,
 * activity and history records, and replies to control and alert writes.
 */
package com.bravefen.device.dofit.core;

import android.bluetooth.BluetoothDevice;

import com.bravefen.device.dofit.data.ANSResult;
import com.bravefen.device.dofit.data.ActivityInformation;
import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DailyCaloriesHistory;
import com.bravefen.device.dofit.data.DailyStepsHistory;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.HeartRateHistory;
import com.bravefen.device.dofit.data.IntensityHistory;
import com.bravefen.device.dofit.data.SixAxisData;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.UserData;
import com.bravefen.device.dofit.enums.DeviceManufacturerCode;
import com.bravefen.device.dofit.enums.DeviceModelNumber;

public interface DFClient {

  /**
   * Carries the found device with its signal strength and raw advertisement bytes, leaving any
   * parsing of the record to the implementer.
   */
  void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

  /**
   * One method reports both scan progress and its end through the flag.
   */
  void onScanning(boolean finished);

  void onConnected();
  void onDisconnected();

  /**
   * Separate callbacks for a discovery that found services and one that found none.
   */
  void onDiscoveredService();
  void onNoServiceFound();

  void onReceivedDeviceInformation(DeviceInformation deviceInformation);
  /**
   * Three callbacks share the UserData type, so the method called, not the object type, tells
   * which block of user data arrived.
   */
  void onReceivedUserBodyInformation(UserData userData);
  void onReceivedUserHeartRateInformation(UserData userData);
  void onReceivedUserSettingInformation(UserData userData);
  void onReceivedBatteryLevel(int batteryLevel);
  void onReceivedHeartRate(int heartRate);
  void onReceivedDailyStepHistory(DailyStepsHistory dailyStepsHistory);
  void onReceivedUserId(String userId);
  void onReceivedUserFirstName(String userFirstName);
  void onReceivedUserLastName(String userLastName);
  void onReceivedDeviceStatus(DeviceStatus deviceStatus);
  void onReceivedDeviceHardwareRevision(String hardwareRevision);
  void onReceivedDeviceSoftwareRevision(String softwareRevision);
  void onReceivedDeviceFirmwareRevision(String firmwareRevision);
  void onReceivedActivityInformation(ActivityInformation activityInformation);
  void onReceivedGyroSensorData(SixAxisData sixAxisData);
  void onReceivedDailyCaloriesHistory(DailyCaloriesHistory dailyCaloriesHistory);
  void onReceivedIntensityHistory(IntensityHistory intensityHistory);
  void onReceivedHeartRateHistory(HeartRateHistory heartRateHistory);
  void onReceivedStressHistory(StressHistory stressHistory);
  void onReceivedLocalTimeZone(int timeZone);

  /**
   * Replies to writes on the device control and alert notification characteristics arrive as
   * result objects.
   */
  void onResponseDeviceControl(DCSResult dcsResult);
  void onResponseAlertNotification(ANSResult ansResult);

  /**
   * Manufacturer name and model number arrive as enum codes, while the serial number stays a plain
   * string.
   */
  void onReceivedDeviceManufacturerName(DeviceManufacturerCode deviceManufacturerCode);
  void onReceivedDeviceModelNumber(DeviceModelNumber deviceModelNumber);
  void onReceivedDeviceSerialNumber(String serialNumber);
}
