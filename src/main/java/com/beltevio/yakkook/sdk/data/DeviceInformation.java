/*
 * Keeps one process-wide record of the connected device's address, name, battery level, clock,
 * time zone and identity strings. A nested holder class creates the single instance the first time
 * getInstance runs. Every caller then reads and writes those same fields through plain getters and
 * setters, with no locking. initData clears every field except deviceName, while deinit also
 * leaves the address, current time and time zone in place.
 */
package com.beltevio.yakkook.sdk.data;

import com.beltevio.yakkook.sdk.enums.DeviceManufacturerCode;
import com.beltevio.yakkook.sdk.enums.DeviceModelNumber;
import com.beltevio.yakkook.sdk.utils.MPSLog;

import java.util.Date;

/**
 * Device에서 가져오는 정보를 보관하는 class
 */
public class DeviceInformation {

    private static final String TAG = "### CHECKER - DeviceInformation";

    private String deviceAddress;      // 장치 MAC 번호
    private String deviceName;
    private int batteryLevel;       // 배터리 레벨
    private int localTimeZone;
    private Date currentTime;
    private String firmwareRevision;
    private String hardwareRevision;
    private DeviceManufacturerCode manufacturerName;
    private DeviceModelNumber modelNumber;
    private String serialNumber;
    private String softwareRevision;

    // Lazily created singleton holder
    private static class Singleton {
        /**
         * The JVM initializes Singleton only when getInstance first reads instance, and class
         * initialization runs once. So the constructor executes a single time, even with
         * concurrent first calls.
         */
        private static final DeviceInformation instance = new DeviceInformation();
    }

    /**
     * Private so that getInstance is the only way to obtain an object. initData gives the fields
     * their empty starting values.
     */
    private DeviceInformation() {
        initData();
    }

    public static DeviceInformation getInstance() {
        return Singleton.instance;
    }

    public void initData() {
        // Goes through the setter rather than the field, so even this null reset of the address
        // gets logged.
        setDeviceAddress(null);
        setBatteryLevel(0);
        setCurrentTime(null);
        setLocalTimeZone(0);
        setManufacturerName(null);
        setModelNumber(null);
        setSerialNumber(null);
        setSoftwareRevision(null);
        setFirmwareRevision(null);
        setHardwareRevision(null);
    }

    /**
     * Resets only the battery level and the values read back from the device. Address, name,
     * current time and zone survive, unlike in initData.
     */
    public void deinit() {
        setBatteryLevel(0);
        setManufacturerName(null);
        setModelNumber(null);
        setSerialNumber(null);
        setSoftwareRevision(null);
        setFirmwareRevision(null);
        setHardwareRevision(null);
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public DeviceManufacturerCode getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(DeviceManufacturerCode manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public DeviceModelNumber getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(DeviceModelNumber modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        // Logs every change, including the null passed by initData.
        MPSLog.d(TAG, "setDeviceAddress: " + deviceAddress);
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public int getLocalTimeZone() {
        return localTimeZone;
    }

    public void setLocalTimeZone(int localTimeZone) {
        this.localTimeZone = localTimeZone;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
