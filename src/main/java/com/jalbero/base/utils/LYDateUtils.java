package com.jalbero.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text to and from epoch milliseconds, in the device's time zone.
 */
public class LYDateUtils {

    /** "yyyy-MM-dd HH:mm:ss" to millis; null, empty or unparsable text gives 0. */
    public static long parseDateToLong(String date) {
        if (date == null || date.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Millis to "yyyy-MM-dd". */
    public static String parseYearMonthDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** Millis to "yyyy-MM-dd HH:mm:ss.SSS", for log lines. */
    public static String parseLongTime6(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
