package com.velrizo.timeglass.quizbase.utils;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar days in the device's time zone.
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** Start of the current day. */
    public static Date today() {
        return startOfDay(0);
    }

    /** Start of the previous day. */
    public static Date yesterday() {
        return startOfDay(-1);
    }

    public static boolean wasYesterday(Date date) {
        return !date.before(yesterday()) && date.before(today());
    }

    public static String dateToString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Parses what dateToString writes (the start of that day); defaultDate for null or bad text.
     */
    public static Date stringToDate(String text, Date defaultDate) {
        if (text == null) {
            return defaultDate;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            GoogleAnalyticsUtils.trackBug("Cannot parse date '%s'", text, e);
            return defaultDate;
        }
    }

    private static Date startOfDay(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTime();
    }
}
