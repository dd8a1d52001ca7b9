package com.beltevio.android.csmsrenewal.bluetooth.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.parser.RecordAccessControlPointParser;

import java.util.Calendar;
import java.util.Date;

/**
 * Record Access Control Point Helper
 *
 * Helper class to send over request to Weight Scale or Blood Pressure with information about
 * stored record.
 */
public class RecordAccessControlPointWriter {
    // The class name for TAG
    private static final String TAG = RecordAccessControlPointParser.class.getSimpleName();

    // OP Code values for sending over to the scale
    private static final int OP_CODE_REPORT_STORED_RECORDS = 0x01;
    private static final int OP_CODE_DELETE_STORED_RECORDS = 0x02;
    private static final int OP_CODE_ABORT_OPERATION = 0x03;
    private static final int OP_CODE_REPORT_NUMBER_OF_RECORDS = 0x04;
    private static final int OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE = 0x05;
    private static final int OP_CODE_RESPONSE_CODE = 0x06;

    // Operator values for sending over to the scale (controls response for all/first/last records)
    private static final int OPERATOR_NULL = 0x00;
    private static final int OPERATOR_ALL_RECORDS = 0x01;
    private static final int OPERATOR_LESS_THEN_OR_EQUAL = 0x02;
    private static final int OPERATOR_GREATER_THEN_OR_EQUAL = 0x03;
    private static final int OPERATOR_WITHING_RANGE = 0x04;
    private static final int OPERATOR_FIRST_RECORD = 0x05;
    private static final int OPERATOR_LAST_RECORD = 0x06;

    /**
     * Generic method for writing OpCode and Operator
     *
     * @param characteristic Record Access Control Point characteristic
     * @param opCode the OpCode to send to the scales
     * @param operator operator to send to the scales
     */
    public static void writeOpCode(BluetoothGattCharacteristic characteristic, int opCode, int operator) throws Exception{
        // Two bytes: opcode at offset 0, operator at offset 1.
        characteristic.setValue(new byte[2]);
        characteristic.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        characteristic.setValue(operator, BluetoothGattCharacteristic.FORMAT_UINT8, 1);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Generic method for writing OpCode, Operator, Operand and Filter Type value.
     *
     * @param characteristic Record Access Control Point characteristic
     * @param opCode the OpCode to send to the scales
     * @param operator operator to send to the scales
     * @param filterType the operand value written after the filter type byte
     */
    public static void writeOpCode(BluetoothGattCharacteristic characteristic, int opCode, int operator, int filterType) throws Exception{
        // Five bytes: opcode, operator, a fixed 0x01 filter-type byte, then a 16-bit operand.
        characteristic.setValue(new byte[5]);
        characteristic.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        characteristic.setValue(operator, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        characteristic.setValue(0x01, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
        // The operand is written as UINT16, so a value above 65535 cannot be represented in two
        // bytes.
        characteristic.setValue(filterType, BluetoothGattCharacteristic.FORMAT_UINT16, 3);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Request stored records.
     * Will get all records.
     *
     * @param characteristic Record Access Control Point characteristic
     */
    public static void reportStoredRecords(BluetoothGattCharacteristic characteristic) throws Exception{
        writeOpCode(characteristic, OP_CODE_REPORT_STORED_RECORDS, OPERATOR_ALL_RECORDS);
    }

    /**
     * Request stored records.
     * Will get records greater than or equal to the given sequence number.
     *
     * @param characteristic Record Access Control Point characteristic
     * @param sequenceNumber skip from start index in the response
     */
    public static void reportStoredRecords(BluetoothGattCharacteristic characteristic, int sequenceNumber) throws Exception{
        // Asks for records whose sequence number is greater than or equal to the given value; for
        // example 10 requests record 10 onward.
        writeOpCode(characteristic, OP_CODE_REPORT_STORED_RECORDS, OPERATOR_GREATER_THEN_OR_EQUAL, sequenceNumber);
    }

    /**
     * Report the count of stored records over.
     *
     * @param characteristic Record Access Control Point characteristic
     */
    public static void reportNumberOfRecords(BluetoothGattCharacteristic characteristic) throws Exception{
        writeOpCode(characteristic, OP_CODE_REPORT_NUMBER_OF_RECORDS, OPERATOR_ALL_RECORDS);
    }

    /**
     * Delete all stored records.
     *
     * @param characteristic Record Access Control Point characteristic
     */
    public static void deleteStoredRecords(BluetoothGattCharacteristic characteristic) throws Exception{
        writeOpCode(characteristic, OP_CODE_DELETE_STORED_RECORDS, OPERATOR_ALL_RECORDS);
    }

    /**
     * Sync the scale time with this phone's time.
     *
     * @param characteristic Record Access Control Point characteristic
     * @param date The date that needs to be sent over (send null for current date)
     */
    public static void syncDatetime(BluetoothGattCharacteristic characteristic, Date date) throws Exception{
        // Falls back to the current time when date is null.
        Calendar currentDate = Calendar.getInstance();

        if(date != null) {
            currentDate.setTime(date);
        }

        // Eleven bytes: four fixed header bytes, then the year at offsets 4-5 and one byte each
        // for month through second at offsets 6-10.
        characteristic.setValue(new byte[11]);
        characteristic.setValue(0xC0, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        characteristic.setValue(0x03, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        characteristic.setValue(0x01, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
        characteristic.setValue(0x00, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
        characteristic.setValue(currentDate.get(Calendar.YEAR), BluetoothGattCharacteristic.FORMAT_UINT16, 4);
        characteristic.setValue(currentDate.get(Calendar.MONTH) + 1, BluetoothGattCharacteristic.FORMAT_UINT8, 6);  // inc by 1 as its indexed by 0
        characteristic.setValue(currentDate.get(Calendar.DAY_OF_MONTH), BluetoothGattCharacteristic.FORMAT_UINT8, 7);
        characteristic.setValue(currentDate.get(Calendar.HOUR_OF_DAY), BluetoothGattCharacteristic.FORMAT_UINT8, 8);
        characteristic.setValue(currentDate.get(Calendar.MINUTE), BluetoothGattCharacteristic.FORMAT_UINT8, 9);
        characteristic.setValue(currentDate.get(Calendar.SECOND), BluetoothGattCharacteristic.FORMAT_UINT8, 10);

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
