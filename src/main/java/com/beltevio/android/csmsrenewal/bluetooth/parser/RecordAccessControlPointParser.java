/*
 * Decodes a Record Access Control Point response from a Bluetooth GATT characteristic into a
 * RecordAccessControlPointVO, and maps op codes and operators to readable labels. parse reads the
 * two fixed header bytes and records the total value length. It then reads an operand whose layout
 * depends on the op code. The two label methods do not depend on parse and can be called on any
 * integer.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;

/**
 * Record Access Control Point response parser (Bluetooth SIG layout): op code, operator, then the
 * operand, a record count for op code 5 or the request op code and its status for op code 6.
 */
public class RecordAccessControlPointParser {

    /**
     * Op codes 1 to 4 are requests written to the device. Op codes 5 and 6 are the responses that
     * parse decodes further.
     */
    public static final int OP_CODE_REPORT_STORED_RECORDS = 0x01;
    public static final int OP_CODE_DELETE_STORED_RECORDS = 0x02;
    public static final int OP_CODE_ABORT_OPERATION = 0x03;
    public static final int OP_CODE_REPORT_NUMBER_OF_RECORDS = 0x04;
    public static final int OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE = 0x05;
    public static final int OP_CODE_RESPONSE_CODE = 0x06;

    /**
     * getIntValue returns null when the offset lies past the end of the value. A value shorter
     * than two bytes therefore makes the unboxing into int throw.
     */
    public static RecordAccessControlPointVO parse(BluetoothGattCharacteristic characteristic) throws Exception {
        RecordAccessControlPointVO vo = new RecordAccessControlPointVO();

        int opCode = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int operator = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        vo.setOpCode(opCode);
        vo.setOperator(operator);
        // The full byte count is kept so callers can tell whether the operand bytes were present.
        vo.setRacpDataLength(characteristic.getValue().length);

        if (opCode == OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE) {
            // Example: the bytes 05 00 0A 00 give op code 5 and a little-endian record count of
            // 10.
            vo.setOpCodeValue(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 2));
        } else if (opCode == OP_CODE_RESPONSE_CODE) {
            // Byte 2 echoes the request op code, for example 1 for a report of stored records, and
            // byte 3 is its status. Any other op code leaves the operand fields unset.
            vo.setTargetOPCode(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2));
            vo.setOpCodeStatus(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3));
        }
        return vo;
    }

    public static String getOpCode(int opCode) {
        switch (opCode) {
            case OP_CODE_REPORT_STORED_RECORDS: return "Report stored records";
            case OP_CODE_DELETE_STORED_RECORDS: return "Delete stored records";
            case OP_CODE_ABORT_OPERATION: return "Abort operation";
            case OP_CODE_REPORT_NUMBER_OF_RECORDS: return "Report number of stored records";
            case OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE: return "Number of stored records response";
            case OP_CODE_RESPONSE_CODE: return "Response code";
            // A value outside 1 to 6 is labelled with its number, for example "Reserved (7)".
            default: return "Reserved (" + opCode + ")";
        }
    }

    public static String getOperator(int operator) {
        switch (operator) {
            case 0x00: return "Null";
            case 0x01: return "All records";
            case 0x02: return "Less than or equal to";
            case 0x03: return "Greater than or equal to";
            case 0x04: return "Within range of";
            case 0x05: return "First record";
            case 0x06: return "Last record";
            // Operators 0 to 6 have labels; anything else is shown as reserved.
            default: return "Reserved (" + operator + ")";
        }
    }
}
