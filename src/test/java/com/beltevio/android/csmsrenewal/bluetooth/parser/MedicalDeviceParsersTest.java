/*
 * Feeds hand-built characteristic values to the thermometer, blood pressure, glucose, record
 * access control point and weight parsers, then checks the decoded fields. value() turns ints into
 * the bytes of a fresh characteristic, with() splices the shared date-time bytes between a head
 * and a tail, and assertDecember1st compares a parsed date with that shared time. The thermometer
 * and record access tests also check that an empty or too-short value gives null or throws.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureUnits;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedicalDeviceParsersTest {

    /** 2026-12-01 08:15:30 as the SIG Date Time layout. */
    private static final int[] DATE_TIME = {0xEA, 0x07, 12, 1, 8, 15, 30};

    /**
     * Each int is cast to a byte, so 0xFF is stored as -1 and only the low eight bits of any value
     * survive. The characteristic gets a random UUID and no properties or permissions, because the
     * tests set only its value.
     */
    static BluetoothGattCharacteristic value(int... parts) {
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) bytes[i] = (byte) parts[i];
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        characteristic.setValue(bytes);
        return characteristic;
    }

    /**
     * Lays out head, then the seven DATE_TIME bytes, then tail. For example, with({1, 2}, 3) gives
     * 1, 2, the date bytes, 3.
     */
    private static int[] with(int[] head, int... tail) {
        int[] all = new int[head.length + DATE_TIME.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(DATE_TIME, 0, all, head.length, DATE_TIME.length);
        System.arraycopy(tail, 0, all, head.length + DATE_TIME.length, tail.length);
        return all;
    }

    /**
     * Calendar months count from zero, so the month byte 12 must come back as Calendar.DECEMBER.
     * The check uses the default time zone and does not compare seconds.
     */
    private static void assertDecember1st(Date date, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTime(date);
        assertEquals(2026, at.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, at.get(Calendar.MONTH));
        assertEquals(1, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }

    @Test
    public void thermometerTemperatureUnitAndTimeStamp() throws Exception {
        // flags: time stamp and type present, Celsius; 36.5 as 365 x 10^-1; type 2
        TemperatureMeasurementVO celsius = HealthThermometerParser.parseTemperatureMeasurement(
                value(with(new int[]{0x06, 0x6D, 0x01, 0x00, 0xFF}, 2)));
        assertEquals(36.5f, celsius.getMeasurementValue(), 0.001f);
        assertEquals(TemperatureUnits.Celsius, celsius.getTemperatureUnit());
        assertDecember1st(celsius.getMeasurementDate(), 8, 15);
        // The type byte 2 comes after the seven date bytes, which is why it sits in with()'s tail.
        assertEquals(com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes.get(2), celsius.getTemperatureType());

        // Fahrenheit, no time stamp: 98.6; a value above 100 scaled in tenths is read back down
        TemperatureMeasurementVO fahrenheit = HealthThermometerParser.parseTemperatureMeasurement(
                value(0x01, 0xDA, 0x03, 0x00, 0xFF));
        assertEquals(TemperatureUnits.Fahrenheit, fahrenheit.getTemperatureUnit());
        // 0xDA, 0x03 read little-endian is 0x03DA = 986, and exponent 0xFF is -1, giving 98.6.
        assertEquals(98.6f, fahrenheit.getMeasurementValue(), 0.001f);
        // a fever in Fahrenheit stays as it is
        assertEquals(101.3f, HealthThermometerParser.parseTemperatureMeasurement(
                value(0x01, 0xF5, 0x03, 0x00, 0xFF)).getMeasurementValue(), 0.001f);
        // Here the exponent byte is 0, so the mantissa 365 on its own would read as 365. The
        // expected 36.5 is that value brought back into range.
        assertEquals(36.5f, HealthThermometerParser.parseTemperatureMeasurement(
                value(0x00, 0x6D, 0x01, 0x00, 0x00)).getMeasurementValue(), 0.001f);

        // An empty value yields null, not an exception.
        assertNull(HealthThermometerParser.parseTemperatureMeasurement(value()));
    }

    @Test
    public void bloodPressureWithTimeStampAndPulse() throws Exception {
        // Flags 0x06 announce the time stamp and the pulse. Systolic, diastolic and mean pressure
        // follow as two-byte values, then the date, then pulse 72.
        BloodPressureMeasurementVO reading = BloodPressureMeasurementParser.parse(
                value(with(new int[]{0x06, 120, 0, 80, 0, 93, 0}, 72, 0)));
        assertEquals(BloodPressureMeasurementParser.BP_UNIT_MMHG, reading.getUnit());
        assertEquals(120, reading.getSystolic());
        assertEquals(80, reading.getDiastolic());
        assertEquals(93, reading.getMeanArterialPressure());
        assertEquals(72, reading.getPulse());
        assertDecember1st(reading.getMeasurementDate(), 8, 15);
        // getStatusMessage takes a status value directly, without parsing any record.
        assertEquals("Irregular pulse detected", BloodPressureMeasurementParser.getStatusMessage(0x0004));
    }

    @Test
    public void glucoseReadingWithTimeOffsetAndTheRecordAccessControlPoint() throws Exception {
        // flags: time offset and concentration present, kg/L; sequence 42; +30 min; 110 x 10^-5 kg/L
        GlucoseMeasurementVO reading = GlucoseMeasurementParser.parse(
                value(with(new int[]{0x03, 42, 0}, 30, 0, 0x6E, 0xB0, 0x11)));
        // The sequence number 42 comes from the two bytes 42, 0 that follow the flags.
        assertEquals(42, reading.getSequenceNumber());
        assertEquals(110, Math.round(reading.getGlucoseMeasurement()));
        // Sample type and location both come from the last byte, 0x11.
        assertEquals(1, reading.getSampleType());
        assertEquals(1, reading.getSampleLocation());
        // The time offset of 30 minutes is added to 08:15, so the measurement lands at 08:45.
        assertDecember1st(reading.getMeasurementDate(), 8, 45);

        // The bytes 3, 0 give the value 3, and the data length counts all four bytes.
        RecordAccessControlPointVO count = RecordAccessControlPointParser.parse(value(5, 0, 3, 0));
        assertEquals(5, count.getOpCode());
        assertEquals(3, count.getOpCodeValue());
        assertEquals(4, count.getRacpDataLength());

        // In a response the bytes are read as opcode, operator, the request opcode being answered,
        // and its status.
        RecordAccessControlPointVO response = RecordAccessControlPointParser.parse(value(6, 0, 1, 6));
        assertEquals(6, response.getOpCode());
        assertEquals(0, response.getOperator());
        assertEquals(1, response.getTargetOPCode());
        assertEquals(6, response.getOpCodeStatus());
        assertEquals("Response code", RecordAccessControlPointParser.getOpCode(6));
        assertEquals("Greater than or equal to", RecordAccessControlPointParser.getOperator(3));

        // A one-byte value throws instead of returning null, unlike the empty thermometer value.
        assertThrows(Exception.class, () -> RecordAccessControlPointParser.parse(value(5)));
    }

    @Test
    public void scaleWeightInKilogramsAndPounds() throws Exception {
        // The date bytes are the same, so the timestamp again reads 08:15. The weight bytes 0x98,
        // 0x3A read 0x3A98 = 15000 raw, asserted as 75.0 kg.
        WeightMeasurementVO kilograms = WeightMeasurementParser.parse(value(with(new int[]{0x22, 0x98, 0x3A})));
        assertEquals(WeightMeasurementParser.UNIT_kg_meter, kilograms.getMeasurementUnits());
        assertEquals(75.0f, kilograms.getWeight(), 0.001f);
        assertTrue(kilograms.isStabilized());
        assertFalse(kilograms.isWeightRemoved());
        assertDecember1st(kilograms.getTimestamp(), 8, 15);

        // 0x74, 0x40 read 0x4074 = 16500 raw, asserted as 165.0 pounds.
        WeightMeasurementVO pounds = WeightMeasurementParser.parse(value(with(new int[]{0x83, 0x74, 0x40})));
        assertEquals(WeightMeasurementParser.UNIT_pound_inch, pounds.getMeasurementUnits());
        assertEquals(165.0f, pounds.getWeight(), 0.001f);
        assertTrue(pounds.isWeightRemoved());

        // pounds with a user id and no time stamp: the id byte follows the weight
        WeightMeasurementVO member = WeightMeasurementParser.parse(value(0x05, 0x74, 0x40, 0x07));
        assertEquals(WeightMeasurementParser.UNIT_pound_inch, member.getMeasurementUnits());
        assertEquals(165.0f, member.getWeight(), 0.001f);
        // The user id comes back as hex text with a trailing space, so 0x07 reads "07 ".
        assertEquals("07 ", member.getUserId());
    }
}
