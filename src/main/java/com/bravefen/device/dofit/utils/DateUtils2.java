package com.bravefen.device.dofit.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 유틸리티
 *
 */
public class DateUtils2 {

    /** yyyy-MM-dd 포맷 */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat ISO_DATE = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * SimpleDateFormat is not thread-safe; these shared static instances must not be used from
     * several threads at once.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DOT_DATE = new SimpleDateFormat("yyyy.MM.dd");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DOT_DATE_COPY = new SimpleDateFormat("yyyy.MM.dd");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat MONTH_DAY = new SimpleDateFormat("MM.dd");
    /** HH:mm 포맷 */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    /** yyyyMMddHHmmss 포맷 */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_TIME_SECONDS = new SimpleDateFormat("yyyyMMddHHmmss");
    /** yyyyMMddHHmm 포맷 */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_TIME_MINUTES = new SimpleDateFormat("yyyyMMddHHmm");
    /** yyyyMMdd 포맷 */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat COMPACT_DATE = new SimpleDateFormat("yyyyMMdd");

    /**
     * 날짜 형식 변환
     * @param Date
     * @return
     */
    public static String formatMinutes(Date Date) {
        return DATE_TIME_MINUTES.format(Date);
    }

    public static String formatSeconds(Date Date) {
        return DATE_TIME_SECONDS.format(Date);
    }


    /**
     * 현재 타임존 오프셋(시간 단위)에 4를 곱한 값을 반환
     * @return
     */
    public static int getTimezoneOffsetHours() {
        Date date=Calendar.getInstance().getTime();
        // Offset in quarter-hour units (hours multiplied by 4), keeping sub-hour offsets:
        // +9h gives 36, +5:30 gives 22.
        int timezoneOffset = TimeZone.getDefault().getOffset(date.getTime()) / 900000;
        DFLog.e("### DOFIT", "timezoneOffset: " + timezoneOffset);
        return timezoneOffset;
    }

    /**
     * 4로 나눈 시간 값을 밀리초로 변환하여 반환
     * @param timezone
     * @return
     */
    public static int hoursToMillis(int timezone) {
        // Inverse of getTimezoneOffsetHours: 36 gives 9 * 3600000 = 32400000 ms, 22 gives 5:30.
        // The int overflows once timezone/4 is above 596.
        return 15 * 60 * 1000 * timezone;
    }

    /**
     * 밀리세컨 반환값 타입을 long 타입으로 반환하다.
     * @return
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }


}
