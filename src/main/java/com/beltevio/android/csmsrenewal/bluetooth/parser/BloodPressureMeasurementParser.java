/*
 * Decodes a blood pressure measurement characteristic into a BloodPressureMeasurementVO, and turns
 * a status bitmask into a single message. In parse, a leading flag byte says which optional fields
 * follow. The three fixed pressures are read first, then each present optional field in a fixed
 * order. A running offset moves past every field, so later fields land on the right bytes.
 * Timestamps go to DateTimeParser.parseToDate, which consumes seven bytes.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;

import java.util.Date;

public class BloodPressureMeasurementParser {
    public static final int BP_UNIT_MMHG = 0;

    public static BloodPressureMeasurementVO parse(BluetoothGattCharacteristic characteristic) throws Exception {
        BloodPressureMeasurementVO m = new BloodPressureMeasurementVO();

        int offset = 0;

        //Get flag value to determine unit, num of data
        int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        // Bit 0 is stored as the unit unchanged, so 0 matches BP_UNIT_MMHG. Bits 1 to 4 gate the
        // optional fields.
        int unit = flag & 0x01;
        boolean timestampPresent = (flag & 0x02) > 0;
        boolean pulseRatePresent = (flag & 0x04) > 0;
        boolean userIdPresent = (flag & 0x08) > 0;
        boolean measurementStatusPresent = (flag & 0x10) > 0;
        offset += 1;

        // Systolic, diastolic and mean arterial pressure are consecutive 2-byte SFLOATs at offsets
        // 1, 3 and 5. Each is truncated to int, so 120.7 is stored as 120.
        float systolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
        offset += 2;
        float diastolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
        offset += 2;
        float meanArterialPressure = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
        offset += 2;

        m.setUnit(unit);
        m.setSystolic((int) systolic);
        m.setDiastolic((int) diastolic);
        m.setMeanArterialPressure((int) meanArterialPressure);
        Date timestamp;
        // A present timestamp fills bytes 7 to 13, which moves the pulse to offset 14; without it,
        // the pulse starts at offset 7.
        if (timestampPresent) {
            timestamp = DateTimeParser.parseToDate(characteristic, offset);
            offset += 7;
            m.setMeasurementDate(timestamp);
        }

        if (pulseRatePresent) {
            float pulse = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
            offset += 2;
            m.setPulse((int) pulse);
        }

        if (userIdPresent) {
            int userId = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
            offset += 1;
            m.setUserId(userId);
        }

        if (measurementStatusPresent) {
            int status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            m.setSensorStatus(status);
        }


        return m;
    }

    /**
     * Returns only the first condition that matches, in this priority. For example, status 0x0005
     * reports body movement and hides the irregular pulse. Bits 3 and 4 are compared together as
     * one two-bit pulse-range field. A status of 0 yields an empty string.
     */
    public static String getStatusMessage(int status) {
        if ((status & 0x0001) > 0)
            return "Body movement detected";
        else if ((status & 0x0002) > 0)
            return "Cuff too lose";
        else if ((status & 0x0004) > 0)
            return "Irregular pulse detected";
        else if ((status & 0x0018) == 0x0008)
            return "Pulse rate exceeds upper limit";
        else if ((status & 0x0018) == 0x0010)
            return "Pulse rate is less than lower limit";
        else if ((status & 0x0018) == 0x0018)
            return "Pulse rate range: Reserved for future use ";
        else if ((status & 0x0020) > 0)
            return "Improper measurement position";
        else
            return "";
    }
}
