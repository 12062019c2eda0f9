package com.velnorix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the chat and badge lists. Server dates are "yyyy-MM-dd HH:mm:ss"; the
 * re-formatting is AndroidUtility's, which gives "" for text it cannot read.
 */
public class DateUtil {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The day of a message, e.g. "Mar 09, 2024", used as the chat's day header.
     */
    public static String dateWithFormatOne(String dateTime) {
        return dateTime == null ? "" : AndroidUtility.Companion.getFormattedDate(SERVER_DATE_TIME, "MMM dd, yyyy", dateTime);
    }

    /**
     * The time of day of a timestamp in milliseconds, e.g. "02:30 PM".
     */
    public static String getTimeFromTimeStamp(Long timeStamp) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * A date as day, month and year, e.g. "09 Mar 2024".
     */
    public static String dateWithDayMonthYear(String dateTime) {
        return dateTime == null ? "" : AndroidUtility.Companion.getFormattedDate(SERVER_DATE_TIME, "dd MMM yyyy", dateTime);
    }
}
