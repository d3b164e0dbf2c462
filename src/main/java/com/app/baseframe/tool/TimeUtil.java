package com.app.baseframe.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time arithmetic on the app's "yyyy-MM-dd HH:mm:ss" texts.
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Whole minutes from time2 to time1 (negative when time1 is earlier); Long.MAX_VALUE when
     * either cannot be read, so that an unreadable time never counts as close.
     */
    public static long CalTime(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            long diff = format.parse(time1).getTime() - format.parse(time2).getTime();
            return diff / (60 * 1000);
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }
}
