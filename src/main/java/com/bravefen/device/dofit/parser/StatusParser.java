/*
 * Two decoders for device replies: parseDeviceStatus copies seven single-byte fields into the
 * object from DeviceStatus.getInstance, and parseDcsResult pairs an op code from byte 0 with a
 * return code from byte 1.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.enums.DCSOPCode;
import com.bravefen.device.dofit.enums.DCSReturnCode;
import com.bravefen.device.dofit.utils.DFLog;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8;

/**
 * Device status and DCS result parser
 *
 */
public class StatusParser {

    public static DeviceStatus parseDeviceStatus(BluetoothGattCharacteristic characteristic) {
        DeviceStatus deviceStatus = DeviceStatus.getInstance();
        // Bytes 0-6 map in order to the seven status setters, each read unsigned as 0 to 255.
        deviceStatus.setHeartRateMeasureStatus(characteristic.getIntValue(FORMAT_UINT8, 0));
        deviceStatus.setMemory(characteristic.getIntValue(FORMAT_UINT8, 1));
        deviceStatus.setRestingHeartRateUpdate(characteristic.getIntValue(FORMAT_UINT8, 2));
        deviceStatus.setBatteryLevel(characteristic.getIntValue(FORMAT_UINT8, 3));
        deviceStatus.setSyncStatus(characteristic.getIntValue(FORMAT_UINT8, 4));
        deviceStatus.setDataSyncType(characteristic.getIntValue(FORMAT_UINT8, 5));
        deviceStatus.setPpgTouch(characteristic.getIntValue(FORMAT_UINT8, 6));

        DFLog.d("[STATUS]", deviceStatus.toString());
        return deviceStatus;
    }

    public static DCSResult parseDcsResult(BluetoothGattCharacteristic characteristic) {
        try {
            // The locals share their types' names and hide them, so the static get lookups must
            // use fully qualified names.
            DCSOPCode DCSOPCode = com.bravefen.device.dofit.enums.DCSOPCode.get(characteristic.getIntValue(FORMAT_UINT8, 0));
            DCSReturnCode DCSReturnCode = com.bravefen.device.dofit.enums.DCSReturnCode.get(characteristic.getIntValue(FORMAT_UINT8, 1));
            // Only a non-null return code is required; the op code is passed on even if its lookup
            // gave null.
            if (DCSReturnCode != null)
                return new DCSResult(DCSOPCode, DCSReturnCode, "");
        } catch (Exception ex) {
            // A short value or a failed lookup is printed and falls through to return null.
            ex.printStackTrace();
        }
        return null;
    }
}
