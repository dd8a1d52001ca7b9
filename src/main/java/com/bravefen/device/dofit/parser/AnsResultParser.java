/*
 * Turns a characteristic value into an ANSResult: byte 0 is looked up as an ANSReturnCode, and any
 * bytes after it become the event name.
 */
package com.bravefen.device.dofit.parser;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.data.ANSResult;
import com.bravefen.device.dofit.enums.ANSReturnCode;

import static android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8;

/**
 * Parsing characteristic value to display event category.
 *
 */
public class AnsResultParser {

    public static ANSResult parseAnsResult(BluetoothGattCharacteristic characteristic) {
        Integer value = characteristic.getIntValue(FORMAT_UINT8, 0);
        ANSReturnCode code = ANSReturnCode.get(value);
        if (code != null) {
            String eventName;
            // A one-byte value carries no text, so the code constant's own name is used as the
            // event name.
            if (characteristic.getValue().length > 1) {
                eventName = characteristic.getStringValue(1);
            } else {
                eventName = code.name();
            }
            return new ANSResult(code, eventName);
        } else {
            // An unrecognised code byte gives no result at all.
            return null;
        }
    }
}
