package com.mob.newssdk.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发布时间的显示文字：刚刚、N分钟前、N小时前、N天前，更早的显示日期。
 */
public class TimeFormatter {

    /** time and now are in ms; now 0 means the current time. A time of 0 or less gives "". */
    public static String format(long time, Context context, long now) {
        if (time <= 0) {
            return "";
        }
        long minutes = ((now > 0 ? now : System.currentTimeMillis()) - time) / DateUtils.MINUTE_IN_MILLIS;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
    }
}
