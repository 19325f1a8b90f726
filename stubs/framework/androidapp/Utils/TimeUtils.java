package framework.androidapp.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for the in-house helper library's date helpers: calendar-day arithmetic and German
 * date texts.
 */
public class TimeUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Signed number of calendar days from "from" to "to" (each read in its own time zone), so a
     * daylight-saving change in between does not shift the result. The arguments are not changed.
     */
    public static long differenceInDays(Calendar from, Calendar to) {
        return dayNumber(to) - dayNumber(from);
    }

    private static long dayNumber(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), DAY_MS);
    }

    /** For example "03.03.2015". */
    public static String getDate(long timeMs) {
        return format("dd.MM.yyyy", timeMs);
    }

    /** Day of the month, 1 to 31. */
    public static int getDay(long timeMs) {
        return calendar(timeMs).get(Calendar.DAY_OF_MONTH);
    }

    /** For example "März". */
    public static String getMonth(long timeMs) {
        return format("MMMM", timeMs);
    }

    /** For example "MÄRZ". */
    public static String getMonthInCapital(long timeMs) {
        return getMonth(timeMs).toUpperCase(Locale.GERMAN);
    }

    public static int getYeatInteger(long timeMs) {
        return calendar(timeMs).get(Calendar.YEAR);
    }

    /** Today, for example "Dienstag, 3. März". */
    public static String getCompleteCurrentDateWithoutYear() {
        return format("EEEE, d. MMMM", System.currentTimeMillis());
    }

    private static Calendar calendar(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        return c;
    }

    private static String format(String pattern, long timeMs) {
        return new SimpleDateFormat(pattern, Locale.GERMAN).format(new Date(timeMs));
    }
}
