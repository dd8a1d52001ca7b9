/*
 * Decodes the device's status and control-point replies. Status bytes update the object from
 * DeviceStatus.getInstance, which is then returned; control-point replies become a new DCSResult
 * holding operation, result code and text.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceStatus;
import com.beltevio.yakkook.sdk.enums.DCSOPCode;
import com.beltevio.yakkook.sdk.enums.DCSReturnCode;
import com.beltevio.yakkook.sdk.enums.DCSStatusCode;
import com.beltevio.yakkook.sdk.enums.DataSyncStatus;

public class DeviceControllParser {
    public static DeviceStatus parseDeviceStatusCurrent(BluetoothGattCharacteristic characteristic) throws Exception {
        DeviceStatus deviceStatus = DeviceStatus.getInstance();
        DCSStatusCode statusCode = DCSStatusCode.get(
                characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
        deviceStatus.setDcsStatusCode(statusCode);

        switch (statusCode) {
            // Nothing else is set, so direction and sync status keep whatever the object held
            // before.
            case NO_EVENT:
                break;

            // Sync replies carry the direction in byte 1 and the sync status in byte 2; unknown
            // values become UNDEFINED.
            case DATA_SYNC:
                deviceStatus.setDataLoadingDirection(DataSyncStatus.get(
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1)));

                deviceStatus.setDataSyncStatus(DataSyncStatus.get(
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2)));

                break;

            default:
        }

        return deviceStatus;
    }

    public static DCSResult parseDeviceControlPoint(BluetoothGattCharacteristic characteristic) throws Exception {
        // Byte 0 is looked up with option 0; an unmatched opcode leaves the result's operation
        // null.
        DCSOPCode dOpCode = DCSOPCode.get(
                characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));

        DCSReturnCode dRetCode = DCSReturnCode.get(
                characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1));

        if (dRetCode == null)
            return null;

        String retValue;

        // Bytes from offset 2 onward are taken as text; a two-byte reply {1, 0} instead yields
        // START_SYNC, SUCCESS and the text "SUCCESS".
        if (characteristic.getValue().length > 2)
            retValue = characteristic.getStringValue(2);
        else
            retValue = dRetCode.name();

        return new DCSResult(dOpCode, dRetCode, retValue);
    }
}
