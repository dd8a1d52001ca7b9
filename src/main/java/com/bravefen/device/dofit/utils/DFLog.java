/*
 * Provides static wrappers over Android's Log that print only while the shared DEBUG flag is on,
 * swap a blank message for NO_MESSAGE and build the tag through getTag. Single-argument variants
 * always use the fixed "### DOFIT" tag, while two-argument ones use "[tag] " unless the tag is
 * blank. The show* helpers format BLE raw bytes or DCS/ANS results into one debug line and route
 * it through d, so they too print nothing while DEBUG is false. Any exception raised while
 * formatting is logged through e instead of propagating.
 */
package com.bravefen.device.dofit.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.bravefen.device.dofit.core.DFGattAttributes;
import com.bravefen.device.dofit.data.ANSResult;
import com.bravefen.device.dofit.data.DCSResult;

import java.util.Locale;

/**
 * SDK LOG
 *
 */
public class DFLog {

    /**
     * Global switch checked by every print method; because it is static, showLog changes it for
     * all callers at runtime.
     */
    public static boolean DEBUG = true;
    public static boolean NEED_FILE_LOG = false;
    /** 로그 메시지 기본값 */
    public static final String NO_MESSAGE = "NO_MESSAGE";

    /**
     * 로그 출력 여부 설정
     * @param showLog
     */
    public static void showLog(boolean showLog) {
        DEBUG = showLog;
    }

    /**
     * 로그 파일 기록 여부 설정
     * @param fileLog
     */
    public static void needFileLog(boolean fileLog) {
        NEED_FILE_LOG = fileLog;
    }

    /**
     * tag 값에 따라 반환 형식 분기
     * @param tag
     * @return
     */
    private static String getTag(String tag) {
        // A blank or null tag falls back to the fixed tag; otherwise the tag is bracketed with a
        // trailing space, so "BLE" becomes "[BLE] ".
        String result = "### DOFIT";
        if(StringUtils.isBlank(tag)) {
            result = "### DOFIT";
        } else {
            result = "[" + tag + "] ";
        }
        return result;
    }

    public static void i(String message) {
        if (DEBUG) {
            // isBlank treats null and whitespace-only text alike, so "  " is logged as NO_MESSAGE.
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.i("### DOFIT", msg);
        }
    }

    public static void i(String tag, String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.i(getTag(tag), msg);
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.d("### DOFIT", msg);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.d(getTag(tag), msg);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.e("### DOFIT", msg);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.e(getTag(tag), msg);
        }
    }

    public static void w(String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.w("### DOFIT", msg);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.w(getTag(tag), msg);
        }
    }

    public static void v(String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.v("### DOFIT", msg);
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            String msg = (StringUtils.isBlank(message))?NO_MESSAGE:message;
            Log.v(getTag(tag), msg);
        }
    }

    /**
     * bleDevice 로부터 받은 데이터의 로우데이터를 출력한다.
     * @param characteristic
     * @param tag 콜백으로 발생된 필드이름
     * @param uuid 콜백으로 발생된 UUID
     */
    public static void showRawDataLog(BluetoothGattCharacteristic characteristic, String tag, String uuid) {
        try {
            // A null characteristic throws here and lands in the catch below, where it is logged
            // as an error rather than thrown to the caller.
            byte[] rawByte = characteristic.getValue();
            if (rawByte != null && rawByte.length > 0) {
                // Each byte becomes two uppercase hex digits plus a space, and negative bytes
                // print unsigned, so {0x0A, -1} gives "0A FF ".
                StringBuilder stringBuilder = new StringBuilder(rawByte.length);
                for (byte byteChar : rawByte)
                    stringBuilder.append(String.format("%02X ", byteChar));
                DFLog.d("[BAND]", String.format("[%s] %s Raw Data: %s", tag, DFGattAttributes.lookup(uuid, ""), stringBuilder.toString()));
            } else {
                // Null and zero-length values both take this branch.
                DFLog.d("[BAND]", String.format("[%s] %s Raw Data: No Data", tag, DFGattAttributes.lookup(uuid, "")));
            }
        } catch (Exception e) {
            DFLog.e("[BAND]", e.toString());
        }

    }

    public static void showOPRawDataLog(DCSResult dcsResult, String tag) {
        try {
            // Locale.KOREAN only affects how the %d return code is rendered; a null dcsResult or
            // return code throws and is caught below.
            DFLog.d("[BAND] OPCODE", String.format(Locale.KOREAN,"[%s] 명령 코드 %s, 명령 전송 결과코드 %d, 결과 메시지 %s",
                    tag, dcsResult.getDcsOPCode(), dcsResult.getDCSReturnCode().code(), dcsResult.getReturnMessage()));
        } catch (Exception e) {
            DFLog.e("[BAND]", e.toString());
        }
    }

    public static void showOPCodeLog(DCSResult dcsResult, String tag) {
        try {
            // Produces exactly the same line as showOPRawDataLog.
            DFLog.d("[BAND] OPCODE", String.format(Locale.KOREAN,"[%s] 명령 코드 %s, 명령 전송 결과코드 %d, 결과 메시지 %s",
                    tag, dcsResult.getDcsOPCode(), dcsResult.getDCSReturnCode().code(), dcsResult.getReturnMessage()));
        } catch (Exception e) {
            DFLog.e("[BAND]", e.toString());
        }
    }

    public static void showANSLog(ANSResult ansResult, String tag) {
        try {
            // The return code and message are formatted the same way as for DCS results, and a
            // null ansResult or code is caught and logged.
            DFLog.d("[BAND] ANSCODE", String.format(Locale.KOREAN,"[%s] 알림 전송 결과코드 %d, 결과 메시지 %s",
                    tag, ansResult.getAnsReturnCode().code(), ansResult.getReturnMessage()));
        } catch (Exception e) {
            DFLog.e("[BAND]", e.toString());
        }
    }
}
