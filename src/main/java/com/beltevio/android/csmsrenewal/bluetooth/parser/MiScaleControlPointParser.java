/*
 * Reads a two-byte control-point message into a MiScaleControlPointVO: the opcode at byte 0 and
 * its value at byte 1. The OP_CODE constants name opcodes, but parse stores whatever opcode
 * arrives without checking it against them.
 */
package com.beltevio.android.csmsrenewal.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltevio.android.csmsrenewal.bluetooth.vo.MiScaleControlPointVO;

public class MiScaleControlPointParser {

    public static final int OP_CODE_RESPONSE_NUMBER_OF_RECORES = 0x01;
    public static final int OP_CODE_REQUEST_HISTORY_DATA = 0x02;
    public static final int OP_CODE_RESPONSE_DONE_SENDING = 0x03;
    public static final int OP_CODE_REQUEST_ACK_RECEIVING = 0x04;

    public static MiScaleControlPointVO parse(BluetoothGattCharacteristic characteristic) throws Exception {
        MiScaleControlPointVO m = new MiScaleControlPointVO();

        int offset = 0;

        int opCode = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        // The pre-increment reads the value from offset 1, right after the opcode.
        int opCodeValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, ++offset);

        m.setOpCode(opCode);
        m.setOpCodeValue(opCodeValue);


        return m;
    }
}
