/*
 * Static helpers that parse, format and compare dates with SimpleDateFormat and GregorianCalendar
 * in the JVM's default time zone, which init can change for the whole process. Most methods build
 * a new formatter per call, catch failures, print the stack trace and return null, 0 or -1 instead
 * of throwing. getOffectDay is the core of the relative-time helpers: getOffectHour and
 * getOffectMinutes build on it in turn, and formatDateStr2Desc turns their results into friendly
 * text. getOffectDayStr and getOffectDayInt repeat its day count against the current time.
 */
package com.jalveza.sh.acs.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * Pattern strings shared by callers; they are public and not final, so assigning one changes
     * it for every later use in the process.
     */
    public static String dateFormatYMD = "yyyy-MM-dd";
    public static String dateFormatYMD_CN = "yyyy年MM月dd日";
    public static String dateFormatMD = "MM-dd";
    public static String dateFormatMD_CN = "MM月dd日";
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static String dateFormatYMDHM_COLON = "yyyy:MM:dd HH:mm";
    public static String dateFormatYMDHM_CN = "yyyy年MM月dd日 HH:mm";
    public static String dateFormatMS = "mm:ss";
    public static String dateFormatHMS = "HH:mm:ss";
    public static String dateFormatHM = "HH:mm";
    public static String dateFormatYM = "yyyy-MM";

    /**
     * 设置默认时区
     *
     * @param zoneId 时区ID
     */
    public static void init(TimeZone zoneId) {
        // Affects every later formatter and calendar built without an explicit zone, including all
        // of those in this class.
        TimeZone.setDefault(zoneId);
    }

    /**
     * 按指定格式解析日期字符串
     */
    public static Date getDateByFormat(String date, String format) {
        // Returns null when the text does not parse. The formatter is lenient, so unpadded fields
        // such as a one-digit month still parse.
        Date dt = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            dt = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * field is a Calendar field constant and offset may be negative; add carries into larger
     * fields, so day 31 of a 31-day month plus one day gives day 1 of the next month.
     */
    public Date getDateByOffset(Date date, int field, int offset) {
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(date);
            calendar.add(field, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar.getTime();
    }

    /**
     * 根据偏移量获得相应的日期
     */
    public static String getStringByOffset(String date, String pattern, int field,
                                           int offset) {
        // Parses and reformats with the same pattern, so the result keeps the input's layout;
        // returns null when the input does not parse.
        Date dt = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            dt = sdf.parse(date);
            calendar.setTime(dt);
            calendar.add(field, offset);
            dt = calendar.getTime();
            date = sdf.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }


    /**
     * 根据偏移量获得相应的日期
     */
    public static String getStringByOffset(Date date, String pattern, int field,
                                           int offset) {
        // Any exception, from the calendar or the formatter, yields null.
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            calendar.setTime(date);
            calendar.add(field, offset);
            date = calendar.getTime();
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据指定日期格式化输出日期
     */
    public static String getStringByFormat(Date date, String pattern) {
        // Formats with a fresh formatter; any exception returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据指定日期格式化输出日期
     * 日期格式为：yyyy-MM-dd HH:mm:ss
     */
    public static String getStringByFormat(String date, String pattern) {
        try {
            Calendar calendar = new GregorianCalendar();
            // The input must be in yyyy-MM-dd HH:mm:ss whatever the output pattern is; any failure
            // returns null.
            calendar.setTime(new SimpleDateFormat(dateFormatYMDHMS).parse(date));
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据指定日期格式化输出日期
     */
    public static String getStringByFormat(long time, String pattern) {
        try {
            // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
            return new SimpleDateFormat(pattern).format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据指定日期格式化输出当前日期
     */
    public static String getCurrentDate(String format) {
        try {
            // Formats the current moment; an invalid pattern returns null.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new GregorianCalendar().getTime();
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据当前日期与偏移量获得相应的日期
     */
    public static String getCurrentDateByOffset(String pattern, int field,
                                                int amount) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Calendar calendar = new GregorianCalendar();
            // Shifts the current moment, so the time of day is kept; amount may be negative.
            calendar.add(field, amount);
            Date date = calendar.getTime();
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取生日
     *
     * @param month 从0开始的月份
     */
    public static String getBirthday(int year, int month, int day) {
        String birthday = null;
        // The month arrives 0-based, as Calendar.MONTH gives it. Month 0, day 5 builds an unpadded
        // -1-5 part, which the lenient parse reads and the format pads to -01-05. A null return
        // means the parse failed.
        month = month + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            birthday = sdf.format(sdf.parse(year + "-" + month + "-" + day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birthday;
    }

    /**
     * 获取年龄
     *
     * @param bir 传入的生日
     */
    public static int getOffectAge(String bir) {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long birPic = 0;
        try {
            // If parsing fails, -1 is returned.
            birPic = sdf.parse(bir).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        int age = 0;
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(time);
        Calendar beforCalendar = Calendar.getInstance();
        beforCalendar.setTimeInMillis(birPic);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int befoReYear = beforCalendar.get(Calendar.YEAR);
        // The calendar years are compared, less one until this year's birthday has come. A future
        // year is clamped to 0.
        int gap = nowYear - befoReYear;
        // Keeps the birth month, day and midnight time, so on the birthday itself after() is false
        // and the full year counts.
        beforCalendar.set(Calendar.YEAR, nowYear);
        if (beforCalendar.after(nowCalendar))
            gap--;
        if (gap < 0)
            gap = 0;
        age = gap;
        return age;
    }

    /**
     * 获取两个时间的时间差
     */
    public static int getOffectDay(long time1, long time2) {
        // Positive when time1 falls on a later calendar day than time2. Times of day are ignored.
        // Across year boundaries, the lengths of the years from the earlier up to the later one
        // are added. For example, day 365 of a 365-day year to day 1 of the next gives 1 - 365 + 365 = 1.
        int offest = 0;

        // Both instants are read in the default time zone, so the calendar day of each depends on
        // it.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(time1);

        Calendar zeroCalendar = Calendar.getInstance();
        zeroCalendar.setTimeInMillis(time2);

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int zeroYear = zeroCalendar.get(Calendar.YEAR);

        // DAY_OF_YEAR is 1-based within each year, so the same-year case is a plain subtraction.
        int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        int zeroDay = zeroCalendar.get(Calendar.DAY_OF_YEAR);


        if (nowYear - zeroYear > 0) {
            // getActualMaximum gives the length of time2's year, 365 or 366, covering the rest of
            // that year, and the loop adds each full year in between. Two years apart, from day
            // 300 of a 365-day year to day 10 after a 365-day middle year: 10 - 300 + 365 + 365 =
            // 440.
            offest = (nowDay - zeroDay) + zeroCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            for (int year = zeroYear + 1; year < nowYear; year++)
                offest += isLeapYear(year) ? 366 : 365;
        } else if (nowYear - zeroYear < 0) {
            // Mirror case with time1 in the earlier year gives a negative count: day 365 of a
            // 365-day year against day 1 of the next gives 365 - 1 - 365 = -1.
            offest = (nowDay - zeroDay) - nowCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            for (int year = nowYear + 1; year < zeroYear; year++)
                offest -= isLeapYear(year) ? 366 : 365;
        } else {
            offest = nowDay - zeroDay;
        }
        return offest;
    }

    /**
     * 获取两个时间日期的时间差
     *
     * @param signTimeStr 标记时间的字符串
     */
    public static String getOffectDayStr(String signTimeStr) {
        // Counts calendar days from the parsed time to now in the same way as getOffectDay, then
        // buckets them. 0 gives the first label, 1 to 6 the second and 7 to 29 the third.
        // Everything else, including the negative counts of future times, gives the last.
        int offest = 0;
        String result = null;

        try {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());

            String signTimePattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(signTimePattern);
            // The input must be yyyy-MM-dd HH:mm:ss; a parse failure returns null.
            long signTime = sdf.parse(signTimeStr).getTime();

            Calendar zeroCalendar = Calendar.getInstance();
            zeroCalendar.setTimeInMillis(signTime);

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int zeroYear = zeroCalendar.get(Calendar.YEAR);

            int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int zeroDay = zeroCalendar.get(Calendar.DAY_OF_YEAR);


            if (nowYear - zeroYear > 0) {
                offest = (nowDay - zeroDay) + zeroCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                for (int year = zeroYear + 1; year < nowYear; year++)
                    offest += isLeapYear(year) ? 366 : 365;
            } else if (nowYear - zeroYear < 0) {
                offest = (nowDay - zeroDay) - nowCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                for (int year = nowYear + 1; year < zeroYear; year++)
                    offest -= isLeapYear(year) ? 366 : 365;
            } else {
                offest = nowDay - zeroDay;
            }
            if (offest == 0) {
                result = "今天";
            } else if (offest > 0 && offest < 7) {
                result = "一周前";
            } else if (offest >= 7 && offest < 30) {
                result = "一个月前";
            } else {
                result = "一年前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }


    /**
     * 获取两个时间日期的时间差
     *
     * @param signTimeStr 标记时间的字符串
     */
    public static int getOffectDayInt(String signTimeStr) {
        // Same day count as getOffectDay(now, parsed time), positive for past times; a parse
        // failure returns 0, the same value as today.
        int offest = 0;

        try {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
            String signTimePattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(signTimePattern);
            long signTime = sdf.parse(signTimeStr).getTime();

            Calendar zeroCalendar = Calendar.getInstance();
            zeroCalendar.setTimeInMillis(signTime);

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int zeroYear = zeroCalendar.get(Calendar.YEAR);

            int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int zeroDay = zeroCalendar.get(Calendar.DAY_OF_YEAR);

            if (nowYear - zeroYear > 0) {
                offest = (nowDay - zeroDay) + zeroCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                for (int year = zeroYear + 1; year < nowYear; year++)
                    offest += isLeapYear(year) ? 366 : 365;
            } else if (nowYear - zeroYear < 0) {
                offest = (nowDay - zeroDay) - nowCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                for (int year = nowYear + 1; year < zeroYear; year++)
                    offest -= isLeapYear(year) ? 366 : 365;
            } else {
                offest = nowDay - zeroDay;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return offest;
    }

    /**
     * 返回两个时间的时间差，单位：小时
     */
    public static int getOffectHour(long time1, long time2) {
        int offest = 0;

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(time1);

        Calendar zeroCalendar = Calendar.getInstance();
        zeroCalendar.setTimeInMillis(time2);

        int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int zeroHour = zeroCalendar.get(Calendar.HOUR_OF_DAY);
        // Difference of the hours of day plus 24 per calendar day, with minutes ignored: yesterday
        // 23:50 to today 00:10 gives 0 - 23 + 24 = 1.
        offest = nowHour - zeroHour + (getOffectDay(time1, time2) * 24);

        return offest;
    }

    /**
     * 返回两个时间的时间差，单位：分钟
     */
    public static int getOffectMinutes(long time1, long time2) {
        int offest = 0;

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(time1);

        Calendar zeroCalendar = Calendar.getInstance();
        zeroCalendar.setTimeInMillis(time2);

        int nowMinute = nowCalendar.get(Calendar.MINUTE);
        int zeroMinute = zeroCalendar.get(Calendar.MINUTE);
        // Builds on getOffectHour, so the same pair gives 10 - 50 + 60 = 20 minutes; seconds are
        // ignored.
        offest = nowMinute - zeroMinute + (getOffectHour(time1, time2) * 60);

        return offest;
    }

    public static String getFirstDayOfWeek(String pattern) {
        // The week runs Monday to Sunday, so this is the Monday on or before today.
        return getDayOfWeek(pattern, Calendar.MONDAY);
    }

    public static String getLastDayOfWeek(String pattern) {
        // The Sunday on or after today, which ends the Monday-based week.
        return getDayOfWeek(pattern, Calendar.SUNDAY);
    }

    /**
     * get the first day of week or the last day of week
     *
     * @param field  Calendar.MONDAY=>the first day of week
     *               Calendar.SUNDAY=>the last day of week
     */
    private static String getDayOfWeek(String format, int field) {
        String today = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). On a Wednesday (4), Monday is gap
            // -2, while Sunday is 7 - |1 - 4| = 4 days ahead. On a Sunday, Monday is 6 days back.
            int day_week = calendar.get(Calendar.DAY_OF_WEEK);
            // Only called with MONDAY or SUNDAY; when today already matches the field, today is
            // returned as is.
            if (day_week == field) {
                today = sdf.format(calendar.getTime());
            } else {
                int gap = field - day_week;
                // For Sunday the target is always ahead: on a Saturday (7) the gap is -6, giving 7
                // - 6 = 1 day forward.
                if (field == Calendar.SUNDAY) {
                    int day = 7 - Math.abs(gap);
                    calendar.add(Calendar.DAY_OF_MONTH, day);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, day_week == Calendar.SUNDAY ? gap - 7 : gap);
                }
                today = sdf.format(calendar.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return today;
    }

    /**
     * 获取某天是所在月的第几天
     */
    public static int getDayOfMonth(long time) {

        Calendar zeroCalendar = Calendar.getInstance();
        zeroCalendar.setTimeInMillis(time);

        // The 1-based day of the month in the default time zone.
        return zeroCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * get the first day of month
     */
    public static String getFirstDayOfMonth(String pattern) {
        Calendar calendar = null;
        String firstDay = null;
        try {
            calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Only the day changes, so the current time of day is kept, and patterns with time
            // fields show it.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            firstDay = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstDay;
    }

    /**
     * get the last day of month
     */
    public static String getLastDayOfMonth(String format) {
        String lastDay = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // roll changes only the day field and wraps within the month: from day 1, rolling back
            // one gives the last day, 30 in a 30-day month, without moving to the previous month.
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            lastDay = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastDay;
    }

    public static long getFirstTimeOfDay() {
        try {
            // Today's date at 00:00:00 in milliseconds; returns -1 if anything fails, including a
            // null from getDateByFormat.
            return getDateByFormat(getCurrentDate(dateFormatYMD) + " 00:00:00", dateFormatYMDHMS).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    public static long getLastTimeOfDay() {
        try {
            // Hour 24 is accepted by the lenient parse and carried into the next day, so this is
            // the next midnight, the exclusive end of today.
            return getDateByFormat(getCurrentDate(dateFormatYMD) + " 24:00:00", dateFormatYMDHMS).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 判断是否为闰年
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return true;
        }
        return false;
    }


    /**
     * 获取友好的时间描述，时间字符串服务端返回格式 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateStr2Desc(String date, String formatStr) {
        // The input must be yyyy-MM-dd HH:mm:ss. On the same day it reports whole hours, then
        // minutes under an hour, before or after now. One or two days back get words, future days
        // get "N天后", and older dates fall through to formatStr. Any exception returns the input
        // unchanged.
        DateFormat sdf = new SimpleDateFormat(dateFormatYMDHMS);
        Calendar zeroCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        try {
            zeroCalendar.setTime(sdf.parse(date));
            nowCalendar.setTime(new Date());
            // A positive offset means the given time lies on an earlier calendar day than now.
            int offset = getOffectDay(nowCalendar.getTimeInMillis(), zeroCalendar.getTimeInMillis());
            if (offset == 0) { //当天
                // Integer division truncates toward zero, so 90 minutes ago gives 1 hour, and 59
                // minutes gives 0, which falls to the minute branch.
                int hourOffect = getOffectMinutes(nowCalendar.getTimeInMillis(), zeroCalendar.getTimeInMillis()) / 60;
                if (hourOffect > 0) {
                    return hourOffect + "小时前";
                } else if (hourOffect < 0) {
                    return Math.abs(hourOffect) + "小时后";
                } else if (hourOffect == 0) {
                    int minuteOffect = getOffectMinutes(nowCalendar.getTimeInMillis(), zeroCalendar.getTimeInMillis());
                    if (minuteOffect > 0) {
                        return minuteOffect + "分钟前";
                    } else if (minuteOffect < 0) {
                        return Math.abs(minuteOffect) + "分钟后";
                    } else {
                        // Zero minutes means the same clock minute as now, with seconds ignored.
                        return "刚刚";
                    }
                }
            } else if (offset > 0) {
                if (offset == 1)
                    return "昨天";
                else if (offset == 2)
                    return "前天";
            } else if (offset < 0) {
                if (offset == -1)
                    return "明天";
                else if (offset == -2)
                    return "后天";
                else return Math.abs(offset) + "天后";
            }
            // Reached only for past dates three or more days back, since every other case returns
            // above; an empty or null result leaves the input to be returned as is.
            String result = getStringByFormat(date, formatStr);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Exception e) {
        }
        return date;
    }

    public static String getWeekNumber(String str, String patten1) {
        String result = "星期日";
        Calendar calendar = new GregorianCalendar();
        DateFormat sdf = new SimpleDateFormat(patten1);
        try {
            // A parse failure returns the error text instead of a weekday.
            Date date = sdf.parse(str);
            calendar.setTime(date);
        } catch (Exception e) {
            return "错误";
        }
        int j = calendar.get(Calendar.DAY_OF_WEEK);
        if (j == Calendar.SUNDAY) {
            result = "星期日";
        } else {

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so j - 1 for Monday is 1.
            switch (j - 1) {
                case 0:
                    result = "星期日";
                    break;
                case 1:
                    result = "星期一";
                    break;
                case 2:
                    result = "星期二";
                    break;
                case 3:
                    result = "星期三";
                    break;
                case 4:
                    result = "星期四";
                    break;
                case 5:
                    result = "星期五";
                    break;
                case 6:
                    result = "星期六";
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * 生成订单号
     */
    @SuppressLint("SimpleDateFormat")
    public static String getOrderId() {

        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");

        Date date = new Date();

        String str = format.format(date);

        // Math.random() * 10000 truncated by intValue gives 0 to 9999 with no padding. The ids
        // therefore run 13 to 16 characters: the 12-digit timestamp at one-second resolution plus
        // 1 to 4 random digits.
        Double a = Math.random() * 10000;

        Integer num = new Integer(a.intValue());

        return str + num;
    }

    /**
     * Prints the description for a fixed sample; that time is more than two days back, so it shows
     * in the given pattern.
     */
    public static void main(String[] args) {
        String dateStr = "2012-3-2 12:2:20";
        System.out.println(formatDateStr2Desc(dateStr, "MM月dd日  HH:mm"));
    }

    /**
     * date2String
     */
    public static String formatDate2String(Date date, String dateFormat) {

        // Unlike getStringByFormat, exceptions from the formatter are not caught here.
        DateFormat format = new SimpleDateFormat(dateFormat);

        String time = format.format(date);

        return time;
    }

    /**
     * Calendar 转换成date
     */
    public static Date CalendarToDate(Calendar calendar) {
        return calendar.getTime();
    }

    /*
     * 判断用户选择的月份是否为当前月或下一个月
     * */
    public static Boolean infoTime(String nowTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new Date());

        String[] timet = date.split("-");

        int year = Integer.parseInt(timet[0]);
        int Month = Integer.parseInt(timet[1]);

        String[] timel = nowTime.split("-");


        String year1 = timel[0];

        // Months are counted as year * 12 + month on both sides, so month 12 now against month 1
        // of the next year differs by 1 and returns true. The input must split on '-' into at
        // least two numbers, or an exception is thrown.
        int month = Integer.parseInt(timel[0]) * 12 + Integer.parseInt(timel[1]);
        int currentYear = year * 12 + Month;
        int dif = month - currentYear;

        if (dif == 0 || dif == 1) {
            return true;
        } else {
            return false;
        }
    }

    // 将时间转换为时间戳
    public static String getTime(String user_time) {
        String re_time = null;
        // The month parses as its first day at midnight in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l / 1000);
            // The epoch seconds. Returns null if the string does not parse as yyyy-MM.
            re_time = str;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }
}
