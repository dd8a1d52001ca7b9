/*
 * Holds steps, calories and heart rate, and decodes steps and calories from a characteristic's
 * value.
 */
package com.bravefen.device.dofit.data;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.utils.DFLog;

import lombok.Data;

@Data
public class ActivityInformation {

    private static final String logTag = ActivityInformation.class.getSimpleName();
    private int calories;
    private int steps;
    private int heartRate;

    /**
     * Resets calories and steps only; heartRate keeps its value.
     */
    public void initData(){
        calories = 0;
        steps = 0;
    }

    /**
     * Reads steps as an unsigned 32-bit value at byte offset 0 and calories as an unsigned 16-bit
     * value at offset 4, so the value needs at least 6 bytes, or getIntValue returns null and
     * unboxing it throws. heartRate is not set here and stays 0.
     */
    public static ActivityInformation parse(BluetoothGattCharacteristic characteristic) {
        ActivityInformation activityInformation = new ActivityInformation();

        DFLog.d(logTag, "==================================================");
        // The raw format constants 20 and 18 are FORMAT_UINT32 and FORMAT_UINT16, the same reads
        // as below.
        DFLog.d(logTag, characteristic.getIntValue(20, 0) + "");
        DFLog.d(logTag, characteristic.getIntValue(18, 4) + "");
        DFLog.d(logTag, "==================================================");

        int steps = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        int calories = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 4);

        activityInformation.setSteps(steps);
        activityInformation.setCalories(calories);

        return activityInformation;
    }
}
