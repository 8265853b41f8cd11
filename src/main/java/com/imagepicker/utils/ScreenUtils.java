package com.imagepicker.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Sizes and texts of the picker screens. */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The date shown over the grid while scrolling: "本周" within this week, "这个月" within this month,
     * else the year and month ("2019/03"). time is in milliseconds.
     */
    public static String getImageTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar taken = Calendar.getInstance();
        taken.setTimeInMillis(time);
        Calendar weekStart = (Calendar) now.clone();
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        weekStart.add(Calendar.DAY_OF_MONTH,
                -((now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7));
        Calendar weekEnd = (Calendar) weekStart.clone();
        weekEnd.add(Calendar.DAY_OF_MONTH, 7);
        if (!taken.before(weekStart) && taken.before(weekEnd)) {
            return "本周";
        }
        if (now.get(Calendar.YEAR) == taken.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == taken.get(Calendar.MONTH)) {
            return "这个月";
        }
        return new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(new Date(time));
    }
}
