package com.lorvovia.kuaibu.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    private const val DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss"
    private const val DATE_TIME_FORMAT_2 = "yyyy-MM-dd HH:mm:ss"
    private const val DATE_FORMAT = "yyyy/MM/dd"
    private const val DATE_FORMAT_2 = "yyyy 年 MM 月 dd 日"
    private const val TIME_FORMAT = "HH:mm:ss"

    /**
     * One formatter is shared by every method here. Each call re-applies its own pattern before
     * use, so a pattern left by an earlier call never carries over.
     */
    private val sDateFormat = SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA)

    /**
     * 将传入的时间戳转为指定格式的时间
     * 默认yyyy/MM/dd HH:mm:ss
     * @param timestamp 传入的时间戳
     * @return 指定格式的时间
     */
    @JvmStatic
    fun longToString(timestamp: Long): String {
        return longToString(timestamp, DATE_TIME_FORMAT)
    }

    /**
     * 将传入的时间戳转为指定格式的日期
     * 默认yyyy/MM/dd
     * @param timestamp 传入的时间戳
     * @return 指定格式的日期
     */
    @JvmStatic
    fun longToDateString(timestamp: Long): String {
        return longToString(timestamp, DATE_FORMAT)
    }

    /**
     * 将传入的时间戳转为指定格式的时段
     * 默认HH:mm:ss
     * @param timestamp 传入的时间戳
     * @return 指定格式的时段
     */
    @JvmStatic
    fun longToTimeString(timestamp: Long): String {
        return longToString(timestamp, TIME_FORMAT)
    }

    /**
     * 将传入的时间戳转为指定格式的时间
     * 格式自定义
     * @param timestamp 传入的时间戳
     * @param pattern 格式
     * @return 指定格式的时间
     */
    @JvmStatic
    fun longToString(timestamp: Long, pattern: String): String {
        // The timestamp is in milliseconds and is formatted in the device's default time zone.
        sDateFormat.applyPattern(pattern)
        return sDateFormat.format(Date(timestamp))
    }

    /**
     * 按照yyyy/MM/dd格式将传入的日期转为时间
     * @param date 传入的日期
     * @return date
     */
    @JvmStatic
    fun stringToDate(date: String): Date? {
        return stringToDate(date, DATE_FORMAT)
    }

    /**
     * 将传入的日期转为自定义格式的时间
     * @param date 传入的日期
     * @param pattern 自定义格式
     * @return date
     */
    @JvmStatic
    fun stringToDate(date: String, pattern: String): Date? {
        sDateFormat.applyPattern(pattern)
        var dateTime: Date?
        try {
            dateTime = sDateFormat.parse(date)
        } catch (e: ParseException) {
            // Unparseable input gives null rather than an exception, so callers must handle null.
            dateTime = null
        }
        return dateTime
    }

    /**
     * 将传入的date按照自定义格式转为字符串
     * @param date 传入的日期
     * @param pattern 自定义格式
     * @return 按照自定义格式返回的字符串日期
     */
    @JvmStatic
    fun dateToString(date: Date, pattern: String): String {
        sDateFormat.applyPattern(pattern)
        return sDateFormat.format(date)
    }

    /**
     * 将传入的Date按照yyyy/MM/dd格式转为字符串
     * @param date 传入的日期
     * @return yyyy/MM/dd格式的字符串日期
     */
    @JvmStatic
    fun dateToDateString(date: Date): String {
        return dateToString(date, DATE_FORMAT)
    }

    /**
     * 获取当前的yyyy/MM/dd格式的字符串日期
     * @return yyyy/MM/dd formatted date string
     */
    @JvmStatic
    fun currentDateString(): String {
        return dateToString(Date(), DATE_FORMAT)
    }

    /**
     * 将传入的Date按照yyyy/MM/dd HH:mm:ss格式转为字符串
     * @param date 传入的日期
     * @return yyyy/MM/dd HH:mm:ss格式的字符串日期
     */
    @JvmStatic
    fun dateToDateTimeString(date: Date): String {
        return dateToString(date, DATE_TIME_FORMAT)
    }

    /**
     * 将传入的日期转为yyyy-MM-dd HH:mm:ss格式的时间
     * @param date 传入的日期
     * @return date
     */
    @JvmStatic
    fun stringToDateTime(date: String): Date? {
        // This expects hyphens ("yyyy-MM-dd HH:mm:ss"), unlike the slash-based default that
        // stringToDate uses.
        sDateFormat.applyPattern(DATE_TIME_FORMAT_2)
        var dateTime: Date?
        try {
            dateTime = sDateFormat.parse(date)
        } catch (e: ParseException) {
            dateTime = null
        }
        return dateTime
    }

    /**
     * 判断传入的日期是不是今天
     * @param date 传入的日期
     * @return boolean
     */
    @JvmStatic
    fun isToday(date: Date): Boolean {
        // 传入日期
        val dateSource = dateToString(date, DATE_FORMAT)
        // 今天日期
        val dateToday = dateToString(Date(), DATE_FORMAT)
        // Compares calendar days as formatted strings in the default time zone, so any time on the
        // same day matches.
        return dateSource == dateToday
    }

    /**
     * 当前日期(YYYY 年 MM 月 DD 日)
     */
    @JvmStatic
    fun getCurrentDate(): String {
        // The result keeps the spaces around 年, 月 and 日, for example "2024 年 03 月 05 日".
        return dateToString(Date(), DATE_FORMAT_2)
    }
}
