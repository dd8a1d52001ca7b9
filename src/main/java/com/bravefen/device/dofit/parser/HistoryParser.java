/*
 * Decodes history packets whose byte 0 names a category (1 steps, 2 calories, 3 heart rate, 4
 * stress, 5 intensity), followed by a total record count, a sequence number and usually a zoned
 * timestamp decoded by DateTimeParser2. Each method checks the category first; steps returns null
 * on a mismatch, the others an unfilled object. A steps record arrives in two packets, so a static
 * field holds the first half between calls, which makes call order matter and ties all steps
 * parsing to one shared slot.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.DailyCaloriesHistory;
import com.bravefen.device.dofit.data.DailyStepsHistory;
import com.bravefen.device.dofit.data.HeartRateHistory;
import com.bravefen.device.dofit.data.IntensityHistory;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.utils.DFLog;

import java.util.Date;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16;
import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT32;
import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8;

/**
 * Byte stream converter to History Series
 */
public class HistoryParser {

    /**
     * Steps record awaiting its calories packet; set by a type 0x01 packet and cleared by any
     * other type, and shared by every caller, so steps packets must be fed in order from one
     * stream.
     */
    private static DailyStepsHistory pendingStepsHistory;

    public static DailyStepsHistory parseStepsHistory(BluetoothGattCharacteristic characteristic) {
        int category = characteristic.getIntValue(FORMAT_UINT8, 0);
        if (category != 1) return null;

        DFLog.d("HISTORY", "------------------------------> 카테고리 " + category);

        // Bytes 1-2 and 3-4 are little-endian 16-bit values; byte 5 selects which half of the
        // record this packet holds.
        int totalRecordCount = characteristic.getIntValue(FORMAT_UINT16, 1);
        int sequenceNumber = characteristic.getIntValue(FORMAT_UINT16, 3);
        int dataSyncType = characteristic.getIntValue(FORMAT_UINT8, 5);
        DailyStepsHistory stepsHistory = null;

        if (dataSyncType == 0x01) {
            // The timestamp spans bytes 6-13 including its zone byte, so the three step counts
            // start at 14, two bytes each.
            Date timestamp = DateTimeParser2.parseDateTimeWithTimezone(characteristic, 6);
            int normalSteps = characteristic.getIntValue(FORMAT_UINT16, 14);
            int briskSteps = characteristic.getIntValue(FORMAT_UINT16, 16);
            int runSteps = characteristic.getIntValue(FORMAT_UINT16, 18);

            stepsHistory = new DailyStepsHistory();
            stepsHistory.setCategory(category);
            stepsHistory.setTotalRecordCount(totalRecordCount);
            stepsHistory.setSequenceNumber(sequenceNumber);
            stepsHistory.setTimestamp(timestamp);
            stepsHistory.setNormalSteps(normalSteps);
            stepsHistory.setBriskSteps(briskSteps);
            stepsHistory.setRunSteps(runSteps);
            pendingStepsHistory = stepsHistory;
            // The steps record is only complete once the calories part arrives
            stepsHistory = null;

        } else if (dataSyncType == 0x02) {
            // Returns null if no type 0x01 packet is pending. On a sequence
            // mismatch the held record is returned without calories.
            stepsHistory = pendingStepsHistory;
            if (stepsHistory != null && sequenceNumber == stepsHistory.getSequenceNumber()) {
                // The calories packet carries no timestamp, so its three 16-bit values sit right
                // after the sync type byte, at 6, 8 and 10.
                int normalCalories = characteristic.getIntValue(FORMAT_UINT16, 6);
                int briskCalories = characteristic.getIntValue(FORMAT_UINT16, 8);
                int runCalories = characteristic.getIntValue(FORMAT_UINT16, 10);

                stepsHistory.setNormalCalories(normalCalories);
                stepsHistory.setBriskCalories(briskCalories);
                stepsHistory.setRunCalories(runCalories);
            }
        }

        // Clearing after every non-0x01 packet means a pending record is used at most once, and an
        // unknown sync type also drops it and returns null. Example: 0x01 with sequence 7, then
        // 0x02 with sequence 7 returns the combined record; a second 0x02 after that returns null.
        if (dataSyncType != 0x01) {
            pendingStepsHistory = null;
        }

        return stepsHistory;
    }

    /**
     * Unlike the steps parser, a wrong category yields an empty DailyCaloriesHistory rather than
     * null, so a null test cannot detect a mismatch.
     */
    public static DailyCaloriesHistory parseCaloriesHistory(BluetoothGattCharacteristic characteristic) {
        int category = characteristic.getIntValue(FORMAT_UINT8, 0);

        DailyCaloriesHistory caloriesHistory = new DailyCaloriesHistory();
        if (category != 2) return caloriesHistory;

        int totalRecordCount = characteristic.getIntValue(FORMAT_UINT16, 1);
        int sequenceNumber = characteristic.getIntValue(FORMAT_UINT16, 3);
        // With no sync type byte, the timestamp occupies bytes 5-12, and calories and activities
        // follow as 16-bit values at 13 and 15.
        Date timestamp = DateTimeParser2.parseDateTimeWithTimezone(characteristic, 5);
        int calories = characteristic.getIntValue(FORMAT_UINT16, 13);
        int activities = characteristic.getIntValue(FORMAT_UINT16, 15);

        DFLog.d("HISTORY", "Record " + totalRecordCount);
        DFLog.d("HISTORY", "Sequence " + sequenceNumber);
        DFLog.d("HISTORY", "Calories " + calories);
        DFLog.d("HISTORY", "Activities " + activities);

        caloriesHistory.setTotalRecordCount(totalRecordCount);
        caloriesHistory.setSequenceNumber(sequenceNumber);
        caloriesHistory.setTimestamp(timestamp);
        caloriesHistory.setCalories(calories);
        caloriesHistory.setActivities(activities);

        return caloriesHistory;
    }

    public static HeartRateHistory parseHeartRateHistory(BluetoothGattCharacteristic characteristic) {
        int category = characteristic.getIntValue(FORMAT_UINT8, 0);

        HeartRateHistory heartRateHistory = new HeartRateHistory();
        if (category != 3) return heartRateHistory;

        // These packets widen count and sequence to 32 bits, shifting the timestamp to bytes 9-16
        // and the rate to 17-18. The unsigned read is returned in a Java int, so values of 2^31 or
        // more come back negative.
        int totalRecordCount = characteristic.getIntValue(FORMAT_UINT32, 1);
        int sequenceNumber = characteristic.getIntValue(FORMAT_UINT32, 5);
        Date timestamp = DateTimeParser2.parseDateTimeWithTimezone(characteristic, 9);
        int heartRate = characteristic.getIntValue(FORMAT_UINT16, 17);

        heartRateHistory.setCategory(category);
        heartRateHistory.setTotalRecordCount(totalRecordCount);
        heartRateHistory.setSequenceNumber(sequenceNumber);
        heartRateHistory.setTimestamp(timestamp);
        heartRateHistory.setHeartRate(heartRate);

        return heartRateHistory;
    }

    public static StressHistory parseStressHistory(BluetoothGattCharacteristic characteristic) {
        int category = characteristic.getIntValue(FORMAT_UINT8, 0);

        StressHistory stressHistory = new StressHistory();
        if (category != 4) return stressHistory;

        int totalRecordCount = characteristic.getIntValue(FORMAT_UINT16, 1);
        int sequenceNumber = characteristic.getIntValue(FORMAT_UINT16, 3);
        Date timestamp = DateTimeParser2.parseDateTimeWithTimezone(characteristic, 5);
        // SDNN is a single byte at 13, so the 16-bit heart rate follows at 14-15.
        int sdnn = characteristic.getIntValue(FORMAT_UINT8, 13);
        int heartRate = characteristic.getIntValue(FORMAT_UINT16, 14);

        stressHistory.setCategory(category);
        stressHistory.setTotalRecordCount(totalRecordCount);
        stressHistory.setSequenceNumber(sequenceNumber);
        stressHistory.setTimestamp(timestamp);
        stressHistory.setSdnn(sdnn);
        stressHistory.setHeartRate(heartRate);

        return stressHistory;
    }

    public static IntensityHistory parseIntensityHistory(BluetoothGattCharacteristic characteristic) {
        int category = characteristic.getIntValue(FORMAT_UINT8, 0);

        IntensityHistory intensityHistory = new IntensityHistory();
        if (category != 5) return intensityHistory;

        int totalRecordCount = characteristic.getIntValue(FORMAT_UINT16, 1);
        int sequenceNumber = characteristic.getIntValue(FORMAT_UINT16, 3);
        Date timestamp = DateTimeParser2.parseDateTimeWithTimezone(characteristic, 5);

        int[] intensities = new int[7];

        // Seven intensity bytes at 13-19; for example a 16-byte value fills indices 0-2 from bytes
        // 13-15 and sets indices 3-6 to 254.
        for (int i = 0; i < intensities.length; i++) {
            int byteIndex = 13 + i;
            // A byte missing from the value is filled with 254.
            if (characteristic.getValue().length <= byteIndex) {
                intensities[i] = 254;   // unknown
            } else {
                intensities[i] = characteristic.getIntValue(FORMAT_UINT8, byteIndex);
            }
        }

        intensityHistory.setTotalRecordCount(totalRecordCount);
        intensityHistory.setSequenceNumber(sequenceNumber);
        intensityHistory.setTimestamp(timestamp);
        intensityHistory.setIntensities(intensities);

        return intensityHistory;
    }

}
