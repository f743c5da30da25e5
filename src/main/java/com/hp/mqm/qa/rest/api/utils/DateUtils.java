package com.hp.mqm.qa.rest.api.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converts date into string and vice versa.
 *
 */
public class DateUtils {

    /**
     * The pattern holds the time as literal text, so formatting always writes 12:00:00 and parsing
     * requires that exact text and drops any real time of day; for example, 2020-03-05 at 08:15
     * formats as "2020-03-05T12:00:00Z". The 'Z' is literal too, and the default time zone
     * applies.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'12:00:00'Z'");
    /**
     * SimpleDateFormat is not thread-safe, and both instances are shared statics, so concurrent
     * callers can corrupt each other's results.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Adds date in days.
     *
     * @param date    Specified date.
     * @param numOfDays Number of days.
     * @return New date.
     */
    public static Date addDays(Date date, int numOfDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar rolls over month and year boundaries; for example, Jan 30 plus 3 days gives Feb
        // 2. A negative count moves backwards.
        cal.add(Calendar.DAY_OF_MONTH, numOfDays);
        return cal.getTime();
    }


    /**
     * Gets the date from date string.
     *
     * @param dateValue Date in string format (YYYY-MM-DDTHH:MM:SSZ).
     * @return Date in date format.
     */
    public static Date fromDateString(String dateValue) {
        try {
            // Input whose time part is not literally "12:00:00" fails to parse and is rethrown
            // unchecked.
            Date result = dateFormat.parse(dateValue);
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets date from date and time string
     *
     * @param dateTimeValue Date with Time in format (YYYY-MM-DDTHH:MM:SSZ)
     * @return Date in date format.
     */
    public static Date getDateFromDateTimeString(String dateTimeValue) {
        try {
            Date result = dateTimeFormat.parse(dateTimeValue);
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the date string in format YYYY-MM-DDTHH:MM:SSZ from date.
     *
     * @param date Date in date format.
     * @return Date string in format YYYY-MM-DDTHH:MM:SSZ.
     */
    public static String getDateString(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Gets the DateTime string in format YYYY-MM-DDTHH:MM:SSZ from dateTime.
     *
     * @param dateTime  dateTime in dateTime format.
     * @return DateTime string in format YYYY-MM-DDTHH:MM:SSZ.
     */
    public static String getDateTimeString(Date dateTime) {
        return dateTimeFormat.format(dateTime);
    }

}
