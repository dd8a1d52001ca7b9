/*
 * Parses the three health thermometer characteristics: a temperature measurement into a
 * TemperatureMeasurementVO, the measurement interval into seconds, and the temperature type into
 * TemperatureTypes. Each method first checks that the value has at least one byte, and otherwise
 * returns null, 0 or None respectively.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureUnits;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

/**
 * Health thermometer profile.
 */
public class HealthThermometerParser {
    private static final String TAG = HealthThermometerParser.class.getSimpleName();

    public static TemperatureMeasurementVO parseTemperatureMeasurement(BluetoothGattCharacteristic characteristic) throws Exception {
        final byte[] data = characteristic.getValue();

        if (data.length > 0) {
            // Read flags
            int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // In the flag byte, bit 0 selects Fahrenheit over Celsius, bit 1 marks a timestamp,
            // and bit 2 marks a trailing type byte.
            final TemperatureUnits unitFlag = ((flags & 0x01) > 0) ? TemperatureUnits.Fahrenheit : TemperatureUnits.Celsius;
            final boolean timestampFlag = ((flags & 0x02) > 0);
            final boolean temperatureTypeFlag = ((flags & 0x04) > 0);

            MPSLog.d(TAG, "parseTemperatureMeasurement1 :: unitFlag=" + unitFlag.name() + ", timestampFlag=" + timestampFlag + ", temperatureTypeFlag=" + temperatureTypeFlag + " :: ");
            // The 4-byte FLOAT sits right after the flag byte at offset 1, which makes offset 5
            // the first optional field.
            float measurementValue = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1);
            // For example, 36.56 becomes 365.6, rounds to 366, and divides back to 36.6.
            float roundedMeasurementValue = ((float) Math.round(measurementValue * 10)) / 10;    // round to 1 decimal place
            // Celsius readings above 100 are divided by 10, so 365.0 becomes 36.5; Fahrenheit
            // values are left as they are.
            if (unitFlag == TemperatureUnits.Celsius && roundedMeasurementValue > 100) {
                roundedMeasurementValue /= 10;
            }
            MPSLog.d(TAG, "parseTemperatureMeasurement2 :: measurementValue=" + measurementValue + ", roundedMeasurementValue=" + roundedMeasurementValue + " :: ");

            TemperatureMeasurementVO temperatureVo = new TemperatureMeasurementVO();
            temperatureVo.setTemperatureUnit(unitFlag);
            temperatureVo.setMeasurementValue(roundedMeasurementValue);

            // A timestamp fills bytes 5 to 11, so the type byte is at 12 when a timestamp is
            // present and at 5 otherwise.
            int currentOffset = 5;
            if (timestampFlag) {
                temperatureVo.setMeasurementDate(DateTimeParser.parseToDate(characteristic, 5));
                currentOffset += 7;
            }

            if (temperatureTypeFlag) {
                // The raw type code is stored as is, not mapped through TemperatureTypes.get.
                temperatureVo.setTemperatureType(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, currentOffset));
            }

            return temperatureVo;
        }

        return null;
    }

    /**
     * Reads the little-endian UINT16 at offset 0. An empty value also returns 0, the same as an
     * interval of zero.
     */
    public static int parseMeasurementInterval(BluetoothGattCharacteristic characteristic) throws Exception {
        final byte[] data = characteristic.getValue();

        if (data.length > 0) {
            // short: time in seconds
            return characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        }

        return 0;
    }

    /**
     * Codes with no matching constant, as well as an empty value, both give None.
     */
    public static TemperatureTypes parseTemperatureType(BluetoothGattCharacteristic characteristic) throws Exception {
        final byte[] data = characteristic.getValue();

        if (data.length > 0) {
            // Read temperature type
            return TemperatureTypes.get(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
        }

        return TemperatureTypes.None;
    }
}
