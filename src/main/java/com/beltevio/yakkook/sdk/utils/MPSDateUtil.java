/*
 * Converts between device date fields, Java Date values and time-zone offsets counted in 15-minute
 * units.
 */
package com.beltevio.yakkook.sdk.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MPSDateUtil {
    public static Date convertDeviceDateToAppDate(int year, int month, int day, int hour, int minute, int second) {

        Calendar calendar = Calendar.getInstance();
        // Device months are 1-based while Calendar months are 0-based; milliseconds are not set
        // here and keep the current instant's value, and the default time zone applies.
        calendar.set(year, month - 1, day, hour, minute, second);
        Date appDate = calendar.getTime();
        return appDate;
    }

    public static long datediff(Date date1, Date date2, int calType) {
        long timediff = date1.getTime() - date2.getTime(); //in milliseconds


        // Every unit except days is a remainder, not a total: 90,061,000 ms (1 day 1 h 1 min 1 s)
        // yields 1 for each of SECOND, MINUTE, HOUR_OF_DAY and DAY_OF_MONTH. A negative difference
        // gives negative parts.
        long second = (timediff / 1000) % 60;
        long minute = (timediff / (1000 * 60)) % 60;
        long hour = (timediff / (1000 * 60 * 60)) % 24;
        long day = timediff / 86400000L;

        // Any other calType leaves the result at 0.
        long diffReturn = 0;
        switch (calType) {
            case Calendar.SECOND:
                diffReturn = second;
                break;
            case Calendar.MINUTE:
                diffReturn = minute;
                break;
            case Calendar.HOUR_OF_DAY:
                diffReturn = hour;
                break;
            case Calendar.DAY_OF_MONTH:
                diffReturn = day;
                break;
        }

        return diffReturn;
    }


    /**
     * 1시간을 4구간으로 나누었다.
     */
    public static int getTimeZone() {
        Calendar calendar = Calendar.getInstance();
        Date timeInstance = calendar.getTime();
        TimeZone timeZoneInstance = TimeZone.getDefault();
        // The offset is counted in quarter hours, so UTC+9 gives 36, and UTC+5:30 gives 22.
        int timezoneOffset = timeZoneInstance.getOffset(timeInstance.getTime()) / (15 * 60 * 1000);
        MPSLog.e("MPSDateUtil", "==== timezoneOffset: " + timezoneOffset);

        return timezoneOffset;

    }

    /**
     * <pre>
     * 해당지역의 timezone 딜레이 값.
     * 1시간을 4단위로 변환했다.
     * 이에 따른 값이다.
     * </pre>
     */
    public static int getTimeZoneRawOffset(int delay) {
        // Inverse of getTimeZone: 36 quarter hours gives 36 × 900,000 = 32,400,000 ms, which is
        // UTC+9.
        return delay * 15 * 60 * 1000;
    }

    public static long getTimeTick() {
        Date date = new Date();
        return date.getTime();
    }
}
