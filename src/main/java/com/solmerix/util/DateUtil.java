/*
 * Parses a date string with a caller-given SimpleDateFormat pattern, read as Asia/Tokyo time with
 * US locale symbols whatever the device zone or locale; text that does not match throws
 * ParseException.
 */
package com.solmerix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static Date fromString (String storedPattern, String dateString) throws ParseException {
        SimpleDateFormat storedDateFormat = new SimpleDateFormat(storedPattern, Locale.US);
        TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
        storedDateFormat.setTimeZone(timezone);
        storedDateFormat.setCalendar(new GregorianCalendar(timezone));
        return storedDateFormat.parse(dateString);
    }
}
