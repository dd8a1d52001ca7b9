/*
 * Builds alert payloads made of a one-byte category code followed by at most 19 bytes of UTF-8
 * text, so a payload is never longer than 20 bytes. One overload loads the bytes into a
 * characteristic for a write without response. The other returns a fixed 20-byte array for the
 * caller to send. Both log and swallow any exception.
 */
package com.bravefen.device.dofit.writer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.bravefen.device.dofit.enums.ANSCategoryCode;
import com.bravefen.device.dofit.utils.DFLog;
import com.bravefen.device.dofit.utils.StringUtils;

public class AlertNotificationWriter {

    private static final String TAG = AlertNotificationWriter.class.getSimpleName();

    public static void write(BluetoothGattCharacteristic mode, ANSCategoryCode categoryCode, String text) {
        try {
            byte[] content = StringUtils.toUtf8Bytes(text);
            // The size is the content plus one code byte, capped at 20. "Hi" gives a 3-byte
            // buffer, while 25 content bytes give 20, and only the first 19 are copied.
            byte[] buffer  = new byte[content.length > 19 ? 20 : content.length + 1];

            buffer[0] = (byte) categoryCode.code();

            for(int i = 0 ; i < buffer.length-1 ; i++ ) {
                buffer[i+1] = content[i];
            }
            mode.setValue(buffer);
            mode.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } catch(Exception e) {
            DFLog.e(TAG, "ANS Category Code:" + categoryCode.code() + " Content:" + text);
            DFLog.e(TAG, e.toString());
        }
    }

    public static byte[] write(ANSCategoryCode categoryCode, String text) {
        try {

            byte[] buff            = new byte[20];
            byte[] utf8bytes =  StringUtils.truncateUtf8Bytes(text, 19);

            buff[0] = (byte) categoryCode.code();

            // Copying stops right after a zero byte is copied, and the rest of the array stays
            // zero as allocated.
            for(int i = 1 ; i < utf8bytes.length+1; i++ ) {
                buff[i] = utf8bytes[i - 1];
                if (buff[i] == '\0') {
                    break;
                }
            }

            return buff;
        } catch(Exception e) {
            DFLog.e(TAG, e.toString());
        }
        return null;
    }
}
