/*
 * Date and time helpers for display: current year and clock time, relative-day labels taken from
 * app string resources, day offsets within the past week, durations, timestamp parsing, and
 * year-range filter beans. The string-date helpers parse the yyyy年MM月dd日 pattern and pass the
 * resulting Date to the Date-based formatters. The timestamp helpers treat a 13-character string
 * as milliseconds and any other length as seconds. Matches against today compare formatted month
 * and day strings only, so the year plays no part. Each method builds its own Calendar and
 * formatters.
 */
package app.util2;

import android.content.res.Resources;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.FiltrateBean;

import app.util.AppLog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import app.res2.StringRes;

public abstract class DecadeProvider {
    private static StringBuilder buffer;
    private static DecimalFormat twoDigitFormat;

    static
    {
        buffer = new StringBuilder();
        // English locale with pattern 00 pads to two digits, e.g. 7 formats as 07.
        twoDigitFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
        twoDigitFormat.applyPattern("00");
    }

    /**
     * 获取系统当前年份
     *
     * xxxx年
     */
    public static String getCurrentYear()
    {
        StringBuilder buffer = new StringBuilder();
        Formatter formatter = new Formatter(buffer, Locale.getDefault());
        int mYear;
        String mDateTime = "";
        // Calendar.getInstance uses the default time zone, so the year is the device-local one.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份

        mDateTime = mYear + "年";
        return mDateTime;
    }

    /**
     * 获取系统当前时间
     * HH:mm
     */
    public static String formatNow()
    {
        StringBuilder buffer = new StringBuilder();
        Formatter formatter = new Formatter(buffer, Locale.getDefault());
        int mYear;
        int mMonth;
        int mDay;
        int mHour;
        int mMille;
        String mDateTime = "";
        // 获取年月日时分
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH);// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMille = c.get(Calendar.MINUTE);

        buffer.setLength(0);

        // Both branches use the same pattern, so the result is always 24-hour HH:mm with zero
        // padding, e.g. hour 9 and minute 5 give 09:05.
        if (mHour >= 12)
        {
            mDateTime = formatter.format(mDateTime + "%02d:%02d", mHour, mMille).toString();
        }
        else
            mDateTime = formatter.format(mDateTime + "%02d:%02d", mHour, mMille).toString();
        return mDateTime;
    }

    /**
     * 获取相对日期
     */
    public static int getDayOffset(Date date)
    {
        // A null date yields 0, the same value as a date outside the past seven days.
        if (date == null)
            return 0;

        Resources res = TVApplication.getAppResources();
        Calendar seldate = Calendar.getInstance();
        seldate.setTime(date);

        // Only month and day are formatted, so a date in another year with the same MM月dd日 also
        // matches.
        DateFormat df = new SimpleDateFormat("MM月dd日");
        String sel_date = df.format(seldate.getTime());

        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, 0);
        String sday0 = df.format(today.getTime());

        Calendar today7 = Calendar.getInstance();
        today7.add(Calendar.DATE, -1);
        String sday1 = df.format(today7.getTime());

        Calendar today8 = Calendar.getInstance();
        today8.add(Calendar.DATE, -2);
        String sday2 = df.format(today8.getTime());

        Calendar today9 = Calendar.getInstance();
        today9.add(Calendar.DATE, -3);
        String sday3 = df.format(today9.getTime());

        Calendar today10 = Calendar.getInstance();
        today10.add(Calendar.DATE, -4);
        String sday4 = df.format(today10.getTime());

        Calendar today11 = Calendar.getInstance();
        today11.add(Calendar.DATE, -5);
        String sday5 = df.format(today11.getTime());

        Calendar today12 = Calendar.getInstance();
        today12.add(Calendar.DATE, -6);
        String sday6 = df.format(today12.getTime());

        int dayoffset = 0;

        // Offsets start at 1: today is 1, yesterday 2, and six days ago 7; anything else is 0.
        if (sel_date.equals(sday0))
            dayoffset = 1;
        else if (sel_date.equals(sday1))
            dayoffset = 2;
        else if (sel_date.equals(sday2))
            dayoffset = 3;
        else if (sel_date.equals(sday3))
            dayoffset = 4;
        else if (sel_date.equals(sday4))
            dayoffset = 5;
        else if (sel_date.equals(sday5))
            dayoffset = 6;
        else if (sel_date.equals(sday6))
            dayoffset = 7;
        else dayoffset = 0;

        return dayoffset;
    }

    /**
     * MM-dd，相对日期
     */
    public static String formatShortDate(Date date)
    {
        // A null date returns null rather than a string.
        if (date == null)
            return null;

        Resources res = TVApplication.getAppResources();
        String[] dates = new String[]{ res.getString(StringRes.sunday), res.getString(StringRes.monday),
                res.getString(StringRes.tuesday), res.getString(StringRes.wednesday), res.getString(StringRes.thursday),
                res.getString(StringRes.friday), res.getString(StringRes.saturday)};
        Calendar seldate = Calendar.getInstance();
        seldate.setTime(date);

        int i = seldate.get(Calendar.DAY_OF_WEEK);

        DateFormat df = new SimpleDateFormat("MM-dd");
        String sel_date = df.format(seldate.getTime());

        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, 0);
        String sday0 = df.format(today.getTime());

        Calendar today7 = Calendar.getInstance();
        today7.add(Calendar.DATE, -1);
        String sday1 = df.format(today7.getTime());

        Calendar today8 = Calendar.getInstance();
        today8.add(Calendar.DATE, -2);
        String sday2 = df.format(today8.getTime());

        // Only a match with today is replaced by the today string; every other date, yesterday
        // included, comes back as MM-dd.
        if (sel_date.equals(sday0))
            sel_date = TVApplication.getAppResources().getString(StringRes.today);

        return sel_date;
    }

    /**
     * 相对日期(MM/dd),
     */
    public static String formatWeekdayDate(Date date)
    {
        if (date == null)
            return null;

        // Index 0 is Sunday so that the array lines up with Calendar.DAY_OF_WEEK, which runs from
        // 1 for Sunday to 7 for Saturday.
        String[] dates = new String[7];
        Resources res = TVApplication.getAppResources();
        dates[0] = res.getString(StringRes.sunday);
        dates[1] = res.getString(StringRes.monday);
        dates[2] = res.getString(StringRes.tuesday);
        dates[3] = res.getString(StringRes.wednesday);
        dates[4] = res.getString(StringRes.thursday);
        dates[5] = res.getString(StringRes.friday);
        dates[6] = res.getString(StringRes.saturday);

        Calendar seldate = Calendar.getInstance();
        seldate.setTime(date);

        int i = seldate.get(Calendar.DAY_OF_WEEK);
        // Shift to a 0-based index into dates, e.g. Wednesday is 4 and gives index 3.
        i = i - 1;
        if (i < 0)
            i = 0;

        DateFormat df = new SimpleDateFormat("MM/dd");
        String sel_date = df.format(seldate.getTime());

        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, 0);
        String sday0 = df.format(today.getTime());

        Calendar today7 = Calendar.getInstance();
        today7.add(Calendar.DATE, -1);
        String sday1 = df.format(today7.getTime());

        Calendar today8 = Calendar.getInstance();
        today8.add(Calendar.DATE, -2);
        String sday2 = df.format(today8.getTime());

        // Today, yesterday and the day before get their relative labels; any other date falls back
        // to its weekday name.
        if (sel_date.equals(sday0))
            sel_date = TVApplication.getAppResources().getString(StringRes.today);
        else if (sel_date.equals(sday1))
            sel_date = TVApplication.getAppResources().getString(StringRes.yesterday);
        else if (sel_date.equals(sday2))
            sel_date = TVApplication.getAppResources().getString(StringRes.dayBeforeYesterday);
        else
            sel_date = dates[i];

        // The MM/dd date is always appended, e.g. a Friday three days back becomes the friday
        // label followed by (MM/dd).
        sel_date = sel_date + "(" + df.format(seldate.getTime()) + ")";

        return sel_date;
    }

    /**
     * 相对日期（MM-dd）
     */
    public static String formatRelativeDate(String starttime, String nowTime)
    {
        // nowTime must be a numeric timestamp string, because parseTimestamp throws
        // NumberFormatException otherwise.
        if (starttime == null)
            return null;

        Resources res = TVApplication.getAppResources();

        Calendar seldate = Calendar.getInstance();
        seldate.setTime(parseTimestamp(starttime));

        DateFormat df = new SimpleDateFormat("MM-dd");
        String sel_date = df.format(seldate.getTime());

        Calendar today = Calendar.getInstance();
        // Today comes from nowTime, not the device clock, so the labels are relative to the
        // caller's reference time.
        today.setTime(parseTimestamp(nowTime));
        today.add(Calendar.DATE, 0);
        String sday0 = df.format(today.getTime());

        Calendar today7 = Calendar.getInstance();
        today7.setTime(parseTimestamp(nowTime));
        today7.add(Calendar.DATE, -1);
        String sday1 = df.format(today7.getTime());

        Calendar today8 = Calendar.getInstance();
        today8.setTime(parseTimestamp(nowTime));
        today8.add(Calendar.DATE, -2);
        String sday2 = df.format(today8.getTime());

        if (sel_date.equals(sday0))
            sel_date = res.getString(StringRes.today);
        else if (sel_date.equals(sday1))
            sel_date = res.getString(StringRes.yesterday);
        else if (sel_date.equals(sday2))
            sel_date = res.getString(StringRes.dayBeforeYesterday);

        // Dates older than two days, and later dates, are returned as plain MM-dd.
        return sel_date;
    }

    /**
     * 判断当前时间是否在某个时间范围内
     */
    public static boolean isInTimeRange(String beginTime, String endTime) throws ParseException
    {
        // Null or empty bounds return false; text that does not fit HH:mm throws ParseException.
        if (beginTime != null && !beginTime.equals("") && endTime != null && !endTime.equals("")) {
            // Parsing HH:mm alone places every time on the same epoch day, so only the time of day
            // is compared.
            DateFormat df = new SimpleDateFormat("HH:mm");
            long begin = df.parse(beginTime).getTime();
            long end = df.parse(endTime).getTime();
            String now_time = df.format(new Date(System.currentTimeMillis()));
            long cur = df.parse(now_time).getTime();
            // Both bounds are inclusive and begin must not be after end; a span across midnight
            // such as 22:00 to 02:00 never matches.
            if (cur >= begin && cur <= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * 相对日期，格式化（yyyy年MM月dd日）字符串为中文日期
     */
    public static String formatChineseDate(String datestring)
    {
        if (datestring == null)
            return null;

        String string = "yyyy年MM月dd日";
        SimpleDateFormat format = new SimpleDateFormat(string);

        // Parsing with a ParsePosition returns null instead of throwing on a mismatch, and
        // formatShortDate then returns null.
        Date date = format.parse(datestring, new ParsePosition(0));

        return formatShortDate(date);
    }

    public static int getDayOffsetOf(String datestring)
    {
        if (datestring == null)
            return 0;

        String string = "yyyy年MM月dd日";
        SimpleDateFormat format = new SimpleDateFormat(string);

        // An unparseable string gives a null Date, which getDayOffset maps to 0.
        Date date = format.parse(datestring, new ParsePosition(0));

        return getDayOffset(date);
    }

    /**
     * 单位为秒
     */
    public static String formatDuration(String duration)
    {
        // duration must not be null; an empty string returns an empty string, and non-numeric text
        // makes parseInt throw.
        if (duration.isEmpty())
            return "";

        int time = Integer.parseInt(duration);

        // Leftover seconds are dropped and hours are not capped at 24: e.g. 3725 gives 01:02 and
        // 90000 gives 25:00.
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;

        String str_hour = hour < 10 ? "0" + hour : "" + hour;
        String str_min = min < 10 ? "0" + min : "" + min;
        duration = str_hour + ':' + str_min;

        return duration;
    }

    /**
     * 格式化（yyyy年MM月dd日）字符串为中文日期
     *
     * @return yyyy年MM月dd日
     */
    public static String formatTimestamp(String timestamp)
    {
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        // Null or non-numeric text throws NumberFormatException here.
        Long timestamp_long = new Long(timestamp);
        Date d;
        // 13 位为毫秒时间戳，否则按秒处理
        if (timestamp.length() == 13)
        {
            d = new Date(timestamp_long);
        }
        else
        {
            // The multiply runs on a long, so a ten-digit seconds value scales to milliseconds
            // without overflow.
            d = new Date(timestamp_long * 1000);
        }
        String ts = df.format(d);
        return ts;
    }


    /**
     * Applies the same millisecond or second rule as formatTimestamp but returns the Date;
     * formatRelativeDate uses it for both of its arguments.
     */
    public static Date parseTimestamp(String timestamp)
    {
        Long timestamp_long = new Long(timestamp);
        Date d;
        // 13 位为毫秒时间戳，否则按秒处理
        if (timestamp.length() == 13)
        {
            d = new Date(timestamp_long);
        }
        else
        {
            d = new Date(timestamp_long * 1000);
        }
        return d;
    }

    /**
     * 中文日期，格式化（yyyy年MM月dd日）
     */
    public static String formatWeekdayChineseDate(String datestring)
    {
        if (datestring == null)
            return null;

        String string = "yyyy年MM月dd日";
        SimpleDateFormat format = new SimpleDateFormat(string);

        // Unparseable input gives null, and formatWeekdayDate returns null for it.
        Date date = format.parse(datestring, new ParsePosition(0));

        return formatWeekdayDate(date);
    }

    /**
     * 转换为xx:xx:xx的对应时间
     */
    public static String formatElapsedTime(int timeMs)
    {
        StringBuilder buffer = new StringBuilder();
        Formatter formatter = new Formatter(buffer, Locale.getDefault());
        // Leftover milliseconds are truncated and hours do not wrap, e.g. 3723000 gives 01:02:03
        // and 59000 gives 00:00:59.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        buffer.setLength(0);
        // Both branches use the same pattern, so the hours field is always shown, even when it is
        // 00.
        if (hours > 0) {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        }
    }

    /**
     * 创建年代
     */
    public static FiltrateBean buildYearFilter(int year)
    {

        // year counts back from the current year. The bean covers that one calendar year, from its
        // 01-01 to its 12-30, and id is year + 1.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy");
        FiltrateBean bean=new FiltrateBean();
        c.add(Calendar.YEAR,-year);
        String date = df.format(c.getTime());
        bean.setRelease_date_extent_start(date+"-01-01");
        bean.setId(year+1);
        AppLog.logInfo("=====开始日期==="+date);
        // When year is 5, the start is replaced by the fixed start in the code and the name gains
        // a -2000 suffix, so this bucket reaches back past a single year.
        if (year==5){
            bean.setName(date +"-2000");
            bean.setRelease_date_extent_end(date+"-12-30");
            bean.setRelease_date_extent_start("2000-01-01");
        }else {
            bean.setName(date);
            AppLog.logInfo("=====结果日期==="+date);
            bean.setRelease_date_extent_end(date+"-12-30");
        }

        return bean;
    }
}
