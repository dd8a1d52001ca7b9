package com.bravefen.device.dofit.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * String 타입 유틸리티
 *
 */
public class StringUtils {

    /**
     * String 타입이 널(""), 공백(" ")여부를 반환한다.
     * @param value
     * @return
     */
    public static boolean isBlank ( String value )
    {
        // Any whitespace-only string counts as blank, the same as null or "".
        return value == null || value.trim().length() == 0;
    }

    /**
     * String 인코딩(UTF-8 <br/>참고: 10진수(바이트에 대응됨)배열 단위로 표현됨.)
     * @param value
     * @return
     */
    public static byte[] toUtf8Bytes(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // rethrow throws the checked exception itself, without wrapping; UTF-8 is always
            // supported, so this is not expected in practice.
            throw rethrow(e);
        }
    }

    /**
     * 바이트 길이 제한
     *
     * @param value 입력문자열
     * @param maxLength 길이 제한
     * @return 입력문자열의 UTF-8 바이트가 maxLength 바이트 이하이면 그대로, 아니면 maxLength 바이트로 잘린 문자열의 UTF-8 바이트 배열
     */
    public static byte[] truncateUtf8Bytes(String value, int maxLength) {
        // UTF-8 디코더 생성
        CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
        // Strings of at most maxLength UTF-8 bytes are returned unchanged.
        String result = null;

        try {
            byte[] bytes = value.getBytes("UTF-8");

            // 길이 확인
            if (bytes.length <= maxLength) {
                result = value;
            } else {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 0, maxLength);
                // maxLength chars is always enough, since every char decodes from at least one
                // byte.
                CharBuffer charBuffer = CharBuffer.allocate(maxLength);

                // 디코더가 잘못된 입력 시퀀스를 무시하도록 설정
                decoder.onMalformedInput(CodingErrorAction.IGNORE);

                // 바이트 퍼버를 문자 버퍼로 디코딩
                decoder.decode(byteBuffer, charBuffer, true);
                decoder.flush(charBuffer);

                // Only the decoded part of the buffer, up to position, is used.
                result = new String(charBuffer.array(), 0, charBuffer.position());
            }
        } catch (UnsupportedEncodingException e) {
            result = value;
            System.err.println("### 지원하지 않는 인코딩입니다." + e);
        }
        try {
            return result.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    /**
     * BLE 콜백 RawDate 의 Byte 배열을 16진수 문자열로 변환
     *
     * @param byteArray 원본 배열
     * @param separator 구분자 (예, ':', '.', ' ' 등)
     * @return
     */
    public static String toHexString(byte[] byteArray, String separator) {
        String result = "";
        if (byteArray != null) {
            // Only an initial capacity; the builder grows as needed. A null array gives "".
            StringBuilder stringBuilder = new StringBuilder(byteArray.length);
            for (byte byteChar : byteArray) {
                // The separator is added after every byte, including the last: {0x01,0xAB} with
                // ":" gives "01:AB:".
                stringBuilder.append(String.format("%02X%s", byteChar, separator));
            }
            result = String.valueOf(stringBuilder);
        }
        return result;
    }

    /**
     * 검사 예외를 감싸지 않고 그대로 다시 던진다
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked exceptions escape without a throws clause;
        // callers write "throw rethrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
