/*
 * Decodes a glucose measurement characteristic into a GlucoseMeasurementVO. A leading flag byte
 * decides which optional sections are present. parse walks the value with a running offset: flags,
 * a 2-byte sequence number, a 7-byte base time, an optional signed time offset, an optional
 * concentration with its type/location byte, and an optional status word. Each optional section
 * shifts every section after it, so the reading order must not change. The private helpers turn
 * sample type, location and status codes into text, but parse does not call them.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.Date;

/**
 * Parse Glucose Measurement Data.
 */
public class GlucoseMeasurementParser {
    /**
     * These are the unit values stored on the VO. parse picks UNIT_molpl when flag bit 2 is set
     * and UNIT_kgpl otherwise.
     */
    public static final int UNIT_kgpl = 0;
    public static final int UNIT_molpl = 1;

    /*
         * Device Specific Status
         */
    public static final int STATUS_DEVICE_BATTERY_LOW = 0b0_0000_0000_0001;
    /**
     * Together with the battery-low mask above, each of these is a single bit of the 16-bit status
     * word, covering bits 0 through 11 in order.
     */
    public static final int STATUS_SENSOR_MALFUNCTION = 0b0_0000_0000_0010;
    public static final int STATUS_SAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT = 0b0_0000_0000_0100;
    public static final int STATUS_STRIP_INSERTION_ERROR = 0b0_0000_0000_1000;
    public static final int STATUS_STRIP_TYPE_INCORRECT_FOR_DEVICE = 0b0_0000_0001_0000;
    public static final int STATUS_SENSOR_RESULT_TOO_HIGH = 0b0_0000_0010_0000;
    public static final int STATUS_SENSOR_RESULT_TOO_LOW = 0b0_0000_0100_0000;
    public static final int STATUS_SENSOR_TEMPERATURE_TOO_HIGH = 0b0_0000_1000_0000;
    public static final int STATUS_SENSOR_TEMPERATURE_TOO_LOW = 0b0_0001_0000_0000;
    public static final int STATUS_SENSOR_READ_INTERRUPTED = 0b0_0010_0000_0000;
    public static final int STATUS_GENERAL_DEVICE_FAULT = 0b0_0100_0000_0000;
    public static final int STATUS_TIME_FAULT = 0b0_1000_0000_0000;

    public static GlucoseMeasurementVO parse(BluetoothGattCharacteristic characteristic) throws Exception {
        GlucoseMeasurementVO m = new GlucoseMeasurementVO();

        int offset = 0;

        // 1. Flags
        int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);

        // The flag bits mean: bit 0 time offset present, bit 1 concentration and type/location
        // present, bit 2 unit, bit 3 status present, bit 4 context information follows. Bits 5 to
        // 7 are ignored. For example, flag 0x0B sets time offset, type/location and status, with
        // unit UNIT_kgpl.
        boolean timeOffset = (flag & 0b00000001) > 0;
        boolean typeLocation = (flag & 0b00000010) > 0;
        int concentrationUnit = (flag & 0b00000100) > 0 ? UNIT_molpl : UNIT_kgpl;
        boolean sensorStatus = (flag & 0b00001000) > 0;
        boolean information = (flag & 0b00010000) > 0;
        MPSLog.d("GlucoseMeasurementParser", "timeOffsetPresent:" + timeOffset);
        MPSLog.d("GlucoseMeasurementParser", "typeAndLocationPresent:" + typeLocation);
        MPSLog.d("GlucoseMeasurementParser", "concentrationUnit:" + concentrationUnit);
        MPSLog.d("GlucoseMeasurementParser", "contextInfoFollows:" + information);

        m.setConcentrationUnit(concentrationUnit);

        // The flag byte sits at offset 0, so the sequence number is at 1 and the base time at 3
        // through 9. The first optional field therefore starts at offset 10.
        offset += 1;

        // 2. Sequence Number
        int sequence = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        offset += 2;
        MPSLog.d("GlucoseMeasurementParser", "sequenceNumber:" + sequence);

        m.setSequenceNumber(sequence);
        // 3. Base Time
        Date baseTime = DateTimeParser.parseToDate(characteristic, offset);
        offset += 7;

        // 4. Time Offset
        if (timeOffset) {
            // A signed count of minutes is added to the base time, and a negative value moves it
            // earlier; t = -30 subtracts 1,800,000 ms. Even the extreme value -32768 gives
            // -1,966,080,000 ms, which still fits in an int.
            int t = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset);
            offset += 2;

            m.setTimeOffset(t);

            Date date = new Date(baseTime.getTime() + t * 60 * 1000);
            m.setMeasurementDate(date);
            System.out.println("GlucoseMeasurementParser Before : " + m.getMeasurementDate());
            System.out.println("GlucoseMeasurementParser After adding " + t + " m : " + date.toString());
        } else {
            m.setMeasurementDate(baseTime);
        }

        int type;
        int location;

        // 5. Type Sample Location
        if (typeLocation) {

            // The concentration and the type/location byte are read only under flag bit 1. When
            // that bit is clear, the glucose, type and location setters are never called.
            float glucoseConcentration = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
            offset += 2;

            int typeAndLocation = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
            offset += 1;

            // The high nibble is the sample type and the low nibble is the location, so byte 0x12
            // gives type 1 and location 2.
            type = (typeAndLocation & 0x0F0) >> 4;
            location = typeAndLocation & 0x00F;
            MPSLog.d("GlucoseMeasurementParser", "glucoseConcentration:" + glucoseConcentration);
            MPSLog.d("GlucoseMeasurementParser", "type:" + type);
            MPSLog.d("GlucoseMeasurementParser", "sampleLocation:" + location);

            // In either unit, the concentration is multiplied by 100000 and rounded. For example,
            // 0.00095 becomes 95.
            float gmu = glucoseConcentration * 100000;
            if (concentrationUnit == UNIT_kgpl)
                m.setGlucoseMeasurement(Math.round(gmu));
            else
                m.setGlucoseMeasurement(Math.round(gmu));
            m.setSampleType(type);
            m.setSampleLocation(location);
        }

        // 6. Sensor Status Annunciation
        if (sensorStatus) {
            // The status word is the last field read, so the offset is not advanced afterwards.
            int status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            m.setSensorStatus(status);
        }

        // Stored whether or not any optional section was present; the parser reads no context data
        // itself.
        m.setInformationFollows(information);

        return m;
    }

    /**
     * Codes 1 to 10 have names. Any other value, including 0, is reported with its number, so 11
     * gives "Reserved for future use (11)".
     */
    private static String getType(int type) {
        switch (type) {
            case 1:
                return "Capillary Whole blood";
            case 2:
                return "Capillary Plasma";
            case 3:
                return "Venous Whole blood";
            case 4:
                return "Venous Plasma";
            case 5:
                return "Arterial Whole blood";
            case 6:
                return "Arterial Plasma";
            case 7:
                return "Undetermined Whole blood";
            case 8:
                return "Undetermined Plasma";
            case 9:
                return "Interstitial Fluid (ISF)";
            case 10:
                return "Control Solution";
            default:
                return "Reserved for future use (" + type + ")";
        }
    }

    /**
     * Location 15 means not available. Codes 0 and 5 through 14 fall through to the reserved text.
     */
    private static String getLocation(int sampleLocation) {
        switch (sampleLocation) {
            case 1:
                return "Finger";
            case 2:
                return "Alternate Site Test (AST)";
            case 3:
                return "Earlobe";
            case 4:
                return "Control solution";
            case 15:
                return "Value not available";
            default:
                return "Reserved for future use (" + sampleLocation + ")";
        }
    }

    /**
     * Each set bit appends its own line, each starting with a newline, so a non-empty result
     * begins with "\n". For example, status 0x0003 yields two lines. A status of 0, or one with
     * only bits above 11 set, gives an empty string.
     */
    private static String getStatusAnnunciation(int status) {
        final StringBuilder builder = new StringBuilder();

        if ((status & STATUS_DEVICE_BATTERY_LOW) > 0)
            builder.append("\nDevice battery low at time of measurement");
        if ((status & STATUS_SENSOR_MALFUNCTION) > 0)
            builder.append("\nSensor malfunction or faulting at time of measurement");
        if ((status & STATUS_SAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT) > 0)
            builder.append("\nSample size for blood or control solution insufficient at time of measurement");
        if ((status & STATUS_STRIP_INSERTION_ERROR) > 0)
            builder.append("\nStrip insertion error");
        if ((status & STATUS_STRIP_TYPE_INCORRECT_FOR_DEVICE) > 0)
            builder.append("\nStrip type incorrect for device");
        if ((status & STATUS_SENSOR_RESULT_TOO_HIGH) > 0)
            builder.append("\nSensor result higher than the device can process");
        if ((status & STATUS_SENSOR_RESULT_TOO_LOW) > 0)
            builder.append("\nSensor result lower than the device can process");
        if ((status & STATUS_SENSOR_TEMPERATURE_TOO_HIGH) > 0)
            builder.append("\nSensor temperature too high for valid test/result at time of measurement");
        if ((status & STATUS_SENSOR_TEMPERATURE_TOO_LOW) > 0)
            builder.append("\nSensor temperature too low for valid test/result at time of measurement");
        if ((status & STATUS_SENSOR_READ_INTERRUPTED) > 0)
            builder.append("\nSensor read interrupted because strip was pulled too soon at time of measurement");
        if ((status & STATUS_GENERAL_DEVICE_FAULT) > 0)
            builder.append("\nGeneral device fault has occurred in the sensor");
        if ((status & STATUS_TIME_FAULT) > 0)
            builder.append("\nTime fault has occurred in the sensor and time may be inaccurate");

        return builder.toString();
    }
}
