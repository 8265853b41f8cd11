/*
 * Static helpers for formatting epoch-millisecond timestamps with shared SimpleDateFormat patterns
 * and for parsing yyyy-MM-dd or yyyy-MM-dd HH:mm:ss text. All of them use the device's default
 * time zone. daysBetween counts local calendar-day boundaries, and formatElapsedDuration and
 * formatRelativeTime build their Chinese labels from it. The remaining helpers work on local
 * midnights: startOfToday, isSameDay, isTodayOrFuture and addOneDay.
 */
package app.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat secondDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    static {
        new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    /**
     * Three y letters still print the full year, because SimpleDateFormat shortens the year only
     * when exactly two letters are given.
     */
    public static final SimpleDateFormat dottedDateTimeFormat = new SimpleDateFormat("yyy.MM.dd HH:mm");

    public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("yyy.MM.dd");

    static {
        new SimpleDateFormat("MM.dd HH:mm");
    }

    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日");

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    }

    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    public static String formatMonthDayTime(long millis) {
        return monthDayTimeFormat.format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return dateFormat.format(new Date(millis));
    }

    /**
     * The argument is an offset in seconds from now, not a timestamp: 90 gives the HH:mm of the
     * moment 90 000 ms from now.
     */
    public static String formatTimeWithOffset(long millis) {
        return timeFormat.format(new Date(System.currentTimeMillis() + millis * 1000));
    }

    public static String formatMonthDay(long millis) {
        return monthDayFormat.format(new Date(millis));
    }

    public static String formatDateMinute(long millis) {
        return dateMinuteFormat.format(new Date(millis));
    }

    public static String formatDottedDateTime(long millis) {
        return dottedDateTimeFormat.format(new Date(millis));
    }

    public static String formatDottedDate(long millis) {
        return dottedDateFormat.format(new Date(millis));
    }

    /**
     * 指定日期是否已经过了
     * 
     * @param date
     *            yyyy-MM-dd 格式的日期
     */
    public static boolean isDatePassed(String date) {
        try {
            // The end of the named day is the midnight that begins the next day, so the date
            // counts as passed only once that whole day is over; null or unparsable text gives
            // false.
            long dayEnd = parseNextDayMillis(date);
            return dayEnd < System.currentTimeMillis();
        } catch (Exception e) {
        }
        return false;
    }

    public static String formatDateTime(long timestamp) {
        return dateTimeFormat.format(new Date(timestamp));
    }

    public static String formatDateTimeAlt(long timestamp) {
        return secondDateTimeFormat.format(new Date(timestamp));
    }

    public static String formatElapsedDuration(long lastPartReceiveMillis) {
        // Ranges from 0 to 30 days, including negative values for future times, are shown as days;
        // months count as 30 days and years as 365.
        long daysBetween = daysBetween(lastPartReceiveMillis);// 几天


        if (daysBetween <= 30) {
            return daysBetween + "天";
        } else if (daysBetween > 30 && daysBetween <= 365) {
            // For example, 45 days gives month 1 and day 15, which is "1个月零15天", while 60 days
            // gives "2个月".
            long month = daysBetween / 30;
            long day = daysBetween % 30;
            if (day > 0) {
                return month + "个月零" + day + "天";
            } else {
                return month + "个月";
            }
        } else if (daysBetween > 365) {
            // For example, 400 days gives year 1 with 35 days left, month 1, "1年零1个月"; 700 days
            // leaves 335, month 11, "1年11个月"; a remainder under 30 days shows only the year.
            long year = daysBetween / 365;
            long day = daysBetween % 365;
            if (day > 0) {
                long month = day / 30;
                if (month < 10) {
                    if (month == 0) {
                        return year + "年";
                    } else {
                        return year + "年零" + month + "个月";
                    }
                } else {
                    return year + "年" + month + "个月";
                }
            } else {
                return year + "年";
            }
        }

        // The three branches above cover every long value, so this return is never reached.
        return null;
    }

    public static String formatRelativeTime(long time) {
        // Milliseconds elapsed since time; zero or negative means now or the future.
        long millis = System.currentTimeMillis() - time;
        // 今天时间毫秒数
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Time since today's local midnight. The millisecond field is not reset, so it can be off
        // by up to 999 ms.
        long offset = System.currentTimeMillis() - calendar.getTimeInMillis();

        // 86400000 * 2 is computed in int and fits, at 172 800 000. Anything older than two full
        // days plus the part of today already gone shows a date.
        if (millis > 86400000 * 2 + offset) { // 超过2天
            return DateFormat.format("yyyy-MM-dd", time).toString();
        } else if (millis > offset && daysBetween(time) == 2) {// 前天
            return "前天";
        } else if (millis > offset && daysBetween(time) == 1) {// 昨天
            return "昨天";
        } else if (millis <= 0) {
            return "刚刚";
        } else if (millis < 60 * 1000) {// 1分钟
            return millis / 1000 + "秒前";
        } else if (millis < 60 * 60 * 1000) {// 1小时
            return millis / (1000 * 60) + "分钟前";
        } else if (millis <= offset) {
            return millis / (1000 * 60 * 60) + "小时前";
        } else {
            return millis / (1000 * 60 * 60) + "小时前";
        }
    }

    public static long parseNextDayMillis(String dateText) throws ParseException {
        // A new formatter is made on each call. The result is the local midnight that starts the
        // day after dateText, and a ParseException reaches the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(dateText);
        Date time = addOneDay(date);
        return time.getTime();
    }

    public static long parseDayMillis(String dateText) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(dateText);
        return date.getTime();
    }

    public static long parseDateTimeMillis(String dateTimeText) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTimeText).getTime();
    }

    /**
     * 
     * @Description 相差天数
     * @param timeStamp
     * @return
     * 
     */
    public static long daysBetween(long timeStamp) {
        // Both timestamps are formatted with the date-time pattern and then parsed with the
        // date-only pattern. parse reads the leading date and ignores the rest, so each value
        // drops to its local midnight. The difference is then divided by a 24-hour day: past
        // timestamps give positive counts, future ones negative, and a parse failure gives 0.
        long betweenDays = 0L;
        try {
            String date1 = formatDateTime(timeStamp);
            String date2 = formatDateTime(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(date1); // 指定时间
            Date date0 = sdf.parse(date2); // 当前时间
            betweenDays = (date0.getTime() - date.getTime()) / (1000L * 3600 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return betweenDays;
    }

    public static int currentYear() {
        // Returns -1 if the year text cannot be read as an int.
        int year = -1;
        try {
            Date date = new Date(System.currentTimeMillis());
            year = Integer.valueOf(yearFormat.format(date));
        } catch (Exception e) {
        }
        return year;
    }

    /**
     * month is zero-based, as Calendar uses it: 0 is January with 31 days and 1 is February. Years
     * divisible by 400, or by 4 but not 100, give February 29 days. Any month outside 0 to 11
     * returns -1.
     */
    public static int daysInMonth(int year, int month) {
        switch (month + 1) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            return 31;

        case 4:
        case 6:
        case 9:
        case 11:
            return 30;

        case 2:
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                return 29;
            else
                return 28;
        }
        return -1;

    }

    /**
     * @Description 当天0点0分0秒的毫秒数
     * 
     */
    public static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * @Description 判断与今天是否为同一天
     * 
     */
    public static boolean isSameDay(long timeStamp) {
        // The year and the day of the year are compared. A timestamp of 0 is always false.
        if (timeStamp == 0) {
            return false;
        }
        // The current year and day are read before the calendar is moved to timeStamp.
        Calendar calendar = Calendar.getInstance();
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(timeStamp);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && day1 == day2;
    }

    public static boolean isTodayOrFuture(long timeStamp) {
        if (timeStamp == 0) {
            return false;
        }
        // The timestamp's day ends at the next local midnight, and the result is true while now is
        // not later than that point, so past timestamps from today also count.
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeStamp);
        current.set(Calendar.HOUR_OF_DAY, 0);

        int beginOfDay = current.get(Calendar.DAY_OF_MONTH);
        // A lenient Calendar rolls day 32 over into the next month, so the last day of now month
        // still works.
        current.set(Calendar.DAY_OF_MONTH, beginOfDay + 1);

        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        long endOfDay = current.getTimeInMillis();

        return now <= endOfDay;
    }

    public static Date addOneDay(Date date) {
        // A calendar-day add keeps the wall-clock time, so across a daylight-saving change the gap
        // can be 23 or 25 hours instead of 24.
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }
}
