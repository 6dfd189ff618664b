/*
 * Turns the device clock and millisecond counts into display texts, and checks whether a time of
 * day falls inside an HH:mm programme window. Several methods hand off to DecadeProvider. The rest
 * format with SimpleDateFormat in the default locale, or with String.format in Locale.US so the
 * digits stay ASCII.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.DecadeProvider;

/**
 * Clock and date texts of the device time, playback time texts, and programme time-range checks.
 */
public abstract class TimeUtils {

    /** Device time as HH:mm. */
    public static String getClockTime() {
        return DecadeProvider.formatNow();
    }

    /** Device time as hh:mm with the AM/PM marker. */
    public static String getClockTimeWithSuffix() {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Today as yyyyMMdd. */
    public static String getTodayCompact() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /** Milliseconds as mm:ss, or H:mm:ss from one hour on. */
    public static String formatDuration(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Example: 3 725 000 ms gives 3725 s, that is 1 h, 2 min and 5 s, so "1:02:05"; 125 000 ms
        // has no hours and gives "02:05".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Milliseconds as HH:mm:ss. */
    public static String formatElapsedClock(long timeMs) {
        // The int cast holds values up to Integer.MAX_VALUE ms (about 24.8 days); larger values
        // wrap.
        return DecadeProvider.formatElapsedTime((int) timeMs);
    }

    /** Milliseconds as mm:ss, minutes not capped at an hour. */
    public static String formatMinutesSeconds(int timeMs) {
        int totalSeconds = timeMs / 1000;
        // Example: 3 725 000 ms gives "62:05", because the minutes are not reduced modulo 60.
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** Seconds (as text) as HH:mm. */
    public static String formatSecondsAsClock(String seconds) {
        return DecadeProvider.formatDuration(seconds);
    }

    /** Whether the device time lies in the HH:mm range, both ends included. */
    public static boolean isTimeInRange(String beginTime, String endTime) throws ParseException {
        return DecadeProvider.isInTimeRange(beginTime, endTime);
    }

    /**
     * Whether the time of day of time (epoch seconds or milliseconds, as text, like the server
     * date) lies in the HH:mm range, both ends included. Empty bounds give false.
     */
    public static boolean isTimeInRangeAt(String beginTime, String endTime, String time) throws ParseException {
        // A null or empty bound returns false before any parsing, so parse errors come only from
        // malformed non-empty bounds or a malformed time.
        if (beginTime == null || beginTime.equals("") || endTime == null || endTime.equals("")) {
            return false;
        }
        // Parsing "HH:mm" gives that time on the epoch day in the default time zone, and the
        // current value is brought to the same day, so all three compare as times of day.
        DateFormat df = new SimpleDateFormat("HH:mm");
        long begin = df.parse(beginTime).getTime();
        long end = df.parse(endTime).getTime();
        // Formatting the timestamp to HH:mm and parsing it back drops the date and the seconds:
        // 20:15:40 on any day becomes 20:15 on the bounds' day.
        long cur = df.parse(df.format(DecadeProvider.parseTimestamp(time))).getTime();
        // A window that crosses midnight, such as 23:00 to 01:00, has begin after end and so never
        // matches.
        return cur >= begin && cur <= end;
    }
}
