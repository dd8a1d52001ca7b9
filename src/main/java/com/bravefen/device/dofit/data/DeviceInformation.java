/*
 * Process-wide store of the connected device's identity and state: manufacturer, model, revision
 * strings, serial number, address, battery level, clock and time zone. One instance exists,
 * created lazily through the holder class. Callers fill it through setters and clear it with
 * deinit.
 */
package com.bravefen.device.dofit.data;

import com.bravefen.device.dofit.enums.DeviceManufacturerCode;
import com.bravefen.device.dofit.enums.DeviceModelNumber;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 디바이스 정보를 담는 모델
 */
public class DeviceInformation {
    @Getter
    @Setter
    private DeviceManufacturerCode manufacturerName;
    @Getter
    @Setter
    private DeviceModelNumber modelNumber;
    @Getter
    @Setter
    private String hardwareRevision; // 하드웨어 버전 정보
    @Getter
    @Setter
    private String firmwareRevision; // 펌웨어 버전 정보
    @Getter
    @Setter
    private String softwareRevision;
    @Getter
    @Setter
    private String serialNumber;
    @Getter
    @Setter
    private String deviceAddress;

    @Getter
    @Setter
    private int batteryLevel;

    @Getter
    @Setter
    private Date currentTime;
    @Getter
    @Setter
    private int localTimeZone;

    /**
     * Private, so getInstance is the only way to obtain the object; every field starts null or
     * zero.
     */
    private DeviceInformation() {
        this.setDeviceAddress(null);
        this.setBatteryLevel(0);
        this.setCurrentTime(null);
        this.setLocalTimeZone(0);
        this.setManufacturerName((null));
        this.setModelNumber(null);
        this.setSerialNumber(null);
        this.setSoftwareRevision(null);
        this.setFirmwareRevision(null);
        this.setHardwareRevision(null);
    }

    public static DeviceInformation getInstance() {
        return DeviceInformation.Singleton.instance;
    }

    /**
     * Clears battery, manufacturer, model, serial and the revisions, but keeps deviceAddress,
     * currentTime and localTimeZone, so those still hold their previous values afterwards.
     */
    public void deinit() {
        this.setBatteryLevel(0);
        this.setManufacturerName((null));
        this.setModelNumber(null);
        this.setSerialNumber(null);
        this.setSoftwareRevision(null);
        this.setFirmwareRevision(null);
        this.setHardwareRevision(null);
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so
     * creation is lazy and needs no lock.
     */
    private static class Singleton {
        private final static DeviceInformation instance = new DeviceInformation();
    }
}
