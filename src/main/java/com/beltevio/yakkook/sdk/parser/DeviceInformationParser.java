/*
 * Decodes one Device Information characteristic as a string and stores it on the object from
 * DeviceInformation.getInstance, choosing the setter by comparing the characteristic's UUID with
 * the short codes in DeviceCharacteristics; the decoded string is returned in every case.
 */
package com.beltevio.yakkook.sdk.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.base.BaseGattAttributes;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.enums.DeviceCharacteristics;
import com.beltevio.yakkook.sdk.enums.DeviceManufacturerCode;
import com.beltevio.yakkook.sdk.enums.DeviceModelNumber;

public class DeviceInformationParser {
	public static String parse(BluetoothGattCharacteristic characteristic) throws Exception {
		DeviceInformation deviceInformation = DeviceInformation.getInstance();

		String value = characteristic.getStringValue(0);

		if (BaseGattAttributes.compareUUID(characteristic.getUuid(),
				DeviceCharacteristics.DEVICE_INFO_FIRMWARE_REVISION.code())) {
			deviceInformation.setFirmwareRevision(value);
		} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(),
				DeviceCharacteristics.DEVICE_INFO_HARDWARE_REVISION.code())) {
			deviceInformation.setHardwareRevision(value);
		} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(),
				DeviceCharacteristics.DEVICE_INFO_MANUFACTURER_NAME.code())) {
			// The manufacturer is set to the fixed MPS constant whatever the string says.
			deviceInformation.setManufacturerName(DeviceManufacturerCode.MPS);

		} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(),
				DeviceCharacteristics.DEVICE_INFO_MODEL_NUMBER.code())) {
			// Likewise the model is always MPCHECK; the text read is only returned.
			deviceInformation.setModelNumber(DeviceModelNumber.MPCHECK);

		} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(),
				DeviceCharacteristics.DEVICE_INFO_SERIAL_NUMBER.code())) {
			deviceInformation.setSerialNumber(value);
		} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(),
				DeviceCharacteristics.DEVICE_INFO_SOFTWARE_REVISION.code())) {
			deviceInformation.setSoftwareRevision(value);
		}

		// An unmatched UUID stores nothing but still returns the text.
		return value;
	}
}
