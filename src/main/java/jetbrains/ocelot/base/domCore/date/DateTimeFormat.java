/*
 * Formats and parses dates: predefined formats go through a JS date object's locale methods,
 * pattern strings go through SimpleDateFormat, and adjustTimeZone shifts a date by the local zone
 * offset.
 */
package jetbrains.ocelot.base.domCore.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jetbrains.ocelot.base.domCore.js.JsObjects;

public final class DateTimeFormat {
    /**
     * Formats the given {@link Date} using the specified format.
     *
     * @param format - the format to use
     * @param date   the {@link Date} to format
     * @return the formatted date
     */
    public static String format(PredefinedFormat format, Date date) {
        // The JS date is built from the same epoch milliseconds, so it holds the same instant as
        // the given Date.
        DomDate domDate = JsObjects.createDate(date.getTime());
        switch (format) {
            case DATE_SHORT:
                return domDate.toLocaleDateString();
            case TIME_SHORT:
                return domDate.toLocaleTimeString();
            case DATE_TIME_SHORT:
                return domDate.toLocaleString();
        }
        // Reached only for an enum constant that has no case in the switch above.
        throw new IllegalStateException("Unsupported format");
    }

    public static String format(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }

    public static Date parse(String format, String text) {
        try {
            return new SimpleDateFormat(format).parse(text);
        } catch (ParseException e) {
            // ParseException is checked, so it is wrapped to keep parse free of a throws clause.
            throw new RuntimeException(e);
        }
    }

    public static Date adjustTimeZone(Date date) {
        // The offset is in minutes, so 60 * 1000 turns it into milliseconds; e.g. an offset of
        // -120 adds 7,200,000 ms.
        return new Date(date.getTime() - JsObjects.createDate(date.getTime()).getTimezoneOffset() * 60 * 1000);
    }

    private DateTimeFormat() {
    }
}
