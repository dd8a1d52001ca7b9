/*
 * Decodes a weight measurement characteristic into a WeightMeasurementVO. It reads a flag byte,
 * then a 2-byte raw weight at offset 1. The optional timestamp, user id, and BMI and height follow
 * in that order, tracked by a running offset.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.Date;

public class WeightMeasurementParser {
    public static final int UNIT_kg_meter = 0;
    public static final int UNIT_pound_inch = 1;

    public static WeightMeasurementVO parse(BluetoothGattCharacteristic characteristic) throws Exception {
        WeightMeasurementVO m = new WeightMeasurementVO();
        int offset = 0;
        byte[] data = characteristic.getValue();
        //Get flag value to determine unit, num of data
        int flag = data[0] & 0x0F;
        int unit = (flag & 0x01) != 0 ? UNIT_pound_inch : UNIT_kg_meter;
        boolean timestampPresent = (data[0] & 0x02) > 0;
        boolean userIdPresent = (data[0] & 0x04) > 0;
        boolean bmiAndHeightPresent = (data[0] & 0x08) > 0;
        boolean jinUint = (data[0] & 0x10) > 0;
        boolean isStabilized = (data[0] & 0x20) > 0;
        boolean weightRemovedFlag = (data[0] & 0x80) > 0;

        m.setMeasurementUnits(unit);
        m.setStabilized(isStabilized);
        m.setWeightRemoved(weightRemovedFlag);

        int weightMeasurement = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
        // For example, a raw value of 14000 gives 70.0 in UNIT_kg_meter or 140.0 in
        // UNIT_pound_inch. When jinUint is set, the scaled weight is then doubled, so 70.0 becomes
        // 140.0.
        float weightMuliplication = unit == UNIT_kg_meter ? 0.005f : 0.01f;
        float weight = weightMeasurement * weightMuliplication;
        if(jinUint){
            weight *= 2;
            MPSLog.d("WeightMeasurementParser","the weight raw unit is jin!!!!!!!! ");
        }
        m.setWeight(weight);
        offset = 3;

        if (timestampPresent) {
            // The timestamp fills bytes 3 to 9, which places the user id at 10, or at 3 when there
            // is no timestamp.
            Date timestamp = DateTimeParser.parseToDate(characteristic, offset);
            m.setTimestamp(timestamp);
            offset += 7;
        }

        if (userIdPresent) {
            // Indexes the byte array at offset and formats it as two hex
            // digits followed by a space.
            m.setUserId("" + String.format("%02X ", characteristic.getValue()[offset]));
            offset += 1;
        }

        if (bmiAndHeightPresent) {
            // BMI is the raw value times 0.1, so 235 gives 23.5. Height is scaled by 0.001 in
            // UNIT_kg_meter, so 1750 gives 1.75, or by 0.1 in UNIT_pound_inch, so 690 gives 69.0.
            // Height is the last field read.
            float bmi = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            m.setBmi(bmi * 0.1F);
            offset += 2;
            float height = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            height *= (unit == UNIT_kg_meter ? 0.001F : 0.1F);
            m.setHeight(height);
        }


        return m;
    }

}
