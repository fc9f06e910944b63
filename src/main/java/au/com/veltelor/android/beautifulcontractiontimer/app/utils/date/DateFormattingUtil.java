package au.com.veltelor.android.beautifulcontractiontimer.app.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Texts for dates and times shown on screen, e.g. "3:05pm", "12 Dec 2026" and "3:05pm, 12 Dec".
 */
public final class DateFormattingUtil {

    /**
     * SimpleDateFormat is not thread safe, so each thread keeps its own copy.
     */
    private static final ThreadLocal<SimpleDateFormat> TIME_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Month names and the am/pm text follow the default locale.
            return new SimpleDateFormat("h:mma");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("d MMM yyyy");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> TIME_AND_DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("h:mma, d MMM");
        }
    };

    private DateFormattingUtil() {
    }

    public static String formatForTime(final Date date) {
        // Lower-cased so "3:05PM" reads "3:05pm"; toLowerCase uses the default locale.
        return TIME_FORMATTER.get().format(date).toLowerCase();
    }

    public static String formatForDate(final Date date) {
        return DATE_FORMATTER.get().format(date);
    }

    /**
     * The am/pm marker is lower-cased, the month keeps its capital.
     */
    public static String formatForTimeAndDate(final Date date) {
        final String text = TIME_AND_DATE_FORMATTER.get().format(date);
        final int comma = text.indexOf(',');
        // The pattern's comma ends the time part. For example, "3:05PM, 12 Dec" becomes "3:05pm" +
        // ", 12 Dec".
        return text.substring(0, comma).toLowerCase() + text.substring(comma);
    }
}
