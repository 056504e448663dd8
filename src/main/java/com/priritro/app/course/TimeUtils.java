/*
 * Formats and parses dates, times and durations for display: short day labels a fixed number of
 * days ahead, clock and duration strings, relative-time text and timecode-to-millisecond
 * conversion. The two per-thread formatters are shared by parseDateTime and formatRelativeTime,
 * which parses with one and compares calendar days with the other; the remaining methods build a
 * new formatter on each call. All formatting uses the device's default time zone.
 */
package com.priritro.app.course;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    /**
     * One instance per thread, because SimpleDateFormat keeps mutable state and must not be shared
     * across threads.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * parseDateTime accepts only text in this pattern, so formatRelativeTime needs its input in it
     * too.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };


    /**
     * 获取明天的中国格式日期
     *
     * @return
     */
    public static String getTomorrowMonthDay() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        // Date is lenient, so a day past the month's end rolls over: the last day of a month plus
        // one prints as the next month's 01.
        date.setDate(date.getDate() + 1);
        return format.format(date);
    }

    /**
     * 获取后天的中国格式日期
     *
     * @return
     */
    public static String getDayAfter2MonthDay() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 2);
        return format.format(date);
    }

    /**
     * 获取三天后的中国格式日期
     *
     * @return
     */
    public static String getDayAfter3MonthDay() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 3);
        return format.format(date);
    }

    /**
     * 获取四天后的中国格式日期
     *
     * @return
     */
    public static String getDayAfter4MonthDay() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 4);
        return format.format(date);
    }

    /**
     * 获取五天后的中国格式日期
     *
     * @return
     */
    public static String getDayAfter5YearMonthDay() {
        // Only this label includes the year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 5);
        return format.format(date);
    }

    public static String getCurrentDateTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 将毫秒转换为如00:00格式的分秒时间
     * @param duration
     * @return
     */
    public static String formatDuration(int duration) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Milliseconds are cut to whole seconds first.
        duration = duration / 1000;
        second = duration;
        hour = duration / (60 * 60);
        minute = duration / 60;
        // Minutes wrap at 60, so hours never appear in the output: 3,725,000 ms is 3725 s, giving
        // minute 62 % 60 = 2 and second 5, printed as 02:05.
        if (minute >= 60) {
            minute = minute % 60;
        }
        second = second % 60;
        return String.format("%02d:%02d", minute, second);
    }


    public static String formatDateTime(long millis) {
        Date date = new Date(millis);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(gc.getTime());
    }

    /**
     * 获取相对时间描述（如几分钟前、昨天）
     *
     * @param updateTime
     * @return
     * @throws Exception
     */
    public static String formatRelativeTime(String updateTime)
            throws Exception {
        // Text that does not parse yields the label Unknown instead of an exception.
        Date d = parseDateTime(updateTime);
        if (d == null) return "Unknown";
        String ret = "";

        Calendar today = Calendar.getInstance();
        // On the same local calendar day the age is given in whole hours, or in minutes with a
        // floor of one: 30 seconds ago gives 1分钟前 and 90 minutes ago gives 1小时前.
        if (dateFormat.get().format(today.getTime()).equals(dateFormat.get().format(d))) { // 今天
            int hour = (int) ((today.getTimeInMillis() - d.getTime()) / 3600000);
            if (hour == 0)
                ret = Math.max((today.getTimeInMillis() - d.getTime()) / (60 * 1000), 1) + "分钟前";
            else
                ret = hour + "小时前";
            return ret;
        }

        // Dividing by 86,400,000 counts whole UTC days since the epoch, so the count can differ
        // from local calendar days near midnight; a future time gives a negative count that
        // matches no branch and returns an empty string.
        int days = (int) ((today.getTimeInMillis() / 86400000) - (d.getTime() / 86400000));
        if (days == 0) { // 今天
            int hour = (int) ((today.getTimeInMillis() - d.getTime()) / 3600000);
            if (hour == 0)
                ret = Math.max((today.getTimeInMillis() - d.getTime()) / (60 * 1000), 1) + "分钟前";
            else
                ret = hour + "小时前";
        } else if (days == 1)
            ret = "昨天";
        else if (days == 2)
            ret = "前天";
        else if (days > 2 && days <= 10)
            ret = days + "天前";
        else if (days > 10)
            ret = dateFormat.get().format(d);
        return ret;
    }

    /**
     * 转换时间格式
     *
     * @param datetime
     * @return
     * @throws Exception
     */
    public static Date parseDateTime(String datetime) throws Exception {
        // parse reads from the start and ignores trailing text; a ParseException becomes null.
        try {
            return dateTimeFormat.get().parse(datetime);
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * 格式化当前时间
     *
     * @param pattern 时间格式 eg:HH:mm
     * @return
     */
    public static String formatCurrentTime(String pattern) {
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }


    public static String formatClockTime(long millis) {
        Date date = new Date(millis);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // hh is the 12-hour clock with no AM/PM marker, so 13:05:09 prints as 01:05:09.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
        return df.format(gc.getTime());
    }

    public static String formatSecondsOnly(long millis) {
        Date date = new Date(millis);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // Only the seconds field, unpadded: 65,000 ms prints 5.
        SimpleDateFormat df = new SimpleDateFormat("s");
        return df.format(gc.getTime());
    }

    /**
     * 时间码转换为毫秒
     *
     * @param duration
     * @return
     */
    public static long parseDurationToMillis(String duration) {
        // Expects three colon-separated integer fields, hours:minutes:seconds; '01:02:03' gives
        // (3600 + 120 + 3) * 1000 = 3,723,000. Fewer fields throw ArrayIndexOutOfBoundsException,
        // and non-numbers throw NumberFormatException.
        String [] strs = duration.split(":");
        return ((Integer.parseInt(strs[0]) * 3600L) + (Integer.parseInt(strs[1]) * 60L) + Integer.parseInt(strs[2])) * 1000L;
    }

    /**
     * 给定两个日期，取得两个日期之间的天数，只精确到天
     *
     * @param d1
     * @param d2
     * @return
     */
    public static int daysBetween(Date d1, Date d2) {
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(d1);
        Calendar cal2 = new GregorianCalendar();
        cal2.setTime(d2);
        // Starts from the day-of-year difference and corrects it by whole year lengths, so the
        // time of day is ignored; from the last day of a 365-day year to the first day of the
        // next, 1 - 365 = -364, plus 365 gives 1.
        int diff = cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
        System.out.println("days=" + diff);
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            do {
                diff += cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
                cal1.add(Calendar.YEAR, 1);
            } while (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR));
        } else if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            do {
                // When d1 is in a later year, d2's year lengths are subtracted while d2 moves
                // forward until the years match, giving a negative result.
                diff -= cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
                cal2.add(Calendar.YEAR, 1);
            } while (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR));
        }

        return diff;

    }
}
