/*
 * Feeds hand-built characteristic values to ScheduleParser and DeviceControllParser and checks
 * each field they decode. It also checks that a read schedule entry survives a round trip through
 * a Parcel. Values are written as int lists and cut to bytes, so 0xEA becomes a single byte.
 */
package com.beltevio.yakkook.sdk.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;
import com.beltevio.yakkook.sdk.enums.DCSOPCode;
import com.beltevio.yakkook.sdk.enums.DCSReturnCode;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckerParsersTest {

    /**
     * Wraps the bytes in a characteristic with a random UUID and no properties; the parsers are
     * only handed its value.
     */
    private static BluetoothGattCharacteristic value(int... parts) {
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) bytes[i] = (byte) parts[i];
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        characteristic.setValue(bytes);
        return characteristic;
    }

    @Test
    public void scheduleEntriesWrittenAndRead() throws Exception {
        // As the assertions trace it: two-byte little-endian count 2 and sequence 1, then a
        // four-byte id 7. Minute 30, hour 8, date 12 and month 1 follow, and the last four bytes
        // come back as the hex string 01020304.
        ScheduleWriteInformation written = ScheduleParser.parseWriteSchedule(
                value(2, 0, 1, 0, 7, 0, 0, 0, 30, 8, 12, 1, 1, 2, 3, 4));
        assertEquals(2, written.totalCount);
        assertEquals(1, written.sequenceNumber);
        assertEquals(7, written.scheduleId);
        assertEquals(30, written.scheduleMinute);
        assertEquals(8, written.scheduleHour);
        assertEquals(12, written.scheduleDate);
        assertEquals(1, written.scheduleMonth);
        assertEquals("01020304", written.scheduleDay);

        // Count 3 and sequence 2 as two-byte little-endian values, then the year from 0xEA, 0x07
        // read low byte first. Month, day, hour, minute and second follow, one byte each.
        ScheduleReadInformation taken = ScheduleParser.parseReadSchedule(value(3, 0, 2, 0, 0xEA, 0x07, 12, 1, 8, 30, 5));
        assertEquals(3, taken.totalCount);
        assertEquals(2, taken.sequenceNumber);
        assertEquals(2026, taken.year);
        assertEquals(12, taken.month);
        assertEquals(1, taken.day);
        assertEquals(8, taken.hours);
        assertEquals(30, taken.minutes);
        assertEquals(5, taken.seconds);

        // the entry travels in an Intent from the service to the manager
        android.os.Parcel parcel = android.os.Parcel.obtain();
        taken.writeToParcel(parcel, 0);
        // The parcel is rewound before reading, or createFromParcel would start at its end.
        parcel.setDataPosition(0);
        ScheduleReadInformation copy = ScheduleReadInformation.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.sequenceNumber);
        assertEquals(30, copy.minutes);
    }

    @Test
    public void deviceControlPointResultAndRefusal() throws Exception {
        // The first byte is the operation and the second its return code. So the same value 50
        // reads as FIND_DEVICE in the first place and as OPERATION_FAILED in the second.
        DCSResult found = DeviceControllParser.parseDeviceControlPoint(value(50, 0));
        assertEquals(DCSOPCode.FIND_DEVICE, found.getDcsOPCode());
        assertEquals(DCSReturnCode.SUCCESS, found.getDCSReturnCode());

        DCSResult refused = DeviceControllParser.parseDeviceControlPoint(value(21, 50));
        assertEquals(DCSOPCode.REGISTER_USER, refused.getDcsOPCode());
        assertEquals(DCSReturnCode.OPERATION_FAILED, refused.getDCSReturnCode());

        // A one-byte value has no return code and must throw.
        assertThrows(Exception.class, () -> DeviceControllParser.parseDeviceControlPoint(value(50)));
    }
}
