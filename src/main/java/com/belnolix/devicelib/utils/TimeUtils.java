/*
 * Time helpers for converting between UTC seconds and the device's local-time seconds. Local
 * seconds equal UTC seconds plus the zone offset, and the offset leaves out daylight saving.
 */
package com.belnolix.devicelib.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具：设备使用本地时间秒数，本地时间秒数 - 时区偏移 = UTC秒数
 */
public class TimeUtils {

    /**
     * @return 当前UTC秒数
     */
    public static long getNowTimeUtc() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return 当前本地时间秒数
     */
    public static long getLocalUTC() {
        return getNowTimeUtc() + getZoneOffset();
    }

    /**
     * @return 时区偏移秒数(不含夏令时)，如 UTC+8 为 28800
     */
    public static int getZoneOffset() {
        // ZONE_OFFSET is the standard offset only, so during daylight saving the result is one
        // hour away from the actual wall clock.
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET) / 1000;
    }

    /**
     * @return 当前时间戳毫秒数
     */
    public static long getTimeChuo() {
        return System.currentTimeMillis();
    }
}
