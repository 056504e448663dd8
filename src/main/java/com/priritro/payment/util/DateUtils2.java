/*
 * Date and time helpers that format the current date or a millisecond timestamp with fixed
 * patterns, parse strings back to Date, describe a past time relative to now and count calendar
 * days between dates. Most methods build a new SimpleDateFormat on each call. The two shared
 * patterns used by formatRelativeTime and parseDateTime are held per thread instead. Formatting
 * and parsing use the device's default time zone.
 */
package com.priritro.payment.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期转换公共类
 *
 */
public class DateUtils2 {
    /**
     * SimpleDateFormat keeps mutable state while it works, so each thread gets its own instance
     * from initialValue instead of sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    // yyyy-MM-dd
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 获取当前日期的后一天
     *
     * @return 返回得到的今天的后一天格式为MM.dd的字符串
     */
    public static String getMonthDayPlus1() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        // Date.setDate rolls past the end of the month, so day 31 of a 31-day month plus one
        // becomes day 1 of the next month. The same holds for the other plus-N methods.
        date.setDate(date.getDate() + 1);

        return format.format(date);
    }

    /**
     * 获取当前日期的后两天
     *
     * @return 返回得到的今天的后两天格式为MM.dd的字符串
     */
    public static String getMonthDayPlus2() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 2);

        return format.format(date);
    }

    /**
     * 获取当前日期的后三天
     *
     * @return 返回得到的今天的后三天格式为MM.dd的字符串
     */
    public static String getMonthDayPlus3() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 3);

        return format.format(date);
    }

    /**
     * 获取当前日期的后四天
     *
     * @return 返回得到的今天的后四天格式为MM.dd的字符串
     */
    public static String getMonthDayPlus4() {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 4);

        return format.format(date);
    }

    /**
     * 获取当前日期的后五天
     *
     * @return 返回得到的今天的后五天格式为yyyy.MM.dd的字符串
     */
    public static String getDatePlus5() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();
        date.setDate(date.getDate() + 5);

        return format.format(date);
    }

    /**
     * @return 返回得到的今天格式为yyyy-MM-dd HH:mm:ss的字符串
     */
    public static String getNowDateTime() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(now);
    }

    /**
     * 将毫秒数转换成分钟数
     *
     * @param time 毫秒数
     * @return 返回转换后的字符串，格式为00:00
     */
    public static String formatMinutesSeconds(int time) {
        // Example: 125000 ms gives 125 s, so s = 5 and min = 2, printing "02:05". Whole hours are
        // dropped: 3725000 ms is 62 minutes and also prints "02:05".
        int mm = time / 1000;

        int s = mm % 60;
        mm = mm / 60;

        int min = mm % 60;
        mm = mm / 60;

        String strDate = String.format("%02d:%02d", min, s);
        return strDate;
    }

    /**
     * 将毫秒时间戳格式化为yyyy-MM-dd HH:mm:ss的字符串
     *
     * @param time 毫秒数
     */
    public static String formatDateTime(long time) {
        Date date = new Date(time);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(gc.getTime());
    }

    /**
     * 格式化相对时间
     *
     * @param strDate 格式为yyyy-MM-dd HH:mm:ss的时间字符串
     * @return 相对时间描述，无法解析时返回"Unknown"
     */
    public static String formatRelativeTime(final String strDate) throws Exception {
        Date fdate = parseDateTime(strDate);
        // Any string that does not match yyyy-MM-dd HH:mm:ss makes parseDateTime return null,
        // giving "Unknown".
        if (fdate == null) return "Unknown";
        String fmtstr = "";

        Calendar now = Calendar.getInstance();
        String nowdate = dateFormat.get().format(now.getTime());
        String sdate = dateFormat.get().format(fdate);

        if (nowdate.equals(sdate)) {
            // On the same local date the result is whole hours elapsed, truncated, so 3 h 20 min
            // ago gives "3小时前". Under an hour it falls back to minutes with a minimum of 1, so 30
            // seconds ago reads "1分钟前".
            int hour = (int) ((now.getTimeInMillis() - fdate.getTime()) / (3600 * 1000));
            if (hour == 0) {
                long minute = Math.max((now.getTimeInMillis() - fdate.getTime()) / (60 * 1000), 1);

                fmtstr = minute + "分钟前";
            } else {
                fmtstr = hour + "小时前";
            }
        } else {
            // These day numbers count from the epoch in UTC. offset can therefore be 0 even when
            // the local dates differ, for instance around local midnight in a zone ahead of UTC,
            // and that case reuses the hour and minute wording.
            long nowday = now.getTime().getTime() / (24 * 3600 * 1000);
            long fday = fdate.getTime() / (24 * 3600 * 1000);

            int offset = (int) (nowday - fday);
            if (offset == 0) {
                int hour = (int) ((now.getTimeInMillis() - fdate.getTime()) / (3600 * 1000));
                if (hour == 0) {
                    long minute = Math.max((now.getTimeInMillis() - fdate.getTime()) / (60 * 1000), 1);

                    fmtstr = minute + "分钟前";
                } else {
                    fmtstr = hour + "小时前";
                }

            } else if (offset == 1) {
                fmtstr = "昨天";

            } else if (offset == 2) {
                fmtstr = "前天";

            } else if (offset > 2 && offset <= 10) {
                fmtstr = offset + "天前";

            } else if (offset > 10) {
                fmtstr = dateFormat.get().format(fdate);
            }
        }

        return fmtstr;
    }

    /**
     * 解析yyyy-MM-dd HH:mm:ss格式的时间字符串
     *
     * @param strDate 时间字符串
     * @return 解析失败时返回null
     */
    public static Date parseDateTime(final String strDate) throws Exception {
        try {
            // Only ParseException becomes null; any other exception propagates to the caller.
            return dateTimeFormat.get().parse(strDate);

        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 格式化输出当前时间
     *
     * @param format 日期格式
     * @return String
     */
    public static String formatNow(String format) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(date);
    }

    /**
     * 按照正确的格式格式化一个时间对象
     *
     * @param time 从1970-1-1至今的毫秒数
     * @return 格式为hh:mm:ss的字符串
     */
    public static String formatClock(long time) {
        Date date = new Date(time);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // hh is the 12-hour clock with no AM/PM marker, so 15:04:05 prints as "03:04:05".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");

        return format.format(gc.getTime());
    }

    /**
     * 按照正确的格式格式化一个时间对象
     *
     * @param time 从1970-1-1至今的毫秒数
     * @return 当前分钟内的秒数字符串
     */
    public static String formatSecondOfMinute(long time) {
        Date date = new Date(time);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // A single s prints the seconds from 0 to 59 without padding, so "7" rather than "07".
        SimpleDateFormat format = new SimpleDateFormat("s");

        return format.format(gc.getTime());
    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param date1 起始日期
     * @param date2 结束日期
     * @return 相差天数
     */
    public static int daysBetween(Date date1, Date date2) {
        // Counts calendar days and ignores the time of day: 23:00 on one day to 01:00 on the next
        // gives 1.
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(date1);
        Calendar cal2 = new GregorianCalendar();
        cal2.setTime(date2);
        int days = cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
        System.out.println("days=" + days);
        int y2 = cal2.get(Calendar.YEAR);
        // Adds the length of each year from date1's year up to date2's. Example: from day 365 of a
        // 365-day year to day 1 of the next, 1 - 365 + 365 = 1. A later date1 subtracts date2's
        // years the same way, so the count is negative.
        if (cal1.get(Calendar.YEAR) < y2) {
            do {
                days += cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
                cal1.add(Calendar.YEAR, 1);
            } while (cal1.get(Calendar.YEAR) != y2);
        } else if (cal1.get(Calendar.YEAR) > y2) {
            do {
                days -= cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
                cal2.add(Calendar.YEAR, 1);
            } while (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR));
        }

        return days;
    }

    //将yyyy-MM-dd格式的日期转换为毫秒数，解析失败时返回当前时间
    public static long parseDateToMillis(String today) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        try {
            // If parsing fails, date keeps the time of the call, so a bad string returns the
            // current time in milliseconds instead of failing.
            date = format.parse(today);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 将毫秒时间戳格式化为yyyyMMddHHmmss的字符串
     *
     * @param time 毫秒数
     */
    public static String formatCompactDateTime(long time) {
        Date date = new Date(time);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        return format.format(gc.getTime());
    }

    /**
     * 将毫秒时间戳格式化为yyyy-MM-dd的日期字符串
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 按给定格式解析日期字符串，解析失败时返回null
     */
    public static Date parseDate(String strDate, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 两个yyyy-MM-dd日期相差的天数（结束减开始），解析失败时返回0
     */
    public static int calcRemainingDays(String endTime, String startTime) {
        Date end = parseDate(endTime, "yyyy-MM-dd");
        Date start = parseDate(startTime, "yyyy-MM-dd");
        // Returns end minus start, so an end before the start gives a negative count. If either
        // string fails to parse the result is 0, the same as for equal dates.
        return end == null || start == null ? 0 : daysBetween(start, end);
    }

    /**
     * 日期加上天数后按给定格式输出
     */
    public static String addDaysAndFormat(Date date, int days, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries over month and year ends, and a negative days value moves
        // backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
    }
}
