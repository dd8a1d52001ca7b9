/*
 * Feeds hand-built ef61 values to HistoryParser and StatusParser and checks the decoded records. A
 * step record arrives as two packets of one sequence that the parser joins, so the first call
 * returns null and the second the full record. Heart-rate and status values decode from single
 * packets. A wrong category gives null or a record without a timestamp, depending on the parser,
 * and an empty control value gives null.
 */
package com.bravefen.device.dofit.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.DailyStepsHistory;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.HeartRateHistory;

import java.util.Calendar;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryParserTest {

    /**
     * Wraps the bytes in a notify characteristic with the ef61 UUID; the parsers read only its
     * value.
     */
    private static BluetoothGattCharacteristic ef61(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString("0000ef61-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(value);
        return characteristic;
    }

    // 2026-12-01 12:30:15, zone +9 (in quarter hours)
    private static final int[] TIME = {0xEA, 0x07, 12, 1, 12, 30, 15, 36};

    /**
     * Joins a header, the eight time bytes and a payload into one value.
     */
    private static int[] concat(int[] head, int[] time, int... tail) {
        int[] all = new int[head.length + time.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(time, 0, all, head.length, time.length);
        System.arraycopy(tail, 0, all, head.length + time.length, tail.length);
        return all;
    }

    @Test
    public void stepsRecordIsMergedFromItsTwoPackets() {
        // category 1, 10 records, sequence 4, type 1: time, then normal/brisk/run steps
        DailyStepsHistory first = HistoryParser.parseStepsHistory(ef61(concat(
                new int[]{1, 10, 0, 4, 0, 1}, TIME, 0xE8, 0x03, 200, 0, 50, 0)));
        // A type 1 packet alone is held back until its type 2 arrives.
        assertNull(first);
        // type 2 of the same sequence: normal/brisk/run calories
        DailyStepsHistory steps = HistoryParser.parseStepsHistory(ef61(1, 10, 0, 4, 0, 2, 40, 0, 12, 0, 5, 0));

        assertEquals(10, steps.getTotalRecordCount());
        assertEquals(4, steps.getSequenceNumber());
        assertEquals(1000, steps.getNormalSteps());
        assertEquals(200, steps.getBriskSteps());
        assertEquals(50, steps.getRunSteps());
        assertEquals(40, steps.getNormalCalories());
        assertEquals(12, steps.getBriskCalories());
        assertEquals(5, steps.getRunCalories());
        Calendar at = Calendar.getInstance();
        at.setTime(steps.getTimestamp());
        assertEquals(2026, at.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, at.get(Calendar.MONTH));
        assertEquals(30, at.get(Calendar.MINUTE));
        // the record was handed out once
        assertNull(HistoryParser.parseStepsHistory(ef61(1, 10, 0, 5, 0, 3)));
    }

    @Test
    public void heartRateRecordAndWrongCategory() {
        HeartRateHistory heartRate = HistoryParser.parseHeartRateHistory(ef61(concat(
                new int[]{3, 2, 0, 0, 0, 1, 0, 0, 0}, TIME, 72, 0)));
        assertEquals(3, heartRate.getCategory());
        assertEquals(2, heartRate.getTotalRecordCount());
        assertEquals(1, heartRate.getSequenceNumber());
        assertEquals(72, heartRate.getHeartRate());

        // The two parsers treat a wrong category differently: the steps parser returns null, while
        // the heart-rate parser returns a record whose timestamp is null.
        assertNull(HistoryParser.parseStepsHistory(ef61(2, 0, 0, 0, 0, 1)));
        assertNull(HistoryParser.parseHeartRateHistory(ef61(4, 0, 0, 0, 0)).getTimestamp());
    }

    @Test
    public void deviceStatusAndAnUnreadableControlResult() {
        // As the assertions read it: heart-rate measuring on, memory 40 from a little-endian pair,
        // battery 85, sync on and sync type 2.
        DeviceStatus status = StatusParser.parseDeviceStatus(ef61(1, 40, 0, 85, 1, 2, 0));
        assertEquals(1, status.isHeartRateMeasureStatus() ? 1 : 0);
        assertEquals(40, status.getMemory());
        assertEquals(85, status.getBatteryLevel());
        assertEquals(1, status.isSyncStatus() ? 1 : 0);
        assertEquals(2, status.getDataSyncType());

        // An empty value gives no control result instead of an exception.
        assertNull(StatusParser.parseDcsResult(ef61()));
    }
}
