/*
 * Shifts a Date by a signed amount of one calendar unit, from milliseconds to years. Each public
 * method maps its unit to a Calendar field and delegates to addField, which works on a fresh
 * Calendar in the default time zone and locale and returns a new Date, leaving the input
 * unchanged.
 */
package com.selleto.android.util;

import java.util.Calendar;
import java.util.Date;

final public class DateUtil {

    private static final String nullDateMessage = unmask("");

    private static String unmask(String masked) {
        final char[] key = {32, 11, 80, 118, 63, 81, 105};
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (key[i % key.length] ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static Date addField(final Date date, final int calendarField, final int amount) {
        // A null date fails fast with an IllegalArgumentException carrying nullDateMessage instead
        // of failing inside Calendar.
        if (date == null) {
            throw new IllegalArgumentException(nullDateMessage);
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries overflow into larger fields and clamps the day when needed; e.g.
        // one month after January 31 is the last day of February.
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    public static Date addDays(final Date date, final int amount) {
        return addField(date, Calendar.DATE, amount);
    }

    public static Date addWeeks(final Date date, final int amount) {
        return addField(date, Calendar.WEEK_OF_YEAR, amount);
    }

    public static Date addMonths(final Date date, final int amount) {
        return addField(date, Calendar.MONTH, amount);
    }

    public static Date addYears(final Date date, final int amount) {
        return addField(date, Calendar.YEAR, amount);
    }

    public static Date addHours(final Date date, final int amount) {
        return addField(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMinutes(final Date date, final int amount) {
        return addField(date, Calendar.MINUTE, amount);
    }

    public static Date addSeconds(final Date date, final int amount) {
        return addField(date, Calendar.SECOND, amount);
    }

    public static Date addMilliseconds(final Date date, final int amount) {
        return addField(date, Calendar.MILLISECOND, amount);
    }
}
